package com.alrilix.drio;

public enum TouchState {
    TOUCH_NONE, TOUCH_DOWN, TOUCH_UP, TOUCH_MOVE
}
