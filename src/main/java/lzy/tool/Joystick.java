package lzy.tool;

import android.graphics.Bitmap;
import com.alrilix.drio.TouchState;

/** SKELETON. */
public class Joystick {
    public Joystick(float x, float y, Bitmap ring, Bitmap knob) {}
    public void touch(float x, float y, TouchState state) {}
    public GPoint getPostion() { return new GPoint(0, 0); }
    public void draw() {}
}
