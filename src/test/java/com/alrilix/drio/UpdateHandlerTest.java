package com.alrilix.drio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import com.sms.pay.SmsPay;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** What the game thread asks of UpdateHandler, from the buttons that ask it. */
public class UpdateHandlerTest extends Device {
    // the logo, then the first day's reward panel closed
    void home() {
        frames(60);
        tap(727, 64);
    }

    @Test
    public void nicknameIsTypedIntoTheInputField() {
        home();
        tap(700, 99); // campaign: a new player picks a role and a name first
        tap(392, 131);
        View field = view.dataLoader.field;
        assertEquals(View.VISIBLE, field.getVisibility());
        assertEquals(view.gameData.playerName, view.dataLoader.field.getText().toString());
        type("ABCDEFG");
        assertEquals("ABCDE", view.gameData.playerName);
        assertEquals(View.GONE, field.getVisibility());
    }

    @Test
    public void redeemCodeIsSentAndTheAnswerShown() {
        home();
        int coins = GameData.getCoins();
        tap(40, 440);
        type("DRIO2014");
        press(AlertDialog.BUTTON_POSITIVE);
        frames(10);
        assertEquals("获得500金币", ShadowToast.getTextOfLatestToast());
        assertEquals(coins + 500, GameData.getCoins());
    }

    @Test
    public void giftAnsweredUnpaidGrantsNothing() {
        home();
        back(); // the exit dialog offers gift pack 5
        tap(502, 340);
        assertEquals(0, view.gameData.payFlags[0]);
        assertFalse(view.gameData.roleOwned[8]);
        assertTrue(view.dialogVisible);
        SmsPay.paidForTests = true;
        try {
            tap(502, 340);
        } finally {
            SmsPay.paidForTests = false;
        }
        assertEquals(1, view.gameData.payFlags[0]);
        assertTrue(view.gameData.roleOwned[8]);
    }

    @Test
    public void helpPageDialsTheServiceNumber() {
        home();
        tap(700, 460); // the contact line on the home screen dials too
        tap(240, 440);
        assertEquals(9, view.state);
        tap(284, 123);
        assertEquals(2, started.size());
        for (Intent dial : started) {
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:000000000", dial.getDataString());
        }
    }
}
