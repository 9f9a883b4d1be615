/*
 * Checks how Gun turns its animation text and sprite sheets into pixels on Tool.canvas, read back
 * from a 60x40 bitmap. setUp builds an 8x2 sheet, red on the left half and green on the right, and
 * one action whose frames place pieces around a draw point. Each test draws through one Gun method
 * and checks single pixels.
 */
package lzy;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import com.alrilix.drio.GameView;
import lzy.anim.Gun;
import lzy.tool.Tool;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The animation text format: where pieces land, flipping, the caller's image, pressed buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GunTest {
    /**
     * In the lines below, piece 0 cuts the red half, piece 1 cuts the green half, and piece 2 uses
     * image -1. Frame 0 offsets piece 0 by (10, 4); frame 1 places pieces 1 and 2.
     */
    static final String TEXT = "# test\n"
            + "piece 0 0 0 0 4 2   # left half of the sheet: red\n"
            + "piece 1 0 4 0 4 2\n"
            + "piece 2 -1 0 0 2 2\n"
            + "action 3\n"
            + "frame 0 10 4\n"
            + "frame 1 -10 0 2 0 10\n";
    Bitmap screen;
    Gun gun;

    @Before
    public void setUp() {
        screen = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // Gun draws on the static Tool.canvas, so pointing it at this bitmap lets getPixel read
        // each draw.
        Tool.canvas = new Canvas(screen);
        GameView.paint = new Paint();
        // Halves the colour channels, which is what a pressed button shows in the test below.
        GameView.colorMatrix.setScale(0.5f, 0.5f, 0.5f, 1f);
        Bitmap sheet = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
        sheet.eraseColor(Color.RED);
        new Canvas(sheet).drawRect(4, 0, 8, 2, paint(Color.GREEN));
        gun = new Gun("t", TEXT, new String[] {"action/t.png"}, new Bitmap[] {sheet});
    }

    static Paint paint(int color) {
        Paint p = new Paint();
        p.setColor(color);
        return p;
    }

    @Test
    public void frameAPlacesPieceCentresAtOffsets() {
        gun.drawFrame(3, 0, 20, 20, (byte) 0);
        // piece 0 (4x2) centred at (30, 24): x 28..31, y 23..24
        assertEquals(Color.RED, screen.getPixel(28, 23));
        assertEquals(Color.RED, screen.getPixel(31, 24));
        assertEquals(0, screen.getPixel(27, 23));
        assertEquals(0, screen.getPixel(28, 25));
    }

    @Test
    public void flipMirrorsAroundXAndFramesWrap() {
        // Mirroring turns the +10 x offset into -10, so the piece centre moves from 30 to 10 and
        // its pixels span x 8 to 11.
        gun.drawFrame(3, 2, 20, 20, (byte) 1); // frame 2 of 2 wraps to frame 0
        assertEquals(Color.RED, screen.getPixel(8, 23));
        assertEquals(0, screen.getPixel(28, 23));
    }

    @Test
    public void imageMinusOneIsTheCallersImage() {
        Bitmap body = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        body.eraseColor(Color.BLUE);
        // Without a caller image, the image -1 piece leaves its spot at (20, 30) empty.
        gun.drawFrame(3, 1, 20, 20, (byte) 0);
        assertEquals(0, screen.getPixel(20, 30));
        gun.drawFrameImage(3, 1, 20, 20, (byte) 0, body);
        assertEquals(Color.BLUE, screen.getPixel(20, 30));
        assertEquals(Color.GREEN, screen.getPixel(10, 20));
    }

    @Test
    public void pressedButtonIsDarkerAndFilterIsCleared() {
        gun.drawButton(3, 0, 20, 20, true);
        int pressed = screen.getPixel(29, 23);
        // The 0.5 scale takes red from 255 to about 127, with a tolerance of 2; alpha stays at
        // 255.
        assertEquals(127, Color.red(pressed), 2);
        assertEquals(255, Color.alpha(pressed));
        gun.drawButton(3, 0, 20, 0, false);
        // An unpressed draw afterwards is full red, so the darkening filter did not carry over to
        // later draws.
        assertEquals(Color.RED, screen.getPixel(29, 3));
    }

    @Test
    public void scaledFrameScalesOffsetsAndPieces() {
        // At x scale 2, the offset becomes 20 and the piece becomes 8 wide, covering x 36 to 43.
        // The checks stay one pixel inside that span.
        gun.drawScaled(3, 0, 20, 20, 2f, 1f);
        // piece 0 now 8 wide, centred at (40, 24)
        assertEquals(Color.RED, screen.getPixel(37, 24));
        assertEquals(Color.RED, screen.getPixel(42, 24));
        assertEquals(0, screen.getPixel(35, 24));
        assertEquals(0, screen.getPixel(44, 24));
    }
}
