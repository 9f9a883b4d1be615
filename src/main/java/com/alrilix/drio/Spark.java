package com.alrilix.drio;

import android.graphics.Bitmap;

/** SKELETON. */
public class Spark {
    public Spark(float x, float y) {}
    public boolean update() { return true; }
    public void draw(Bitmap image) {}
}
