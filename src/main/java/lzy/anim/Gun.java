package lzy.anim;

import android.graphics.Bitmap;

/** SKELETON. */
public class Gun {
    public void drawFrame(int action, int frame, float x, float y, byte flip) {}
    public void drawButton(int action, int piece, float x, float y, boolean pressed) {}
    public void drawPiece(int piece, float x, float y, byte flip) {}
    public void drawScaled(int piece, float x, float y, float scale, byte flip) {}
    public void drawScaled(int action, int frame, float x, float y, float scaleX, float scaleY) {}
    public void drawScaledButton(int action, int piece, float x, float y, float scale, boolean pressed) {}
    public void drawFrameImage(int action, int frame, float x, float y, byte flip, Bitmap image) {}
    public void release() {}
}
