package com.alrilix.drio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import java.util.Arrays;
import lzy.tool.Sound;
import lzy.tool.Tool;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The menus driven through GameView: home, daily reward, shop, role choice, map, briefing, back key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MenuTest extends ViewDriver {

    @Before
    public void fresh() {
        GameData.instance = null;
        GameData.coins = 0;
        Arrays.fill(GameView.flags, (byte) 0);
    }

    // a new process on the saved data
    void boot() {
        GameData.instance = null;
        launch();
    }

    // home menu with the daily reward panel closed
    void home() {
        boot();
        tap(720, 60);
        assertEquals(0, view.signInDay);
    }

    void back() {
        view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    // as if the app were next started n days later: the saved first day lies n days further back
    void passDays(int n) {
        SharedPreferences p = GameData.prefs();
        p.edit().putInt("firstDay", p.getInt("firstDay", 0) - n).commit();
    }

    @Test
    public void dailyRewardComesOnceADayForAWeek() {
        boot();
        assertEquals(1, view.signInDay);
        tap(400, 430); // claim
        assertEquals(100, GameData.getCoins());
        assertEquals(0, view.signInDay);
        assertEquals(0, view.payTip); // the first day's gift dialog
        boot(); // same day: no panel
        assertEquals(0, view.signInDay);
        passDays(1);
        boot();
        assertEquals(2, view.signInDay);
        tap(400, 430);
        assertEquals(250, GameData.getCoins());
        passDays(6);
        boot(); // the eighth day: the week is over
        assertEquals(0, view.signInDay);
        assertEquals(250, GameData.getCoins());
    }

    @Test
    public void buyGunWithEnoughCoinsThenEquip() {
        home();
        GameData.addCoins(5000);
        tap(700, 370); // shop
        assertEquals(4, view.state);
        tap(300, 95); // roles tab before any role is chosen
        assertEquals(1, view.tab);
        tap(130, 95); // guns tab
        float bar = view.barTarget[0];
        tap(115, 229); // AK47
        assertEquals(3, view.selectIndex);
        assertTrue(view.barTarget[0] > bar);
        tap(640, 417); // get
        assertEquals(1000, GameData.getCoins());
        assertTrue(data.gunOwned[3]);
        assertEquals(8, data.gunIndex);
        tap(115, 165); // Mac10
        tap(640, 417);
        assertEquals(5, data.gunIndex);
        tap(115, 229);
        tap(640, 417); // owned: equipped for nothing
        assertEquals(8, data.gunIndex);
        assertEquals(200, GameData.getCoins());
        GameData saved = new GameData();
        saved.load();
        assertTrue(saved.gunOwned[3] && saved.gunOwned[0]);
        tap(50, 30);
        assertEquals(3, view.state);
    }

    @Test
    public void tooFewCoinsOpensTheGiftDialogAndMoneyGrantsNothing() {
        home();
        GameData.addCoins(100);
        tap(700, 370);
        tap(130, 95);
        tap(115, 229);
        tap(640, 417);
        assertFalse(data.gunOwned[3]);
        assertEquals(0, view.payTip);
        tap(500, 340); // confirm: the coin pack goes to billing, which answers unpaid
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, view.payTip);
        assertEquals(100, GameData.getCoins());
        GameData.addCoins(100000);
        tap(300, 95); // roles
        tap(225, 290); // role 4 costs money
        assertEquals(4, view.selectIndex);
        tap(640, 417);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(data.roleOwned[4]);
        tap(480, 95); // skills
        tap(350, 180); // endless grenades cost money
        tap(640, 417);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(data.skillOwned[2]);
        assertEquals(100100, GameData.getCoins());
    }

    @Test
    public void onlineAndEndlessAreLockedUntilLevels3And7() {
        home();
        for (int y : new int[] {190, 280}) { // online, endless
            tap(700, y);
            assertEquals(3, view.state);
            tap(240, 440); // the next tap still works: help
            assertEquals(9, view.state);
            tap(729, 56);
        }
        data.levelStars[6] = 1;
        tap(700, 280);
        assertEquals(7, view.state);
        assertEquals(2, view.mode);
    }

    @Test
    public void roleChoiceThenChapterMapAndLevelUnlock() {
        home();
        tap(700, 100); // campaign
        assertEquals(2, view.state);
        data.playerName = "";
        tap(514, 131); // random name
        assertNotEquals("", data.playerName);
        tap(400, 200); // second role costs money
        tap(398, 318);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, view.state);
        tap(270, 200);
        tap(398, 318);
        assertEquals(0, data.roleIndex);
        assertEquals(6, view.state);
        tap(260, 440); // level 2 is closed until level 1 has stars
        assertEquals(6, view.state);
        for (int i = 0; i < 6; i++) data.levelStars[i] = 1;
        view.setState((byte) 6);
        assertEquals(1, view.chargeMax);
        assertEquals(1, view.chapter);
        view.scrollX = 100;
        touch(400, 200, TouchState.TOUCH_DOWN); // drag back to chapter 0
        touch(600, 200, TouchState.TOUCH_MOVE);
        touch(600, 200, TouchState.TOUCH_UP);
        assertEquals(0, view.chapter);
        tap(260, 440);
        assertEquals(7, view.state);
        assertEquals(1, view.level);
        back();
        assertEquals(6, view.state);
        view.scrollX = 200;
        view.chapter = 2; // beyond chargeMax: closed
        tap(170, 440);
        assertEquals(6, view.state);
        back();
        assertEquals(3, view.state);
    }

    @Test
    public void briefingStartsAndBuysWithCoins() {
        home();
        data.roleIndex = 0;
        data.skillOwned[2] = data.skillOwned[3] = true;
        GameData.addCoins(9000);
        tap(700, 100);
        tap(170, 440); // level 1
        assertEquals(7, view.state);
        assertEquals(4, view.giftIndex); // triple jump is recommended
        tap(326, 427);
        assertTrue(data.skillOwned[4]);
        assertEquals(4, data.skillIndex);
        assertEquals(1000, GameData.getCoins());
        GameView.flags[3] = 1; // the large buy button: a drag in the list ending on it buys nothing
        touch(500, 200, TouchState.TOUCH_DOWN);
        touch(100, 400, TouchState.TOUCH_UP);
        assertFalse(data.skillOwned[0]);
        GameView.flags[3] = 0;
        tap(310, 277); // shortcut to the guns tab
        assertEquals(4, view.state);
        assertEquals(0, view.tab);
        back();
        assertEquals(7, view.state);
        tap(690, 417); // start
        assertEquals(1, view.state);
        assertEquals(1, GameView.sceneId);
    }

    @Test
    public void endlessRunsAreUsedAndComeBackOneAnHour() {
        home();
        data.levelStars[6] = 1;
        data.roleIndex = 0;
        data.remainingTimes = 1;
        tap(700, 280);
        tap(690, 417);
        assertEquals(0, data.remainingTimes);
        assertEquals(1, view.state);
        view.mode = 2;
        view.setState((byte) 7);
        tap(690, 417); // none left
        assertEquals(7, view.state);
        int now = (int) ((System.currentTimeMillis() / 1000) % 86400000L);
        data.lastRefillTime = now - 2 * 3600 - 5;
        Tool.canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
        view.drawBriefing();
        assertEquals(2, data.remainingTimes);
        assertEquals(now - 5, data.lastRefillTime);
        data.remainingTimes = 5;
        data.lastRefillTime = now - 30 * 3600;
        view.drawBriefing();
        assertEquals(6, data.remainingTimes);
    }

    @Test
    public void settingsHelpAndBackKey() {
        home();
        boolean music = Sound.instance.musicOn;
        tap(140, 440); // settings
        tap(274, 234);
        assertEquals(!music, Sound.instance.musicOn);
        tap(545, 150); // close
        assertEquals(0, view.phase);
        tap(340, 440); // gift
        assertEquals(1, view.payTip);
        tap(229, 136); // close
        assertEquals(-1, view.payTip);
        tap(240, 440); // help
        view.scrollY = 0;
        for (int i = 0; i < 2; i++) { // drag up past the end
            touch(400, 420, TouchState.TOUCH_DOWN);
            touch(400, 95, TouchState.TOUCH_MOVE);
            touch(400, 95, TouchState.TOUCH_UP);
        }
        for (int i = 0; i < 30; i++) view.update(); // springs back to the end
        assertEquals(-405, view.scrollY, 0.01);
        back();
        assertEquals(3, view.state);
        back();
        assertTrue(view.dialogVisible);
        tap(232, 128); // close the exit dialog
        assertFalse(view.dialogVisible);
        tap(700, 370);
        view.setPayTip(0);
        back();
        assertEquals(-1, view.payTip);
        back();
        assertEquals(3, view.state);
    }

    @Test
    public void nicknameIsCappedAndBlockedWordsAreDropped() {
        home();
        data.levelStars[6] = 1;
        tap(700, 280); // the endless briefing keeps a typed name
        view.onTextChanged("abcdefgh", 0, 0, 8);
        view.onEditorAction(null, EditorInfo.IME_ACTION_DONE, null);
        assertEquals("abcde", data.playerName);
        view.onTextChanged("fuck", 0, 0, 4);
        view.onEditorAction(null, EditorInfo.IME_ACTION_DONE, null);
        assertEquals("abcde", data.playerName);
        GameData saved = new GameData();
        saved.load();
        assertEquals("abcde", saved.playerName);
    }
}
