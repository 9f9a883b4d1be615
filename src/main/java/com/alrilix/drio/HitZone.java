package com.alrilix.drio;

import android.graphics.Bitmap;

/** SKELETON: a grenade. */
public class HitZone {
    public float posX, posY;
    public short age;
    public byte team;
    public HitZone(float x, float y, int angle, byte type, byte damageType, byte owner) { posX = x; posY = y; team = owner; }
    public boolean update(byte[][] tiles) { return true; }
    public void draw(Bitmap image) {}
}
