package com.alrilix.drio;

import android.graphics.Bitmap;
import lzy.tool.Tool;

/** A grenade: flies from its throw, bounces along the floors and blows when its fuse runs out. */
public class HitZone {
    /** Frames from the throw to the blast (2 s). */
    static final short FUSE = 40;
    public float posX, posY;
    public short age;
    public byte team;
    float vx, vy;
    short fuse;

    /**
     * angle: the throw's direction in degrees (0 right, negative up); type: its strength, 0-24;
     * damageType 1 blows at once (the super weapon's mark); owner: the thrower's team.
     */
    public HitZone(float x, float y, int angle, byte type, byte damageType, byte owner) {
        posX = x;
        posY = y;
        team = owner;
        float speed = 4 + type * 0.5f;
        vx = (float) (speed * Math.cos(Math.toRadians(angle)));
        vy = (float) (speed * Math.sin(Math.toRadians(angle)));
        fuse = damageType == 1 ? 0 : FUSE;
    }

    /** True when it blows (its fuse ran out, or it fell out of the map). */
    public boolean update(byte[][] tiles) {
        if (age >= fuse) {
            return true;
        }
        vy = Math.min(vy + 0.8f, 14);
        float lastY = posY;
        posX += vx;
        posY += vy;
        int row = GameAssets.landingRow(tiles, posX, lastY, posY, -1);
        if (row >= 0) {
            posY = GameAssets.rowY(row);
            vy = vy > 5 ? -vy * 0.35f : 0;
            vx *= 0.6f;
        }
        return ++age >= fuse || posY > GameAssets.mapHeight;
    }

    public void draw(Bitmap image) {
        Tool.drawImage(image, posX, posY - 8, Tool.HCENTER | Tool.VCENTER);
    }
}
