package com.alrilix.drio;

import android.content.DialogInterface;

/** SKELETON. */
public class PauseExitCancelListener implements DialogInterface.OnClickListener {
    final GameView view;
    public PauseExitCancelListener(GameView view) { this.view = view; }
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
