/*
 * Checks the two exit confirmations the back key brings up on the home screen. When payFlags[0] is
 * set, a platform AlertDialog asks; cancelling it leaves the loop running in state 3, and
 * confirming it destroys the activity. When the flag is unset, the view draws its own dialog
 * instead.
 */
package com.alrilix.drio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Back on the home screen asks whether to quit. */
public class ExitDialogTest extends Device {
    @Test
    public void cancelGoesOnAndConfirmQuits() {
        frames(60);
        tap(727, 64);
        view.gameData.payFlags[0] = 1; // once gift pack 5 is bought, Android's dialog asks
        back();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗？", shadowOf(dialog).getMessage());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // The frame counter is sampled after the dialog closes, so a rise over the next frames
        // shows the loop was not left stopped.
        long frame = GameView.frameCount;
        frames(2);
        assertTrue(GameView.frameCount > frame);
        assertEquals(3, view.state);
        back();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void gameDrawnDialogConfirmQuits() {
        frames(60);
        tap(727, 64);
        back();
        // Without the pay flag, no AlertDialog is involved; the view raises its own dialogVisible
        // flag.
        assertTrue(view.dialogVisible);
        tap(295, 340);
        assertTrue(activity.isDestroyed());
    }
}
