package lzy.anim;

import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import com.alrilix.drio.GameView;
import java.util.ArrayList;
import java.util.HashMap;
import lzy.tool.Tool;

/**
 * An animation: pieces cut from its images, and actions made of frames that place pieces around a point.
 * Text format, one record a line ('#' starts a comment):
 * "piece id image sx sy w h" (image -1 is the caller's image), "action id",
 * "frame pieceId dx dy [pieceId dx dy ...]" (the next frame of the last action).
 */
public class Gun {
    private final String name;
    private final String[] paths;
    private final Bitmap[] images;
    /** piece id -> {image, sx, sy, w, h} */
    private final HashMap<Integer, int[]> pieces = new HashMap<Integer, int[]>();
    /** action id -> frames, each {pieceId, dx, dy, pieceId, dx, dy, ...} */
    private final HashMap<Integer, ArrayList<float[]>> actions = new HashMap<Integer, ArrayList<float[]>>();

    /** Parses text (null: an animation that draws nothing) over the images loaded from paths. */
    public Gun(String name, String text, String[] paths, Bitmap[] images) {
        this.name = name;
        this.paths = paths;
        this.images = images;
        if (text == null) {
            return;
        }
        ArrayList<float[]> frames = null;
        for (String line : text.split("\n")) {
            int hash = line.indexOf('#');
            String[] f = (hash >= 0 ? line.substring(0, hash) : line).trim().split("\\s+");
            if (f[0].equals("piece")) {
                pieces.put(Integer.parseInt(f[1]), new int[] {Integer.parseInt(f[2]), Integer.parseInt(f[3]),
                        Integer.parseInt(f[4]), Integer.parseInt(f[5]), Integer.parseInt(f[6])});
            } else if (f[0].equals("action")) {
                frames = new ArrayList<float[]>();
                actions.put(Integer.parseInt(f[1]), frames);
            } else if (f[0].equals("frame")) {
                float[] frame = new float[f.length - 1];
                for (int i = 0; i < frame.length; i++) {
                    frame[i] = Float.parseFloat(f[i + 1]);
                }
                frames.add(frame);
            }
        }
    }

    /** Frame number frame (wrapping) of the action, flip 1 mirrored around x. */
    public void drawFrame(int action, int frame, float x, float y, byte flip) {
        draw(action, frame, x, y, flip == 1 ? -1 : 1, 1, null);
    }

    /** The frame, darker while pressed. */
    public void drawButton(int action, int frame, float x, float y, boolean pressed) {
        drawScaledButton(action, frame, x, y, 1, pressed);
    }

    /** One piece centred at (x, y). */
    public void drawPiece(int piece, float x, float y, byte flip) {
        drawPiece(piece, x, y, flip == 1 ? -1 : 1, 1, null);
    }

    /** One piece scaled around its centre (x, y). */
    public void drawScaled(int piece, float x, float y, float scale, byte flip) {
        drawPiece(piece, x, y, flip == 1 ? -scale : scale, scale, null);
    }

    /** A frame scaled around (x, y). */
    public void drawScaled(int action, int frame, float x, float y, float scaleX, float scaleY) {
        draw(action, frame, x, y, scaleX, scaleY, null);
    }

    /** A frame scaled around (x, y), darker while pressed. */
    public void drawScaledButton(int action, int frame, float x, float y, float scale, boolean pressed) {
        if (pressed) {
            GameView.paint.setColorFilter(new ColorMatrixColorFilter(GameView.colorMatrix));
        }
        draw(action, frame, x, y, scale, scale, null);
        if (pressed) {
            GameView.paint.setColorFilter(null);
        }
    }

    /** As drawFrame, with the pieces of image -1 cut from image. */
    public void drawFrameImage(int action, int frame, float x, float y, byte flip, Bitmap image) {
        draw(action, frame, x, y, flip == 1 ? -1 : 1, 1, image);
    }

    /** Frees the images and drops this animation from the toolkit's cache. */
    public void release() {
        for (int i = 0; i < paths.length; i++) {
            Tool.releaseImg(paths[i]);
            images[i] = null;
        }
        Tool.releaseAction(name);
    }

    /** A negative scaleX mirrors the frame around x. */
    private void draw(int action, int frame, float x, float y, float scaleX, float scaleY, Bitmap image) {
        ArrayList<float[]> frames = actions.get(action);
        if (frames == null || frames.isEmpty()) {
            return;
        }
        float[] f = frames.get(frame % frames.size());
        for (int i = 0; i + 2 < f.length; i += 3) {
            drawPiece((int) f[i], x + f[i + 1] * scaleX, y + f[i + 2] * scaleY, scaleX, scaleY, image);
        }
    }

    private void drawPiece(int piece, float x, float y, float scaleX, float scaleY, Bitmap image) {
        int[] p = pieces.get(piece);
        if (p != null) {
            Tool.drawRegion(p[0] < 0 ? image : images[p[0]], p[1], p[2], p[3], p[4], scaleX, scaleY, x, y);
        }
    }
}
