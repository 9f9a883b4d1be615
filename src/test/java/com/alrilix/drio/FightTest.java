/*
 * Drives fights in state 8 through GameView with scripted input: levels, tutorial steps, endless
 * waves, scoring, falls, revives, pause and pickups. start() runs the loading screen until the
 * fight begins, then swaps in a joystick that reads the shared `stick` point, so tests steer by
 * setting stick.x and stick.y. frames() and until() step view.update() directly. Each test first
 * resets the static game state in boot(), because those statics outlive a single test.
 */
package com.alrilix.drio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import com.sms.pay.SmsPay;
import java.util.Arrays;
import lzy.tool.GPoint;
import lzy.tool.Joystick;
import lzy.tool.Tool;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The fight (state 8) driven through GameView: levels, tutorials, endless waves and the rules around them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class FightTest extends ViewDriver {
    Player player;
    final GPoint stick = new GPoint(0, 0);

    /**
     * GameData.instance, the coins, GameView.flags, SmsPay.paidForTests and trialStep are statics,
     * so they are cleared before each launch. Otherwise one test's purchases or tutorial progress
     * would leak into the next.
     */
    @Before
    public void boot() {
        GameData.instance = null;
        GameData.coins = 0;
        Arrays.fill(GameView.flags, (byte) 0);
        SmsPay.paidForTests = false;
        GameView.trialStep = 0;
        launch();
        data.roleIndex = 0;
    }

    // the level starts as the loading screen starts it; the joystick then answers `stick`
    void start(int level) {
        // When state is already 1, the briefing has begun loading, as in the endless test, so
        // calling loadScene again is skipped.
        if (view.state != 1) view.loadScene((byte) level);
        // drawLoading draws through Tool, so it gets an 800x480 bitmap canvas for the loading
        // frames only; afterwards update() runs with Tool.canvas null.
        Tool.canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
        while (view.state != 8) view.drawLoading();
        Tool.canvas = null;
        // The anonymous Joystick returns the same `stick` object on every call, so a change to
        // stick.x or stick.y takes effect on the next update.
        view.joystick = new Joystick(140, 380, null, null) {
            @Override
            public GPoint getPostion() {
                return stick;
            }
        };
        player = view.player;
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) view.update();
    }

    // runs frames until the tutorial reaches the step, at most n
    void until(int step, int n) {
        // The loop stops as soon as the step is reached, so a test can pass a generous bound; if
        // it isn't reached, the assert reports the actual step.
        for (int i = 0; i < n && view.tutorialStep != step; i++) view.update();
        assertEquals(step, view.tutorialStep);
    }

    void walkTo(float x) {
        // A deflection of 40 toward the target; the walk ends within 6 px of x or after 200
        // frames, and the stick is then centred so the fighter stops.
        stick.x = x < player.posX ? -40 : 40;
        for (int i = 0; i < 200 && Math.abs(player.posX - x) > 6; i++) view.update();
        stick.x = 0;
    }

    Enemy enemy() {
        // Index 0 of enemies holds the player (see aPaidReviveBringsThePlayerBack), so index 1 is
        // the first opponent.
        return (Enemy) view.enemies.get(1);
    }

    @Test
    public void levelTwoIsWonByKnockingTheEnemyOff() {
        start(2);
        assertEquals(0, view.tutorialStep);
        enemy().actionFlag = 1;
        frames(60);
        // The 60 frames let the fighters drop in and land; the player must then stand exactly on
        // floorY.
        assertEquals(GameAssets.floorY, player.posY, 0);
        // a fallen fighter comes back at the spawn point farthest from the other team
        player.posX = 1100;
        enemy().knockX(100);
        enemy().knockY(-15);
        for (int i = 0; i < 200 && enemy().lives == 3; i++) view.update();
        frames(31);
        assertEquals(view.map.spawnPoints[0][0], enemy().posX, 20);
        enemy().lives = 0;
        enemy().knockX(100);
        enemy().knockY(-15);
        // With lives at 0, the next fall ends the fight; phase 1 is the result, and chargeMax
        // carries the stars shown there.
        for (int i = 0; i < 200 && view.phase == 0; i++) view.update();
        assertEquals(1, view.phase);
        assertEquals(3, view.chargeMax);
        // levelStars is zero-based, so level 2 is stored at index 1.
        assertEquals(3, data.levelStars[1]);
        assertEquals(2, view.knockouts);
        // three new stars and a first clear
        assertEquals(130, GameData.getCoins());
    }

    @Test
    public void levelOneTutorialTeachesEachMove() {
        start(1);
        assertEquals(1, view.tutorialStep);
        frames(60);
        stick.x = -40;
        // Each tutorial step advances only when its asked-for input arrives: stick left, then the
        // button at (749, 310), then walking, jumping and the two lower buttons.
        until(2, 3);
        assertEquals(1, enemy().actionFlag);
        touch(749, 310, TouchState.TOUCH_DOWN);
        until(3, 1);
        touch(749, 310, TouchState.TOUCH_UP);
        walkTo(380);
        frames(20);
        touch(749, 310, TouchState.TOUCH_DOWN);
        until(5, 20);
        touch(749, 310, TouchState.TOUCH_UP);
        frames(20);
        walkTo(480);
        stick.y = -40;
        until(6, 30);
        stick.y = 0;
        frames(10);
        // After holding the stick up, the player rests one floorHeight past floorY.
        assertEquals(GameAssets.floorY + GameAssets.floorHeight, player.posY, 0);
        touch(722, 409, TouchState.TOUCH_DOWN);
        until(7, 80);
        touch(722, 409, TouchState.TOUCH_UP);
        touch(611, 434, TouchState.TOUCH_DOWN);
        frames(10);
        touch(611, 434, TouchState.TOUCH_UP);
        until(8, 60);
        walkTo(600);
        touch(749, 310, TouchState.TOUCH_DOWN);
        until(12, 30);
        assertEquals(10, player.gunId);
    }

    @Test
    public void levelThreeTutorialGivesTheThreeItemsFree() {
        start(3);
        // Level 3 opens at tutorial step 9, and each touch moves it on a step, so the item buttons
        // are exercised without buying anything.
        assertEquals(9, view.tutorialStep);
        frames(30);
        touch(495, 434, TouchState.TOUCH_DOWN);
        assertEquals(10, view.tutorialStep);
        assertEquals(3, view.enemies.size());
        // The first touch adds a third fighter, which also sits in the allies list.
        assertTrue(view.allies.contains(view.enemies.get(2)));
        touch(56, 201, TouchState.TOUCH_DOWN);
        assertEquals(11, view.tutorialStep);
        assertTrue(player.superTimer > 0);
        touch(753, 201, TouchState.TOUCH_DOWN);
        assertEquals(0, view.tutorialStep);
        assertTrue(player.shieldTimer > 0);
        // The item counts stay at zero, which shows the tutorial's shield and super were given
        // free.
        assertEquals(0, data.itemCounts[0] + data.itemCounts[1] + data.itemCounts[2]);
    }

    @Test
    public void endlessRunReachesItsSecondWave() {
        view.mode = 2;
        view.setState((byte) 7);
        touch(690, 410, TouchState.TOUCH_DOWN);
        touch(690, 410, TouchState.TOUCH_UP);
        // Pressing start on the endless briefing uses up one run before the fight loads; start(0)
        // then skips loadScene because state is already 1.
        assertEquals(5, data.remainingTimes);
        start(0);
        assertEquals(1, view.wave);
        frames(40);
        Enemy first = enemy();
        first.knockX(100);
        first.knockY(-15);
        for (int i = 0; i < 200 && view.wave == 1; i++) view.update();
        assertEquals(2, view.wave);
        // The fallen enemy of wave 1 is removed, and the next wave leaves the player plus one new
        // enemy.
        assertFalse(view.enemies.contains(first));
        assertEquals(2, view.enemies.size());
        // the first kill pays 10
        assertEquals(10, view.score);
        assertEquals(0, view.phase);
        // every fifth kill adds a hundred per five
        view.wave = 5;
        // Tracing the numbers: the score is 10 after the first kill; with wave set to 5, spawnWave
        // adds 10 plus the 100 bonus, for 120.
        view.spawnWave();
        assertEquals(10 + 10 + 100, view.score);
    }

    @Test
    public void starsAndCoinsFollowLivesLeftAndTheBest() {
        // A previous best of one star on level 7, at index 6.
        data.levelStars[6] = 1;
        start(7);
        frames(5);
        // Cutting enemies to size 1 leaves only the player at index 0, so finishGame scores a win;
        // with 1 life left it gives 1 star, which doesn't beat the best, so no coins.
        view.enemies.setSize(1);
        player.lives = 1;
        view.finishGame();
        assertEquals(1, view.chargeMax);
        assertEquals(1, data.levelStars[6]);
        assertEquals(0, GameData.getCoins());

        start(7);
        view.enemies.setSize(1);
        view.finishGame();
        // Full lives give 3 stars, raising the best from 1 to 3 for 20 coins.
        assertEquals(3, view.chargeMax);
        assertEquals(3, data.levelStars[6]);
        assertEquals(20, GameData.getCoins());

        start(3);
        // The player out of the list with lives at -2 is a loss: no stars, and the failure is
        // recorded against level 3.
        view.enemies.remove(player);
        player.lives = -2;
        view.finishGame();
        assertEquals(0, view.chargeMax);
        assertEquals(0, data.levelStars[2]);
        assertEquals(3, data.lastFailedLevel);
        assertEquals(1, data.failCount);
        assertFalse(view.onlineOpened);

        start(3);
        view.enemies.setSize(1);
        player.lives = 2;
        view.finishGame();
        assertEquals(2, data.levelStars[2]);
        // the first clear of level 3 opens the online duels
        assertTrue(view.onlineOpened);
        // The totals fit 10 coins per star above the best plus 100 for a first clear: 130 on level
        // 2, 20 on level 7, and 120 here for two stars.
        assertEquals(20 + 120, GameData.getCoins());
    }

    @Test
    public void aFighterFallsOffComesBackAndRunsOutOfLives() {
        start(2);
        enemy().actionFlag = 1;
        frames(60);
        // bullets push the way they fly; a blast throws everyone near, the thrower's side less
        float x = player.posX;
        // Type 3 hint, 30 px above the player's feet, from team 1; the push must carry the player
        // more than 40 px right within 10 frames.
        assertTrue(player.hitBy(new Hint((byte) 3, x, player.posY - 30, (byte) 1, (byte) 2)));
        frames(10);
        assertTrue(player.posX > x + 40);
        // The grenade lands 40 px left of the player, so the blast has to push to the right.
        view.addGrenade(player.posX - 40, player.posY, 0, (byte) 0, (byte) 1, (byte) 2);
        frames(1);
        assertTrue(player.pushX > 20);
        player.knockX(150);
        player.knockY(-15);
        // The loop runs until the fall is counted: one death, one life gone from three.
        for (int i = 0; i < 200 && player.deathCount == 0; i++) view.update();
        assertEquals(1, player.deathCount);
        assertEquals(2, player.lives);
        assertEquals(Player.AWAY, player.currentAction);
        frames(30);
        assertEquals(Player.IN_PLAY, player.currentAction);
        // A respawned fighter comes back above the map with invincibility, so the same hint that
        // struck before is now refused.
        assertTrue(player.posY < 0 && player.invincibleTimer > 0);
        assertFalse(player.hitBy(new Hint((byte) 3, player.posX, player.posY - 30, (byte) 1, (byte) 2)));
        frames(60);
        assertEquals(GameAssets.floorY, player.posY, 80);

        // out of lives: the revive is offered; unpaid, the level is lost
        player.lives = 0;
        // A y of mapHeight counts as fallen; with lives already 0, one frame removes the player
        // and opens pay tip 5, the revive offer.
        player.posY = GameAssets.mapHeight;
        frames(1);
        assertEquals(-1, player.lives);
        assertFalse(view.enemies.contains(player));
        assertEquals(5, view.payTip);
        touch(500, 340, TouchState.TOUCH_DOWN);
        touch(500, 340, TouchState.TOUCH_UP);
        // The billing result comes back on the main looper, so it is idled before the unpaid
        // outcome is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-2, player.lives);
        assertEquals(1, view.phase);
        assertEquals(0, view.chargeMax);
    }

    @Test
    public void aPaidReviveBringsThePlayerBack() {
        start(2);
        frames(40);
        player.lives = 0;
        player.posY = GameAssets.mapHeight;
        frames(1);
        SmsPay.paidForTests = true;
        touch(500, 340, TouchState.TOUCH_DOWN);
        touch(500, 340, TouchState.TOUCH_UP);
        shadowOf(Looper.getMainLooper()).idle();
        // A paid revive gives 4 lives, puts the player back at index 0 and closes the pay tip.
        assertEquals(4, player.lives);
        assertSame(player, view.enemies.get(0));
        assertEquals(-1, view.payTip);
        frames(60);
        assertEquals(0, view.phase);
        assertEquals(Player.IN_PLAY, player.currentAction);
        assertTrue(player.posY > 0);
    }

    @Test
    public void pauseFreezesTheFightAndTheItemsAreUsedOrOffered() {
        start(2);
        enemy().actionFlag = 1;
        frames(60);
        // The button at the top right pauses (phase 2); a knock given while paused must leave posX
        // unchanged over 10 frames.
        tap(760, 40);
        assertEquals(2, view.phase);
        float x = player.posX;
        player.knockX(20);
        frames(10);
        assertEquals(x, player.posX, 0);
        tap(392, 234);
        assertEquals(4, view.phase);
        boolean sound = lzy.tool.Sound.instance.soundOn;
        tap(392, 234);
        assertEquals(!sound, lzy.tool.Sound.instance.soundOn);
        tap(545, 150);
        assertEquals(2, view.phase);
        tap(510, 234);
        assertEquals(0, view.phase);
        // Once resumed, the knock that was held back during the pause moves the player.
        assertTrue(player.posX > x);

        data.itemCounts[1] = 1;
        data.itemCounts[2] = 1;
        tap(753, 201);
        tap(56, 201);
        assertTrue(player.shieldTimer > 0 && player.superTimer > 0);
        assertEquals(0, data.itemCounts[1] + data.itemCounts[2]);
        // none left: the item is offered for sale, unpaid nothing comes
        player.shieldTimer = 0;
        // With no shield left, the tap offers it for sale; billing is still unpaid, so after the
        // looper runs neither the timer nor the count changes.
        tap(753, 201);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, player.shieldTimer);
        assertEquals(0, data.itemCounts[1]);

        // a super shot marks the fighter it strikes, which blows 3 s later
        Hint shot = new Hint((byte) 0, enemy().posX, enemy().posY - 30, (byte) 1, (byte) 1);
        shot.superShot = true;
        assertTrue(enemy().hitBy(shot));
        frames(45);
        // The push is cleared at frame 45, so any push seen by frame 65 comes from the delayed
        // blast of the mark.
        enemy().pushX = 0;
        frames(20);
        assertTrue(Math.abs(enemy().pushX) > 10);
    }

    @Test
    public void pickupsGiveTheirPowers() {
        start(2);
        enemy().actionFlag = 1;
        frames(60);
        int x = (int) player.posX, y = (int) player.posY - 10;
        // boxGunId picks the gun in a weapon box; one that appears on the player is taken within a
        // frame and fills primaryCount to the gun's capacity.
        view.boxGunId = 12;
        view.pickups.add(new Pickup(view.map, x, y));
        frames(1);
        assertEquals(0, view.pickups.size());
        assertEquals(12, player.gunId);
        assertEquals(data.shopItems[12].capacity, player.primaryCount);

        Pickup p = new Pickup(6, view.map);
        p.x = x;
        p.y = y;
        view.pickups.add(p);
        frames(1);
        // A type 6 pickup calls a helper that is in both allies and enemies; setting lifeTicks to
        // 239 makes it leave both on the very next frame.
        assertEquals(1, view.allies.size());
        assertEquals(3, view.enemies.size());
        ((Enemy) view.allies.get(0)).lifeTicks = 239;
        frames(1);
        assertEquals(0, view.allies.size());
        assertEquals(2, view.enemies.size());

        // Types 2, 3 and 4 give the shield, one life (3 to 4) and a refill of secondaryCount to 6.
        byte[] types = {2, 3, 4};
        for (byte t : types) {
            p = new Pickup(t, view.map);
            p.x = player.posX;
            p.y = player.posY - 10;
            view.pickups.add(p);
            frames(1);
        }
        assertTrue(player.shieldTimer > 0);
        assertEquals(4, player.lives);
        assertEquals(6, player.secondaryCount);
        // the shield takes 30% of a push
        player.pushX = 0;
        player.knockX(10);
        assertEquals(7, player.pushX, 0.01);
    }
}
