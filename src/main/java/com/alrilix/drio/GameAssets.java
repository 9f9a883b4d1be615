package com.alrilix.drio;

/** SKELETON: contract only, filled by the world issue. */
public class GameAssets {
    public static int mapWidth = 1600, mapHeight = 960, gridTop, tileHeight, floorY, floorHeight, baseY;
    public byte[][] tiles = new byte[0][];
    public int[][] spawnPoints = new int[1][1];

    public GameAssets(byte level, byte variant) {}
    public void drawBackground() {}
    public void drawForeground() {}
}
