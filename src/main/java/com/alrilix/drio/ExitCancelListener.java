package com.alrilix.drio;

import android.content.DialogInterface;

/** SKELETON. */
public class ExitCancelListener implements DialogInterface.OnClickListener {
    final GameView view;
    public ExitCancelListener(GameView view) { this.view = view; }
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
