package com.alrilix.drio;

/** The cancel button of the quit dialog shown from the pause menu: closes it, the game goes on. */
public class PauseExitCancelListener extends ExitCancelListener {
    public PauseExitCancelListener(GameView view) {
        super(view);
    }
}
