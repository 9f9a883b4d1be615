package com.alrilix.drio;

/** SKELETON: an item or weapon box. */
public class Pickup {
    public byte type;
    public short age;
    public Pickup(int type, GameAssets map) { this.type = (byte) type; }
    public Pickup(GameAssets map, int x, int y) { this.type = 10; }
    public boolean touches(Player player) { return false; }
    public boolean update() { return true; }
    public void draw() {}
}
