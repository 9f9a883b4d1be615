package com.alrilix.drio;

import android.content.DialogInterface;

/** The cancel button of the quit dialog: closes it, the game goes on. */
public class ExitCancelListener implements DialogInterface.OnClickListener {
    final GameView view;

    public ExitCancelListener(GameView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
