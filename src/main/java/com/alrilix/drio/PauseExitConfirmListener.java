package com.alrilix.drio;

import android.content.DialogInterface;
import com.umeng.analytics.game.UMGameAgent;

/** The confirm button of the quit dialog shown from the pause menu: quits the app. */
public class PauseExitConfirmListener implements DialogInterface.OnClickListener {
    final GameView view;

    public PauseExitConfirmListener(GameView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UMGameAgent.onKillProcess(MainActivity.instance);
        MainActivity.instance.finish();
    }
}
