package com.alrilix.drio;

import static org.junit.Assert.assertEquals;

import org.robolectric.Robolectric;

/** What the tests that run GameView's frames themselves (its thread held paused) share: start and touch. */
abstract class ViewDriver {
    GameView view;
    GameData data;

    // starts the app (a restart keeps the saved data) and runs the logo frames up to the home menu
    void launch() {
        GameView.paused = true;
        view = Robolectric.buildActivity(MainActivity.class).create().get().gameView;
        view.surfaceCreated(view.getHolder());
        data = view.gameData;
        for (int i = 0; i < 51; i++) view.update();
        assertEquals(3, view.state);
    }

    // a touch as onTouchEvent leaves it for the next frame, then that frame
    void touch(float x, float y, TouchState s) {
        view.touchPoint.x = x;
        view.touchPoint.y = y;
        view.touchState = s;
        view.update();
    }

    void tap(float x, float y) {
        touch(x, y, TouchState.TOUCH_DOWN);
        touch(x, y, TouchState.TOUCH_UP);
    }
}
