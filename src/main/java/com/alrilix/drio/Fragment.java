package com.alrilix.drio;

import android.graphics.Bitmap;

/** SKELETON: a muzzle flash and its shell. */
public class Fragment {
    public byte imageIndex;
    public Fragment(float x, float y, byte type, byte facing) {}
    public boolean update() { return true; }
    public void draw(Bitmap image) {}
}
