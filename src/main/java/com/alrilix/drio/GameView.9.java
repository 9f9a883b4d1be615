package com.alrilix.drio;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import java.util.Vector;

import lzy.anim.Gun;
import lzy.tool.GPoint;
import lzy.tool.SmsCallBack;
import lzy.tool.Sound;
import lzy.tool.Tool;

/**
 * Game screen surface: draws every phase through the shared Tool canvas and paint, and takes text,
 * touch, button and SMS callbacks. Fields are static so other classes can read the camera, paint
 * and screen size.
 */
public class GameView extends SurfaceView implements TextWatcher, SurfaceHolder.Callback, TextView.OnEditorActionListener, Screen,
        ButtonListener, Runnable, SmsCallBack {
    static int screenWidth;
    static int screenHeight;
    static float ratio;
    static Bitmap bloodImage;
    static Bitmap bombImage;
    static Bitmap[] dankeImages;
    public static boolean paused;
    public static float cameraX;
    public static float cameraY;
    public static Paint paint;
    static long frameCount = 0L;
    public static GameView instance = null;
    public static String actionDir = "action/";
    public static String imageDir = "image/";
    public static String imageExt = ".png";

    public static int cellSize = 50;
    public static boolean broken = false;
    public static byte[] flags = new byte[10];
    static Gun actionBullet = null;
    Gun gunSprite;
    Gun buttonPanel;
    Gun pauseAction;
    Gun menuPanel;
    Gun infoAction;
    Gun giftAction;
    float fadeScale;
    float scrollY;
    byte chapter;
    byte level;
    boolean dataReady;
    byte errorCode;
    boolean fullUnlockOffer;
    byte confirmChoice;
    byte hitCount;
    byte exitChoice;
    Bitmap[] buttonImages;
    Bitmap[] numberImages;
    Bitmap hitImage;
    GameAssets map;
    byte phase;
    public boolean glowVisible;
    public boolean dialogVisible;
    Handler handler;
    byte bobOffset = 0;
    /**
     * Clears no paint flags and sets flags 3 (anti-alias and bitmap filtering), smoothing sprites
     * that are scaled or rotated.
     */
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
    String appKey = "400000000";
    String[] dayNames = {"第一天", "第二天", "第三天", "第四天",
            "第五天", "第六天", "第七天"};
    GoodsCatalog gameData = GoodsCatalog.getInstance();
    /**
     * Each list is cast to one type in drawGame (bullets Hint, bubbles HitZone, bullets2 Pickup,
     * enemies Player, sparks Spark, animations Fragment, cards ScorePopup, dropList Drop); adding
     * any other type throws ClassCastException there.
     */
    Vector bullets = new Vector<>();
    Vector bubbles = new Vector<>();
    Vector bullets2 = new Vector<>();
    Vector enemies = new Vector<>();
    Vector sparks = new Vector<>();
    Vector animations = new Vector<>();
    Vector cards = new Vector<>();
    Vector dropList = new Vector<>();
    /**
     * Per-tick camera offsets indexed by idleTicks; both arrays must be non-null and longer than
     * idleTicks before drawGame runs.
     */
    private byte[] keyOrderA;
    private byte[] keyOrderB;
    private byte idleTicks;
    GPoint touchPoint2;
    byte focusIndex;
    byte signInDay;
    Path arrowPath;
    byte backPending;

    /**
     * Only these ids are loaded; ids not listed (4, 14, 17 to 29) are not loaded here.
     */
    void loadSounds() {
        Sound.instance.loadSound((byte) 0);
        Sound.instance.loadSound((byte) 1);
        Sound.instance.loadSound((byte) 2);
        Sound.instance.loadSound((byte) 3);
        Sound.instance.loadSound((byte) 5);
        Sound.instance.loadSound((byte) 6);
        Sound.instance.loadSound((byte) 7);
        Sound.instance.loadSound((byte) 8);
        Sound.instance.loadSound((byte) 9);
        Sound.instance.loadSound((byte) 10);
        Sound.instance.loadSound((byte) 11);
        Sound.instance.loadSound((byte) 12);
        Sound.instance.loadSound((byte) 13);
        Sound.instance.loadSound((byte) 15);
        Sound.instance.loadSound((byte) 16);
        Sound.instance.loadSound((byte) 31);
        Sound.instance.loadSound((byte) 32);
        Sound.instance.loadSound((byte) 33);
        Sound.instance.loadSound((byte) 30);
        Sound.instance.loadSound((byte) 34);
        Sound.instance.loadSound((byte) 35);
        Sound.instance.loadSound((byte) 36);
        Sound.instance.loadSound((byte) 37);
    }

    void drawGame() {
        // A broken install replaces the whole screen with a message and skips all game drawing.
        if (broken) {
            paint.setColor(-16777216);
            Tool.fillRect(0.0F, 0.0F, screenWidth, screenHeight, paint);
            paint.setColor(-1);
            Tool.drawString("游戏损坏,请从其他渠道重新下载", screenWidth / 2, screenHeight / 2, 3, paint);
            return;
        }
        Tool.save();
        // World space: camera position plus this tick's offset; everything until the matching
        // restore scrolls with the map.
        Tool.canvas.translate(-cameraX + keyOrderA[idleTicks], -cameraY + keyOrderB[idleTicks]);
        map.drawBackground();
        Tool.setFontSize(22);
        // Lists are walked from the end, so element 0 is drawn last and sits on top.
        for (int i = bullets.size() - 1; i >= 0; i--)
            ((Hint) bullets.elementAt(i)).draw(actionBullet);

        Tool.canvas.setDrawFilter(drawFilter);
        for (int i = enemies.size() - 1; i >= 0; i--) {
            ((Player) enemies.elementAt(i)).draw();
            Player player = (Player) enemies.elementAt(i);
            if (player.currentAction != 1) {
                float markerX = 0.0F;
                float markerY = 0.0F;
                // Int cast happens before the halving, so the division truncates: baseY 600, posY
                // 401 gives 399 / 2 = 199.
                int distance = (int) (GameAssets.baseY + 200 - player.posY) / 2;
                paint.setColor(-1);

                // off-screen marker pinned to the nearest screen edge
                if (player.posY < cameraY + 80.0F) {
                    markerX = player.posX;
                    markerY = cameraY + 120.0F;
                    Tool.drawString((new StringBuilder(String.valueOf(distance))).toString(), markerX + 14.0F, markerY + 28.0F, 3, paint);
                } else if (player.posX < cameraX + 80.0F) {
                    markerX = cameraX + 100.0F;
                    markerY = cameraY + 300.0F;
                    Tool.drawString((new StringBuilder(String.valueOf(distance))).toString(), markerX + 10.0F, markerY, 4, paint);
                } else if (player.posX >= cameraX + screenWidth - 80F) {
                    markerX = cameraX + screenWidth - 100F;
                    markerY = cameraY + 300.0F;
                    Tool.drawString((new StringBuilder(String.valueOf(distance))).toString(), markerX - 20.0F, markerY, 8, paint);
                } else if (player.posY >= cameraY + screenHeight - 80F) {
                    markerX = player.posX;
                    markerY = (cameraY + screenHeight) - 120F;
                    Tool.drawString((new StringBuilder(String.valueOf(distance))).toString(), markerX + 14.0F, markerY - 5.0F, 3, paint);
                }

                // markerX of 0 stands for "no edge matched", so a top or bottom marker for a
                // player at posX 0 is also skipped.
                if (markerX != 0.0F) {
                    // baseY cancels, leaving atan2(dx, markerY - posY): a player straight above
                    // the marker gives 0, one level with it to the right gives pi/2.
                    float angle = (float) Math.atan2(player.posX - markerX, GameAssets.baseY - player.posY - GameAssets.baseY + markerY);
                    Tool.save();
                    Tool.canvas.translate(markerX, markerY);
                    // Canvas.rotate takes degrees, so the radians are scaled by 180 / pi.
                    Tool.canvas.rotate((float) ((angle / 3.141592653589793D) * 180D));
                    if (player.team == 1) {
                        paint.setColor(-16711936);
                    } else {
                        paint.setColor(-65536);
                    }
                    Tool.canvas.drawPath(arrowPath, paint);
                    Tool.restore();
                }
            }
        }
        for (int i = dropList.size() - 1; i >= 0; i--)
            ((Drop) dropList.elementAt(i)).draw();
        for (int i = bullets2.size() - 1; i >= 0; i--)
            ((Pickup) bullets2.elementAt(i)).draw();
        for (int i = bubbles.size() - 1; i >= 0; i--)
            ((HitZone) bubbles.elementAt(i)).draw(bloodImage);
        for (int i = cards.size() - 1; i >= 0; i--)
            ((ScorePopup) cards.elementAt(i)).draw(numberImages[1], hitImage);

        // Sparks and fragments are drawn without the smoothing filter.
        Tool.canvas.setDrawFilter(null);
        for (int i = sparks.size() - 1; i >= 0; i--)
            ((Spark) sparks.elementAt(i)).draw(bombImage);
        for (int i = animations.size() - 1; i >= 0; i--) {
            Fragment fragment = (Fragment) animations.elementAt(i);
            // imageIndex must be a valid index into dankeImages.
            fragment.draw(dankeImages[fragment.imageIndex]);
        }

        // Ends world space; the foreground and HUD below use screen coordinates.
        Tool.restore();
        map.drawForeground();
        Tool.canvas.setDrawFilter(drawFilter);
        Tool.save();
        paint.setColor(-1879048192);
        // Banner drops 80 px per hitCount: 0, 1, 2 put it at y 42, 122, 202. It is tilted 8
        // degrees and starts 80 px left of the screen so its edge stays off-screen after the tilt.
        Tool.canvas.translate(screenWidth, hitCount * 80 + 42);
        Tool.canvas.rotate(-8F);
        Tool.fillRect(-screenWidth - 80, 0.0F, screenWidth + 80, 75F, paint);
        paint.setColor(1929379839);
        paint.setTextSize(26F);
        // Only hitCount 0 to 2 have text; any other value draws an empty banner.
        switch (hitCount) {
            case 0:
                Tool.drawString("完成街机枪战的任务", (-screenWidth) + 10, 55F, 4, paint);
                break;

            case 1:
                // Zero-based index: 2 is the third level, matching the unlock hint.
                if (gameData.levelCleared[2] == 0)
                    Tool.drawString("网络在线玩家对战,完成第三关开启", (-screenWidth) + 10, 52F, 4, paint);
                else
                    Tool.drawString("消耗金币联网战斗获取积分奖励", (-screenWidth) + 10, 52F, 4, paint);
                break;

            case 2:
                if (gameData.levelCleared[6] == 0)
                    Tool.drawString("挑战获取大量金币,完成第七关开启", (-screenWidth) + 10, 52F, 4, paint);
                else
                    Tool.drawString("每场战斗消耗1点体力", (-screenWidth) + 10, 52F, 4, paint);
                break;

            default:
                break;
        }
        Tool.restore();
        paint.setColor(-1);
        buttonPanel.drawFrame(1, hitCount, 0.0F, 0.0F, (byte) 0);
        // Buttons 5 to 7 draw pieces 4 to 6 but compare focus against 5 to 7.
        for (byte i = 5; i < 8; i++)
            buttonPanel.drawButton(1, i - 1, 0.0F, 0.0F, focusIndex == i);

        buttonPanel.drawButton(5, (int) frameCount, 0.0F, 0.0F, focusIndex == 8);
        for (byte i = 0; i < 3; i++) {
            Tool.save();
            // Sine swings the angle between 0 and 2 pi; the second loop leaves out the + pi, so
            // its trail stays opposite this one. Each piece lags 0.22 rad and shrinks: scales 0.7,
            // 0.6, 0.5 on a 34 px radius around (355, 431).
            float orbitAngle = (float) ((Math.sin(Tool.toRadians(frameCount * 4L) + i * 0.22F) * 3.141592653589793D) + 3.141592653589793D);
            float orbitX = (float) (Math.cos(orbitAngle) * 34D) + 355F;
            float orbitY = (float) (Math.sin(orbitAngle) * 34D) + 431F;
            Tool.canvas.translate(orbitX, orbitY);
            Tool.canvas.scale(0.7F - i * 0.1F, 0.7F - i * 0.1F);
            buttonPanel.drawPiece(62, 0.0F, 0.0F, (byte) 0);
            Tool.restore();
        }
        for (byte i = 0; i < 3; i++) {
            Tool.save();
            float orbitAngle = (float) (Math.sin(Tool.toRadians(frameCount * 4L) + i * 0.22F) * 3.141592653589793D);
            float orbitX = (float) (Math.cos(orbitAngle) * 34D) + 355F;
            float orbitY = (float) (Math.sin(orbitAngle) * 34D) + 431F;
            Tool.canvas.translate(orbitX, orbitY);
            Tool.canvas.scale(0.7F - i * 0.1F, 0.7F - i * 0.1F);
            buttonPanel.drawPiece(62, 0.0F, 0.0F, (byte) 0);
            Tool.restore();
        }
        Tool.setFontSize(20);
        paint.setColor(-2369270);
        Tool.drawString("客服QQ：" + appKey, screenWidth - 200, screenHeight - 8, 4, paint);
        if (glowVisible) {
            paint.setColor(-1711276033);
            // Pulse radius cycles 5, 7, ... 33 and restarts every 15 frames.
            Tool.canvas.drawCircle(690F, 91F, (frameCount % 15L) * 2L + 5L, paint);
            paint.setColor(-1);
            Tool.drawImage(buttonImages[0], 660F, bobOffset + 35, 20);
        }
        drawFade();
        switch (phase) {
            case 4:
                pauseAction.drawButton(0, 1, 0.0F, 0.0F, false);
                // Each toggle shows image 0 to 2 when off and 3 to 5 when on; exitChoice 1 to 3
                // marks the focused one.
                pauseAction.drawButton(2, Sound.instance.offMisuc ? 0 : 3, 0.0F, 0.0F, exitChoice == 1);
                pauseAction.drawButton(2, Sound.instance.offSound ? 1 : 4, 0.0F, 0.0F, exitChoice == 2);
                pauseAction.drawButton(2, Sound.instance.offVibrator ? 2 : 5, 0.0F, 0.0F, exitChoice == 3);
                break;

            default:
                break;
        }
        // signInDay 1 to 7 is the day highlighted; 0 hides the panel.
        if (signInDay > 0) {
            infoAction.drawPiece(0, 0.0F, 0.0F, (byte) 0);
            paint.setColor(-16777216);
            Tool.fillRect(49F, 91F, 701F, 340F, paint);
            paint.setTextSize(26F);
            // Grid of four columns 176 px apart; the second row is shifted 93 px right and 140 px
            // down. Day 5 (index 4) lands at x 146, y 256.
            infoAction.drawPiece(2, ((signInDay - 1) % 4) * 176 + 53 + ((signInDay - 1) / 4) * 93, ((signInDay - 1) / 4) * 140 + 116, (byte) 0);
            for (byte i = 0; i < 7; i++) {
                infoAction.drawPiece(1, (i % 4) * 176 + 53 + (i / 4) * 93, (i / 4) * 140 + 116, (byte) 0);
                // Each label is drawn four times at 1 px offsets to thicken the text.
                Tool.drawString(dayNames[i], (i % 4) * 176 + 132 + (i / 4) * 93, (i / 4) * 140 + 142, 3, paint);
                Tool.drawString(dayNames[i], (i % 4) * 176 + 133 + (i / 4) * 93, (i / 4) * 140 + 142, 3, paint);
                Tool.drawString(dayNames[i], (i % 4) * 176 + 132 + (i / 4) * 93, (i / 4) * 140 + 143, 3, paint);
                Tool.drawString(dayNames[i], (i % 4) * 176 + 133 + (i / 4) * 93, (i / 4) * 140 + 143, 3, paint);
                // Reward grows 50 per day: day 1 is 100, day 7 is 400.
                Tool.drawString((new StringBuilder(String.valueOf(i * 50 + 100))).append("金币").toString(), (i % 4) * 176 + 132 + (i / 4) * 93, (i / 4) * 140 + 224, 3, paint);
                Tool.drawString((new StringBuilder(String.valueOf(i * 50 + 100))).append("金币").toString(), (i % 4) * 176 + 133 + (i / 4) * 93, (i / 4) * 140 + 224, 3, paint);
                Tool.drawString((new StringBuilder(String.valueOf(i * 50 + 100))).append("金币").toString(), (i % 4) * 176 + 132 + (i / 4) * 93, (i / 4) * 140 + 225, 3, paint);
                Tool.drawString((new StringBuilder(String.valueOf(i * 50 + 100))).append("金币").toString(), (i % 4) * 176 + 133 + (i / 4) * 93, (i / 4) * 140 + 225, 3, paint);
            }

            if (fullUnlockOffer) {
                paint.setTextSize(16F);
                paint.setColor(-7829368);
                Tool.drawString("2元即可全部领取,资费由运营商代收", screenWidth / 2, 390F, 3, paint);
                // Offer mode shows two buttons with focus ids 11 and 12; otherwise only one
                // button, on 11.
                infoAction.drawButton(0, 1, 0.0F, 0.0F, focusIndex == 11);
                infoAction.drawButton(0, 2, 0.0F, 0.0F, focusIndex == 12);
            } else {
                infoAction.drawButton(0, 0, 0.0F, 0.0F, focusIndex == 11);
            }
        }
        drawDialog();
        Tool.canvas.setDrawFilter(null);
    }

    /**
     * A negative backPending hides the popup; 0 or more selects its frame. fadeScale grows 0.1 per
     * drawn frame until it reaches 1, so the caller must lower it to replay the zoom-in.
     */
    void drawFade() {
        if (backPending >= 0) {
            paint.setColor(1996488704);
            Tool.fillRect(0.0F, 0.0F, screenWidth, screenHeight, paint);
            paint.setColor(-1);
            Tool.save();
            Tool.canvas.translate(screenWidth / 2, screenHeight / 2);
            Tool.canvas.scale(fadeScale, fadeScale);
            // flags[3] chooses the popup frame set and the right-hand button image.
            giftAction.drawFrame(flags[3] != 0 ? 0 : 2, backPending, 0.0F, 0.0F, (byte) 0);
            giftAction.drawButton(1, flags[3] == 0 ? 0 : 4, 0.0F, 0.0F, confirmChoice == 2);
            giftAction.drawButton(1, 1, 0.0F, 0.0F, confirmChoice == 1);

            if (fadeScale < 1.0F) {
                fadeScale = (float) ((double) fadeScale + 0.1D);
            }
            Tool.restore();
        }
    }

    /**
     * Reuses exitChoice for its three buttons, the same field that marks focus in the phase 4
     * settings.
     */
    void drawDialog() {
        if (dialogVisible) {
            Tool.save();
            Tool.canvas.translate(screenWidth / 2, screenHeight / 2);
            giftAction.drawFrame(flags[3] == 0 ? 2 : 0, 1, 0.0F, 0.0F, (byte) 0);
            giftAction.drawButton(1, 3, 0.0F, 0.0F, exitChoice == 1);
            giftAction.drawButton(1, 2, 0.0F, 0.0F, exitChoice == 2);
            giftAction.drawButton(1, 1, 0.0F, 0.0F, exitChoice == 3);
            Tool.restore();
        }
    }

    /**
     * The background is drawn without the tick offset used in drawGame, so it does not shake here.
     */
    void drawPause() {
        Tool.canvas.setDrawFilter(drawFilter);
        Tool.save();
        Tool.canvas.translate((-cameraX), (-cameraY));
        map.drawBackground();
        Tool.restore();
        paint.setColor(-1728053248);
        Tool.fillRect(0.0F, 0.0F, screenWidth, screenHeight, paint);
        paint.setColor(-1);
        menuPanel.drawFrame(0, 6, 0.0F, 0.0F, (byte) 0);
        // Frame index is level + 1, so level must match a frame in menuPanel.
        menuPanel.drawFrame(0, level + 1, 0.0F, 0.0F, (byte) 0);
        menuPanel.drawButton(0, 5, 0.0F, 0.0F, focusIndex == 3);
        menuPanel.drawButton(0, 4, 0.0F, 0.0F, focusIndex == 1);
        gunSprite.drawFrameImage(0, (int) frameCount, 269F, 245F, (byte) 0, Tool.LoadImage((new StringBuilder(String.valueOf(actionDir))).append("player0").append(imageExt).toString()));
        gunSprite.drawFrameImage(0, (int) frameCount, 403F, 245F, (byte) 0, Tool.LoadImage((new StringBuilder(String.valueOf(actionDir))).append("player4").append(imageExt).toString()));
        Tool.setFontSize(28);
        paint.setColor(-1);
        Tool.drawString(gameData.tipText, screenWidth >> 1, 140F, 3, paint);
        drawFade();
        Tool.canvas.setDrawFilter(null);
    }

    /**
     * Scrollable contact page; scrollY runs from 0 at the top down to -260 at the bottom.
     */
    void drawContact() {
        Tool.save();
        Tool.canvas.translate((-cameraX), (-cameraY));
        map.drawBackground();
        Tool.restore();
        Tool.canvas.setDrawFilter(drawFilter);
        buttonPanel.drawFrame(1, 9, 0.0F, 0.0F, (byte) 0);
        paint.setColor(-16777216);
        Tool.fillRect(48F, 90F, 704F, 338F, paint);
        paint.setColor(-16768996);
        Tool.fillRect(695F, 120F, 7F, 270F, paint);
        // scroll bar thumb position, clamped to the track
        float scrollOffset = scrollY > 0.0F ? 0.0F : (scrollY < -260F ? 260F : -scrollY);
        buttonPanel.drawPiece(55, 699F, (scrollOffset / 260F) * 270F + 120F, (byte) 0);
        Tool.setClip(100F, 98F, 650F, 320F);
        paint.setColor(-2369270);
        paint.setTextSize(20F);
        Tool.drawString(appKey, 280F, 126F + scrollY, 3, paint);
        Tool.canvas.drawLine(210F, 127F + scrollY, 350F, 127F + scrollY, paint);
        Tool.drawString("1234567890", 210F, 152F + scrollY, 4, paint);
        Tool.drawStringArray(aboutLines, 105F, scrollY + 188F, 26, 20, -5789785);
        Tool.drawString(" 客服电话:", 105F, 126F + scrollY, 4, paint);
        Tool.drawString("  客服QQ : ", 105F, 152F + scrollY, 4, paint);
        Tool.drawString("  开 发 商: 某某游戏工作室", 105F, (float) 786 + scrollY, 4, paint);
    }


}
