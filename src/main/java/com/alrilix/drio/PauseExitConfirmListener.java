package com.alrilix.drio;

import android.content.DialogInterface;

/** SKELETON. */
public class PauseExitConfirmListener implements DialogInterface.OnClickListener {
    final GameView view;
    public PauseExitConfirmListener(GameView view) { this.view = view; }
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
