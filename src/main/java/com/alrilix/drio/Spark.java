package com.alrilix.drio;

import android.graphics.Bitmap;
import lzy.tool.Tool;

/** A drop flung from a hit (drawn with the blood image), falling until it is gone. */
public class Spark {
    float x, y, vx, vy;
    byte life;

    public Spark(float x, float y) {
        this(x, y, (float) (Math.random() * 12 - 6), (float) (-2 - Math.random() * 6), (int) (6 + Math.random() * 6));
    }

    Spark(float x, float y, float vx, float vy, int life) {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.life = (byte) life;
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
