package com.alrilix.drio;

import android.graphics.Paint;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import lzy.tool.Tool;

/**
 * The map of a fight, read from assets/map/: one-way platforms in rows, the floor geometry, the
 * spawn points, and its placeholder drawing.
 * <p>
 * A map file holds one record a line ({@code #} starts a comment): {@code size W H} the map's size;
 * {@code grid TOP SPACING ROWS MAIN} the first row's y, the rows' spacing, their number and the
 * main floor's row; {@code colour BACK FLOOR} the backdrop and platform colours (RGB hex);
 * {@code floor ROW X0 X1} a platform; {@code spawn X Y} a place fighters respawn and items drop.
 */
public class GameAssets {
    public static int mapWidth = 1600, mapHeight = 800, gridTop, tileHeight, floorY, floorHeight, baseY;
    /** The width of one tile column. */
    public static final int tileWidth = 50;
    /** tiles[row][column] is 1 where a platform is; row r's top is at gridTop + r * tileHeight. */
    public byte[][] tiles = new byte[0][];
    /** {x, y} each. */
    public int[][] spawnPoints = new int[1][1];
    int backColour, floorColour;
    private static final Paint fill = new Paint();

    /**
     * Level 0 is the home, online and endless map; levels 1-25 use their chapter's map, or its
     * variant when variant is 1.
     */
    public GameAssets(byte level, byte variant) {
        String name = level == 0 ? "0" : (level - 1) / 5 + 1 + (variant == 1 ? "b" : "");
        ArrayList<int[]> floors = new ArrayList<int[]>();
        ArrayList<int[]> spawns = new ArrayList<int[]>();
        int rows = 0;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    GameView.instance.getContext().getAssets().open("map/" + name + ".txt"), "UTF-8"));
            for (String line; (line = in.readLine()) != null; ) {
                String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
                if (w[0].equals("size")) {
                    mapWidth = Integer.parseInt(w[1]);
                    mapHeight = Integer.parseInt(w[2]);
                } else if (w[0].equals("grid")) {
                    gridTop = Integer.parseInt(w[1]);
                    tileHeight = floorHeight = Integer.parseInt(w[2]);
                    rows = Integer.parseInt(w[3]);
                    floorY = baseY = gridTop + Integer.parseInt(w[4]) * tileHeight;
                } else if (w[0].equals("colour")) {
                    backColour = 0xff000000 | Integer.parseInt(w[1], 16);
                    floorColour = 0xff000000 | Integer.parseInt(w[2], 16);
                } else if (w[0].equals("floor")) {
                    floors.add(new int[] {Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])});
                } else if (w[0].equals("spawn")) {
                    spawns.add(new int[] {Integer.parseInt(w[1]), Integer.parseInt(w[2])});
                }
            }
            in.close();
        } catch (IOException e) {
            throw new RuntimeException("map " + name, e);
        }
        tiles = new byte[rows][mapWidth / tileWidth];
        for (int[] f : floors) {
            for (int c = f[1] / tileWidth; c < f[2] / tileWidth; c++) {
                tiles[f[0]][c] = 1;
            }
        }
        spawnPoints = spawns.toArray(new int[spawns.size()][]);
    }

    /** The top of row r. */
    static float rowY(int row) {
        return gridTop + row * tileHeight;
    }

    /** Whether row r has a platform at x. */
    static boolean solid(byte[][] tiles, int row, float x) {
        int c = (int) Math.floor(x / tileWidth);
        return row >= 0 && row < tiles.length && c >= 0 && c < tiles[row].length && tiles[row][c] != 0;
    }

    /** The row whose top a point at x passes moving down from y0 to y1 (y0 on the top counts), or -1. */
    static int landingRow(byte[][] tiles, float x, float y0, float y1, int skipRow) {
        for (int r = 0; r < tiles.length; r++) {
            float top = rowY(r);
            if (r != skipRow && y0 <= top && y1 >= top && solid(tiles, r, x)) {
                return r;
            }
        }
        return -1;
    }

    /** Whether any row below y has a platform at x. */
    static boolean floorBelow(byte[][] tiles, float x, float y) {
        for (int r = tiles.length - 1; r >= 0 && rowY(r) > y; r--) {
            if (solid(tiles, r, x)) {
                return true;
            }
        }
        return false;
    }

    /** The middle of the platform tile nearest to x across, on any row (-1 when there is none). */
    static float nearestPlatformX(byte[][] tiles, float x) {
        float best = -1, bestDist = Float.MAX_VALUE;
        for (byte[] row : tiles) {
            for (int c = 0; c < row.length; c++) {
                float middle = c * tileWidth + tileWidth / 2;
                if (row[c] != 0 && Math.abs(middle - x) < bestDist) {
                    bestDist = Math.abs(middle - x);
                    best = middle;
                }
            }
        }
        return best;
    }

    /** The backdrop and the platforms, in world space. */
    public void drawBackground() {
        fill.setColor(backColour);
        Tool.canvas.drawRect(0, 0, mapWidth, mapHeight, fill);
        fill.setColor(floorColour);
        for (int r = 0; r < tiles.length; r++) {
            for (int c = 0; c < tiles[r].length; c++) {
                if (tiles[r][c] != 0) {
                    int end = c;
                    while (end < tiles[r].length && tiles[r][end] != 0) {
                        end++;
                    }
                    Tool.canvas.drawRect(c * tileWidth, rowY(r), end * tileWidth, rowY(r) + 18, fill);
                    c = end;
                }
            }
        }
    }

    /** In screen space: the drop below the lowest row, shaded. */
    public void drawForeground() {
        float top = rowY(tiles.length) + 60 - GameView.cameraY;
        if (top < GameView.screenHeight) {
            fill.setColor(0x60000000);
            Tool.canvas.drawRect(0, top, GameView.screenWidth, GameView.screenHeight, fill);
        }
    }
}
