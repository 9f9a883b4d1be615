package lzy.tool;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import com.alrilix.drio.GameView;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import lzy.anim.Gun;

/**
 * Drawing, text, image and animation loading helpers over the canvas of the current frame.
 * Anchors are J2ME style bits: 1 HCENTER, 2 VCENTER, 4 LEFT, 8 RIGHT, 16 TOP, 32 BOTTOM, 64 BASELINE.
 */
public class Tool {
    public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32, BASELINE = 64;

    /** The canvas of the frame being drawn. */
    public static Canvas canvas;
    private static AssetManager assets;
    private static final HashMap<String, Bitmap> images = new HashMap<String, Bitmap>();
    private static final HashMap<String, Gun> actions = new HashMap<String, Gun>();
    private static final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Rect src = new Rect();
    private static final RectF dst = new RectF();

    public static void init(Context context) {
        assets = context.getAssets();
    }

    public static void save() {
        canvas.save();
    }

    public static void restore() {
        canvas.restore();
    }

    /** Saves the canvas and clips it to the rectangle; the caller restores. */
    public static void setClip(float x, float y, float w, float h) {
        canvas.save();
        canvas.clipRect(x, y, x + w, y + h);
    }

    public static void fillRect(float x, float y, float w, float h, Paint paint) {
        canvas.drawRect(x, y, x + w, y + h, paint);
    }

    public static void fillRect(int color, float x, float y, float w, float h, Paint paint) {
        paint.setColor(color);
        fillRect(x, y, w, h, paint);
    }

    /** The outline of the rectangle. */
    public static void drawRect(float x, float y, float w, float h, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x, y, x + w, y + h, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    /** How far left of the anchor point a box of width w starts. */
    static float anchorX(int anchor, float w) {
        return (anchor & HCENTER) != 0 ? w / 2 : (anchor & RIGHT) != 0 ? w : 0;
    }

    /** How far above the anchor point a box of height h starts (BASELINE of an image is its bottom). */
    static float anchorY(int anchor, float h) {
        return (anchor & VCENTER) != 0 ? h / 2 : (anchor & (BOTTOM | BASELINE)) != 0 ? h : 0;
    }

    /** Text at (x, y) by the anchor; without a vertical bit y is the baseline. */
    public static void drawString(String s, float x, float y, int anchor, Paint paint) {
        if (s == null) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        if ((anchor & TOP) != 0) {
            y -= fm.ascent;
        } else if ((anchor & BOTTOM) != 0) {
            y -= fm.descent;
        } else if ((anchor & VCENTER) != 0) {
            y -= (fm.ascent + fm.descent) / 2;
        }
        canvas.drawText(s, x - anchorX(anchor, paint.measureText(s)), y, paint);
    }

    /** Lines from the baseline y down, lineHeight apart, left at x. */
    public static void drawStringArray(String[] lines, float x, float y, int lineHeight, int fontSize, int color) {
        textPaint.setTextSize(fontSize);
        textPaint.setColor(color);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], x, y + i * lineHeight, textPaint);
        }
    }

    /** Breaks the text into lines no wider than width at the current font size; '\n' breaks too. */
    public static String[] getStringArray(String text, int width) {
        ArrayList<String> lines = new ArrayList<String>();
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                lines.add(line.toString());
                line.setLength(0);
                continue;
            }
            if (line.length() > 0 && GameView.paint.measureText(line.toString() + c) > width) {
                lines.add(line.toString());
                line.setLength(0);
            }
            line.append(c);
        }
        if (line.length() > 0) {
            lines.add(line.toString());
        }
        return lines.toArray(new String[lines.size()]);
    }

    public static void setFontSize(int size) {
        GameView.paint.setTextSize(size);
    }

    public static void drawImage(Bitmap image, float x, float y, int anchor) {
        if (image != null) {
            canvas.drawBitmap(image, x - anchorX(anchor, image.getWidth()), y - anchorY(anchor, image.getHeight()), GameView.paint);
        }
    }

    /** The region scaled (a negative scale flips it) with its centre at (x, y). */
    public static void drawRegion(Bitmap image, int sx, int sy, int w, int h, float scaleX, float scaleY, float x, float y) {
        if (image == null) {
            return;
        }
        canvas.save();
        canvas.translate(x, y);
        canvas.scale(scaleX, scaleY);
        src.set(sx, sy, sx + w, sy + h);
        dst.set(-w / 2f, -h / 2f, w / 2f, h / 2f);
        canvas.drawBitmap(image, src, dst, GameView.paint);
        canvas.restore();
    }

    /**
     * Draws number from a strip of `cells` equal digit cells '0'..'9', spacing pixels apart,
     * placed by the anchor (0 = top-left); returns the drawn width.
     */
    public static int drawNumReturnWidth(Bitmap digits, int number, int x, int y, int cells, int anchor, int spacing) {
        if (digits == null) {
            return 0;
        }
        String s = String.valueOf(number);
        int cw = digits.getWidth() / cells;
        int h = digits.getHeight();
        int width = s.length() * (cw + spacing) - spacing;
        float left = x - anchorX(anchor, width);
        float top = y - anchorY(anchor, h);
        for (int i = 0; i < s.length(); i++) {
            int d = s.charAt(i) - '0';
            if (d >= 0 && d <= 9) {
                src.set(d * cw, 0, d * cw + cw, h);
                dst.set(left, top, left + cw, top + h);
                canvas.drawBitmap(digits, src, dst, GameView.paint);
            }
            left += cw + spacing;
        }
        return width;
    }

    /** An image of the assets, cached by path; null when it cannot be read. */
    public static Bitmap LoadImage(String path) {
        Bitmap image = images.get(path);
        if (image == null) {
            try {
                InputStream in = assets.open(path);
                image = BitmapFactory.decodeStream(in);
                in.close();
                images.put(path, image);
            } catch (Exception e) {
                Log.w("Tool", "no image " + path);
            }
        }
        return image;
    }

    public static void releaseImg(String path) {
        images.remove(path);
    }

    public static void releaseAllImgge() {
        images.clear();
    }

    /** The animation action/<name>.txt over the images action/<imageNames[i]>.png, cached by name. */
    public static Gun loadAction(String name, String[] imageNames) {
        Gun gun = actions.get(name);
        if (gun == null) {
            String text = null;
            try {
                InputStream in = assets.open("action/" + name + ".txt");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                in.close();
                text = out.toString("UTF-8");
            } catch (Exception e) {
                Log.w("Tool", "no action " + name);
            }
            String[] paths = new String[imageNames.length];
            Bitmap[] bitmaps = new Bitmap[imageNames.length];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = "action/" + imageNames[i] + ".png";
                bitmaps[i] = LoadImage(paths[i]);
            }
            gun = new Gun(name, text, paths, bitmaps);
            actions.put(name, gun);
        }
        return gun;
    }

    /** A fighter's gun animation action/<name>.txt over action/<name>.png. */
    public static Gun loadGun(String name) {
        return loadAction(name, new String[] {name});
    }

    /** Drops a released animation from the cache. */
    public static void releaseAction(String name) {
        actions.remove(name);
    }

    public static void releaseAllAction() {
        actions.clear();
    }

    /** Whether (px, py) lies in the rectangle [x, x + w) x [y, y + h). */
    public static boolean isPointColl(float px, float py, float x, float y, float w, float h) {
        return px >= x && px < x + w && py >= y && py < y + h;
    }

    public static double toRadians(long degrees) {
        return Math.toRadians(degrees);
    }

    /** The text URL-encoded (UTF-8) for a query parameter. */
    public static String toHttpString(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
