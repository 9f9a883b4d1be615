package com.alrilix.drio;

import android.content.DialogInterface;
import com.umeng.analytics.game.UMGameAgent;

/** The confirm button of the quit dialog: quits the app. */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
    final GameView view;

    public ExitConfirmListener(GameView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UMGameAgent.onKillProcess(MainActivity.instance);
        MainActivity.instance.finish();
    }
}
