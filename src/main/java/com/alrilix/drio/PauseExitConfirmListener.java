package com.alrilix.drio;

/** The confirm button of the quit dialog shown from the pause menu: quits the app as the other one does. */
public class PauseExitConfirmListener extends ExitConfirmListener {
    public PauseExitConfirmListener(GameView view) {
        super(view);
    }
}
