package lzy.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import lzy.anim.Gun;

/** SKELETON. */
public class Tool {
    public static Canvas canvas;
    public static void save() {}
    public static void restore() {}
    public static void setClip(float x, float y, float w, float h) {}
    public static void fillRect(float x, float y, float w, float h, Paint paint) {}
    public static void fillRect(int color, float x, float y, float w, float h, Paint paint) {}
    public static void drawRect(float x, float y, float w, float h, Paint paint) {}
    public static void drawString(String s, float x, float y, int anchor, Paint paint) {}
    public static void drawStringArray(String[] lines, float x, float y, int lineHeight, int fontSize, int color) {}
    public static String[] getStringArray(String text, int width) { return new String[] {text}; }
    public static void setFontSize(int size) {}
    public static void drawImage(Bitmap image, float x, float y, int anchor) {}
    public static void drawRegion(Bitmap image, int sx, int sy, int w, int h, float scaleX, float scaleY, float x, float y) {}
    public static int drawNumReturnWidth(Bitmap digits, int number, int x, int y, int gap, int anchor, int pad) { return 0; }
    public static Bitmap LoadImage(String path) { return null; }
    public static void releaseImg(String path) {}
    public static void releaseAllImgge() {}
    public static void releaseAllAction() {}
    public static Gun loadAction(String name, String[] images) { return new Gun(); }
    public static Gun loadGun(String name) { return new Gun(); }
    public static boolean isPointColl(float px, float py, float x, float y, float w, float h) { return false; }
    public static double toRadians(long degrees) { return Math.toRadians(degrees); }
    public static String toHttpString(String s) { return s; }
}
