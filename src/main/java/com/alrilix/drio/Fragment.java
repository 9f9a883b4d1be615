package com.alrilix.drio;

/** A shell thrown back from a shot (the muzzle flash itself is the fighter's action 9); it falls as a Spark does. */
public class Fragment extends Spark {
    /** Which of GameView.shellImages it is drawn with (0 or 1). */
    public byte imageIndex;

    public Fragment(float x, float y, byte type, byte facing) {
        super(x, y, (float) (-facing * (2 + Math.random() * 2)), -5, 12);
        imageIndex = (byte) (Math.random() * 2);
    }
}
