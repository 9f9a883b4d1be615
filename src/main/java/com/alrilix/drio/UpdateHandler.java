package com.alrilix.drio;

import android.os.Handler;
import android.os.Looper;

/** SKELETON. */
public class UpdateHandler extends Handler {
    final GameView view;
    public UpdateHandler(GameView view) { super(Looper.getMainLooper()); this.view = view; }
}
