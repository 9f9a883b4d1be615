package com.alrilix.drio;

import lzy.anim.Gun;

/** SKELETON: a bullet. */
public class Hint {
    public float x, y;
    public byte team;
    public Hint(byte gunId, float x, float y, byte facing, byte team) { this.x = x; this.y = y; this.team = team; }
    public boolean update() { return true; }
    public void draw(Gun bullets) {}
}
