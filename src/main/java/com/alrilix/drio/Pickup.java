package com.alrilix.drio;

/**
 * An item (types 2-9, see Player.applyPickup) or a weapon box (10) that falls onto a platform and
 * lies there until a fighter touches it or it expires.
 */
public class Pickup {
    /** Frames it lies about (20 s). */
    static final short LIFE = 400;
    public byte type;
    /** Frames since it appeared. */
    public short age;
    float x, y, vy;
    byte[][] tiles;

    /** Drops onto a random platform. */
    public Pickup(int type, GameAssets map) {
        this.type = (byte) type;
        tiles = map.tiles;
        int count = 0;
        for (byte[] row : tiles) {
            for (byte t : row) {
                count += t;
            }
        }
        int n = (int) (Math.random() * count);
        for (int r = 0; r < tiles.length; r++) {
            for (int c = 0; c < tiles[r].length; c++) {
                if (tiles[r][c] != 0 && n-- == 0) {
                    x = c * GameAssets.tileWidth + GameAssets.tileWidth / 2;
                    y = GameAssets.rowY(r) - 100;
                }
            }
        }
    }

    /** A weapon box falling from (x, y). */
    public Pickup(GameAssets map, int x, int y) {
        type = 10;
        tiles = map.tiles;
        this.x = x;
        this.y = y;
    }

    public boolean touches(Player player) {
        return player.currentAction != Player.AWAY && Math.abs(player.posX - x) < 30
                && player.posY > y - 30 && player.posY - player.height() < y;
    }

    /** True when it has expired or fallen out of the map. */
    public boolean update() {
        vy = Math.min(vy + 0.8f, 12);
        float lastY = y;
        y += vy;
        int row = GameAssets.landingRow(tiles, x, lastY, y, -1);
        if (row >= 0) {
            y = GameAssets.rowY(row);
            vy = 0;
        }
        return ++age >= LIFE || y > GameAssets.mapHeight;
    }

    public void draw() {
        // blinks in its last 3 s
        if (age < LIFE - 60 || age % 4 < 2) {
            GameView.actionEffect.drawFrame(type, age, x, y - 15, (byte) 0);
        }
    }
}
