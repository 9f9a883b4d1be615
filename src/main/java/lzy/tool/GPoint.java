package lzy.tool;

/**
 * A point, or an offset, in the standard 800x480 layout.
 */
public class GPoint {
    public float x;
    public float y;

    public GPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static float length(float dx, float dy) {
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
