package com.alrilix.drio;

/** The touch the game loop has yet to handle: onTouchEvent sets it, the screens' touch handlers clear it. */
public enum TouchState {
    TOUCH_NONE, TOUCH_DOWN, TOUCH_UP, TOUCH_MOVE
}
