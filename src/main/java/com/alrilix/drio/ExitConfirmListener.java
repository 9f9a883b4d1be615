package com.alrilix.drio;

import android.content.DialogInterface;

/** SKELETON. */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
    final GameView view;
    public ExitConfirmListener(GameView view) { this.view = view; }
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
