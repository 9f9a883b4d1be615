/*
 * Starts the game through the real activity, checking that the logo gives way to the home screen
 * and that the game loop stops in the background and resumes in the foreground.
 */
package com.alrilix.drio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start through the real activity, and the game loop in the background. */
public class MainActivityTest extends Device {
    @Test
    public void logoLeadsToTheHomeScreen() {
        assertEquals(800, GameView.screenWidth);
        assertEquals(1f, GameView.scaleX, 0f);
        assertEquals(0, view.state);
        frames(60);
        assertEquals(3, view.state);
    }

    @Test
    public void backgroundPausesTheGameLoop() {
        frames(5);
        background();
        // The 100 ms lets the loop stop before frameCount is sampled, so the next 500 ms must add
        // no frames.
        sleep(100);
        long frame = GameView.frameCount;
        sleep(500);
        assertEquals(frame, GameView.frameCount);
        foreground();
        frames(2);
        assertTrue(GameView.frameCount > frame);
    }
}
