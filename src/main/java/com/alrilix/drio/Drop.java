package com.alrilix.drio;

/** SKELETON: an effect animation. */
public class Drop {
    public float x, y;
    public byte type;
    public Drop(float x, float y, byte type, byte effect) { this.x = x; this.y = y; this.type = type; }
    public boolean update() { return true; }
    public void draw() {}
}
