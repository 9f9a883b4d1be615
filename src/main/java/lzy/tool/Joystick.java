package lzy.tool;

import android.graphics.Bitmap;
import com.alrilix.drio.TouchState;

/**
 * An on-screen stick: a ring centred at (x, y) and a knob that follows the finger within the ring's
 * radius and springs back to the centre when let go.
 */
public class Joystick {
    private final float x, y;
    private final Bitmap ring, knob;
    private final float radius;
    /** The knob's offset from the centre in screen axes (y down). */
    private float knobX, knobY;
    private boolean held;

    public Joystick(float x, float y, Bitmap ring, Bitmap knob) {
        this.x = x;
        this.y = y;
        this.ring = ring;
        this.knob = knob;
        radius = ring == null ? 0 : ring.getWidth() / 2f;
    }

    /** TOUCH_DOWN grabs the knob, TOUCH_MOVE moves it while held, TOUCH_UP lets it go. */
    public void touch(float tx, float ty, TouchState state) {
        if (state == TouchState.TOUCH_DOWN) {
            held = true;
        } else if (state == TouchState.TOUCH_UP) {
            held = false;
            knobX = knobY = 0;
            return;
        }
        if (!held) {
            return;
        }
        float dx = tx - x, dy = ty - y;
        float len = GPoint.length(dx, dy);
        if (len > radius) {
            dx = dx * radius / len;
            dy = dy * radius / len;
        }
        knobX = dx;
        knobY = dy;
    }

    /** The knob's offset from the centre, y pointing up. */
    public GPoint getPostion() {
        return new GPoint(knobX, -knobY);
    }

    public void draw() {
        Tool.drawImage(ring, x, y, Tool.HCENTER | Tool.VCENTER);
        Tool.drawImage(knob, x + knobX, y + knobY, Tool.HCENTER | Tool.VCENTER);
    }
}
