package com.alrilix.drio;

import android.content.DialogInterface;

/** The cancel button of the quit dialog shown from the pause menu: closes it, the game goes on. */
public class PauseExitCancelListener implements DialogInterface.OnClickListener {
    final GameView view;

    public PauseExitCancelListener(GameView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
