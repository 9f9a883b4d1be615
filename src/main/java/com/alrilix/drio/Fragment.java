package com.alrilix.drio;

import android.graphics.Bitmap;
import lzy.tool.Tool;

/** A shell thrown back from a shot (the muzzle flash itself is the fighter's action 9). */
public class Fragment {
    /** Which of GameView.dankeImages it is drawn with (0 or 1). */
    public byte imageIndex;
    float x, y, vx, vy;
    byte life = 12;

    public Fragment(float x, float y, byte type, byte facing) {
        this.x = x;
        this.y = y;
        imageIndex = (byte) (Math.random() * 2);
        vx = (float) (-facing * (2 + Math.random() * 2));
        vy = -5;
    }

    /** True when it is gone. */
    public boolean update() {
        x += vx;
        y += vy;
        vy += 1;
        return --life <= 0;
    }

    public void draw(Bitmap image) {
        Tool.drawImage(image, x, y, Tool.HCENTER | Tool.VCENTER);
    }
}
