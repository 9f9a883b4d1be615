/*
 * Checks Tool's drawing and input helpers on a 100x60 bitmap that is set as the static
 * Tool.canvas. These are the image and text anchors, line wrapping, numbers drawn from a digit
 * strip, rectangle hit tests and the Joystick. ink() measures each draw as a bounding box and then
 * clears the screen, so every assertion sees only the one draw before it.
 */
package lzy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import com.alrilix.drio.GameView;
import com.alrilix.drio.TouchState;
import lzy.tool.GPoint;
import lzy.tool.Joystick;
import lzy.tool.Tool;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The toolkit's rules: anchors, wrapping, number drawing, hit test, joystick. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolTest {
    Bitmap screen;

    @Before
    public void setUp() {
        screen = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        Tool.canvas = new Canvas(screen);
        GameView.paint = new Paint();
    }

    static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** {left, top, right, bottom} of the drawn pixels. */
    int[] ink() {
        // Starts inverted, so a draw that leaves no pixel returns right and bottom of -1. The
        // null-image check relies on this.
        int[] box = {999, 999, -1, -1};
        for (int y = 0; y < screen.getHeight(); y++) {
            for (int x = 0; x < screen.getWidth(); x++) {
                // Counts only pixels more than half opaque, so the faint antialiased edges of text
                // do not widen the box.
                if (Color.alpha(screen.getPixel(x, y)) > 128) {
                    box[0] = Math.min(box[0], x);
                    box[1] = Math.min(box[1], y);
                    box[2] = Math.max(box[2], x);
                    box[3] = Math.max(box[3], y);
                }
            }
        }
        screen.eraseColor(0);
        return box;
    }

    @Test
    public void anchorsPlaceImagesAndText() {
        Bitmap img = solid(10, 6, Color.RED);
        Tool.drawImage(img, 50, 30, 3);
        // Anchor 3 centres the 10x6 image on (50, 30), giving x 45 to 54 and y 27 to 32. Anchor 20
        // puts its top-left at the point, 24 its top-right, and 36 its bottom-left.
        assertArrayEquals(new int[] {45, 27, 54, 32}, ink());
        Tool.drawImage(img, 50, 30, 20);
        assertArrayEquals(new int[] {50, 30, 59, 35}, ink());
        Tool.drawImage(img, 50, 30, 24);
        assertArrayEquals(new int[] {40, 30, 49, 35}, ink());
        Tool.drawImage(img, 50, 30, 36);
        assertArrayEquals(new int[] {50, 24, 59, 29}, ink());
        Tool.drawImage(null, 50, 30, 3);
        assertEquals(-1, ink()[2]);

        Paint p = GameView.paint;
        p.setTextSize(20);
        Tool.drawString("HH", 50, 30, 3, p);
        int[] c = ink();
        // Text with anchor 3 is checked only by the centre of its ink, within 2 pixels, because
        // glyph shapes vary.
        assertEquals(50, (c[0] + c[2]) / 2f, 2);
        assertEquals(30, (c[1] + c[3]) / 2f, 2);
        Tool.drawString("HH", 50, 30, 4, p);
        int[] base = ink();
        // Anchor 4 puts the text's baseline at y 30, so the ink of "HH" ends on about row 29.
        assertEquals(29, base[3], 1);
        assertEquals(50, base[0], 2);
        Tool.drawString("HH", 50, 30, 24, p);
        int[] tr = ink();
        assertTrue(tr[1] >= 30 && tr[2] <= 50 && tr[2] > 45);
    }

    @Test
    public void wrapsByCharacterWidthAndNewline() {
        Tool.setFontSize(20);
        // The width holds exactly two characters. The string breaks after every two characters and
        // at the newline, which leaves "五" on a line of its own.
        int two = (int) GameView.paint.measureText("一二") + 1;
        assertArrayEquals(new String[] {"一二", "三四", "五", "六"}, Tool.getStringArray("一二三四五\n六", two));
    }

    @Test
    public void numberFromDigitStrip() {
        Bitmap strip = Bitmap.createBitmap(30, 5, Bitmap.Config.ARGB_8888);
        // Ten digits, each 3 pixels wide; digit d has red d*25, so a pixel's red value tells which
        // digit was drawn.
        for (int d = 0; d < 10; d++) {
            Canvas c = new Canvas(strip);
            c.clipRect(d * 3, 0, d * 3 + 3, 5);
            c.drawColor(Color.rgb(d * 25, 255, 0));
        }
        // 307 comes out as 3 at x 10 to 12, 0 at x 14 to 16 and 7 at x 18 to 20, each followed by
        // a one-pixel gap. The returned width is 11, from x 10 to the right edge at 21.
        assertEquals(11, Tool.drawNumReturnWidth(strip, 307, 10, 10, 10, 0, 1));
        assertEquals(Color.rgb(75, 255, 0), screen.getPixel(10, 10));
        assertEquals(Color.rgb(0, 255, 0), screen.getPixel(14, 14));
        assertEquals(0, screen.getPixel(13, 10));
        assertEquals(Color.rgb(175, 255, 0), screen.getPixel(20, 10));
        assertEquals(0, screen.getPixel(21, 10));
    }

    @Test
    public void hitTestIncludesLeftTopEdgesOnly() {
        // The rectangle covers x 0 to 279 and y 280 to 479. Its left and top edges count as
        // inside; x 280 and y 279 are outside.
        assertTrue(Tool.isPointColl(0, 280, 0, 280, 280, 200));
        assertTrue(Tool.isPointColl(279, 479, 0, 280, 280, 200));
        assertFalse(Tool.isPointColl(280, 300, 0, 280, 280, 200));
        assertFalse(Tool.isPointColl(10, 279, 0, 280, 280, 200));
    }

    @Test
    public void joystickClampsToRingAndSpringsBack() {
        Joystick stick = new Joystick(140, 380, solid(100, 100, Color.GRAY), solid(40, 40, Color.WHITE));
        stick.touch(150, 340, TouchState.TOUCH_DOWN);
        GPoint p = stick.getPostion();
        // The offset from the centre (140, 380) to the touch (150, 340) is (10, 40): y grows
        // upwards.
        assertEquals(10, p.x, 0.01);
        assertEquals(40, p.y, 0.01);
        stick.touch(40, 380, TouchState.TOUCH_MOVE);
        // A pull of 100 to the left is clamped to 50.
        assertEquals(-50, stick.getPostion().x, 0.01);
        stick.touch(140, 380, TouchState.TOUCH_UP);
        stick.touch(200, 380, TouchState.TOUCH_MOVE);
        // After TOUCH_UP the knob is back at the centre, and a move without a new down leaves it
        // there.
        assertEquals(0, stick.getPostion().x, 0.01);
        assertEquals(0, stick.getPostion().y, 0.01);
    }
}
