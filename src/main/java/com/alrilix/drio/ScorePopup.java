package com.alrilix.drio;

import android.graphics.Bitmap;
import lzy.tool.Tool;

/** The count of hits in a row, rising over the fighter that took them. */
public class ScorePopup {
    float x, y;
    short count;
    byte life = 15;

    public ScorePopup(float x, float y, short count) {
        this.x = x;
        this.y = y - 100;
        this.count = count;
    }

    /** True when it is gone. */
    public boolean update() {
        y -= 2;
        return --life <= 0;
    }

    /** The label, then the count in the digit strip (ten cells). */
    public void draw(Bitmap digits, Bitmap label) {
        Tool.drawImage(label, x, y, Tool.RIGHT | Tool.VCENTER);
        Tool.drawNumReturnWidth(digits, count, (int) x + 4, (int) y, 10, Tool.LEFT | Tool.VCENTER, 0);
    }
}
