package com.alrilix.drio;

/** An effect animation: GameView.actionEffect's action type, played once where it was added. */
public class Drop {
    static final byte FRAMES = 12;
    public float x, y;
    public byte type;
    byte frame;

    public Drop(float x, float y, byte type, byte effect) {
        this.x = x;
        this.y = y;
        this.type = type;
    }

    /** True when it has played. */
    public boolean update() {
        return ++frame >= FRAMES;
    }

    public void draw() {
        GameView.actionEffect.drawFrame(type, frame, x, y, (byte) 0);
    }
}
