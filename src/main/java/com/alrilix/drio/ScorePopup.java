package com.alrilix.drio;

import android.graphics.Bitmap;

/** SKELETON: the hit counter over a fighter. */
public class ScorePopup {
    public ScorePopup(float x, float y, short count) {}
    public boolean update() { return true; }
    public void draw(Bitmap digits, Bitmap label) {}
}
