package com.alrilix.drio;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import lzy.tool.SmsCallBack;
import lzy.tool.Tool;

/**
 * Paint, camera offsets, the pause flag and the frame counter are static, so every instance reads
 * and writes the same values.
 */
public class GameView extends SurfaceView implements TextWatcher, SurfaceHolder.Callback, TextView.OnEditorActionListener, GameListener,
        ViewListener, Runnable, SmsCallBack {

    /**
     * This paint is shared by all drawing, so any colour or alignment set here stays in effect for
     * later draws until changed again.
     */
    public static Paint paint;
    public static int cellSize = 50;
    public static float cameraX;
    public static float cameraY;
    public static boolean paused;
    /**
     * Drives the pulsing and sliding hint animations; each cycle length comes from the modulus
     * used at the draw call.
     */
    static long frameCount = 0L;
    Bitmap[] buttonImages;
    GoodsCatalog gameData = GoodsCatalog.getInstance();
    Handler handler;
    String[] tipLines;
    public byte state;
    byte gameState;
    byte phase;
    byte tutorialStep;
    /**
     * Added to the y of hint images so they bob; case 23 subtracts it instead because that image
     * is flipped vertically.
     */
    byte bobOffset = 0;
    float fadeScale;
    byte exitChoice;
    float payScale;
    byte confirmChoice;
    byte backPending;

    /**
     * Draws the hint overlay for the current tutorialStep. Steps with no case, including 0 and 13
     * to 19, draw nothing. Steps that subtract cameraX and cameraY from GameAssets.baseY move with
     * the scene; the others stay fixed on screen.
     */
    void drawScene2() {
        switch (tutorialStep) {
            //引导界面
            case 1:
                Tool.drawImage(buttonImages[0], 150.0f, 240.0f, 20);
                Tool.drawStringArray(tipLines, 160.0f, 280.0f, 24, 21, -16777216);
                // 0x99FFFFFF, a partly transparent white. It is set back to opaque white
                // afterwards so later draws on the shared paint are not tinted.
                paint.setColor(-1711276033);
                // The radius repeats every 15 frames, growing from 5 to 33 in steps of 2.
                Tool.canvas.drawCircle(139.0f, 378.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(-1);
                // The image slides right from x = 102 to 177 in steps of 3, then jumps back every
                // 26 frames.
                Tool.drawImage(buttonImages[1], (102 + ((frameCount % 26) * 3)), 320.0f, 20);
                break;
            case 2:
                // translate then scale(-1, 1) mirrors the image horizontally, so it extends to the
                // left of x = 710 instead of the right. save/restore keeps the flip from affecting
                // later draws.
                Tool.canvas.save();
                Tool.canvas.translate(710.0f, 170.0f);
                Tool.canvas.scale(-1.0f, 1.0f);
                Tool.canvas.drawBitmap(buttonImages[0], 0.0f, 0.0f, paint);
                Tool.canvas.restore();
                Tool.drawStringArray(tipLines, 504.0f, 210.0f, 24, 21, -16777216);
                paint.setColor(-1711276033);
                Tool.canvas.drawCircle(748.0f, 305.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(-1);
                Tool.drawImage(buttonImages[1], 726.0f, (225 + bobOffset), 20);
                break;
            case 3:
                Tool.drawImage(buttonImages[0], 380.0f - cameraX, (GameAssets.baseY - cameraY) - 236.0f, 20);
                Tool.drawStringArray(tipLines, 390.0f - cameraX, (GameAssets.baseY - cameraY) - 208.0f, 24, 21, -16777216);
                Tool.drawImage(buttonImages[2], 365.0f - cameraX, ((GameAssets.baseY - cameraY) - 120.0f) + bobOffset, 3);
                break;
            case 4:
                Tool.canvas.save();
                Tool.canvas.translate(328.0f - cameraX, (GameAssets.baseY - cameraY) - 155.0f);
                Tool.canvas.scale(-1.0f, 1.0f);
                Tool.canvas.drawBitmap(buttonImages[0], 0.0f, 0.0f, paint);
                Tool.canvas.restore();
                Tool.drawStringArray(tipLines, 122.0f - cameraX, (GameAssets.baseY - cameraY) - 120.0f, 24, 21, -16777216);
                Tool.drawImage(buttonImages[2], 365.0f - cameraX, ((GameAssets.baseY - cameraY) - 180.0f) + bobOffset, 3);
                break;
            case 5:
                Tool.drawImage(buttonImages[0], 150.0f, 240.0f, 20);
                Tool.drawImage(buttonImages[2], 470.0f - cameraX, ((GameAssets.baseY - cameraY) + 48.0f) + bobOffset, 3);
                Tool.drawStringArray(tipLines, 160.0f, 280.0f, 24, 21, -16777216);
                break;
            case 6:
                Tool.canvas.save();
                Tool.canvas.translate(690.0f, 250.0f);
                Tool.canvas.scale(-1.0f, 1.0f);
                Tool.canvas.drawBitmap(buttonImages[0], 0.0f, 0.0f, paint);
                Tool.canvas.restore();
                Tool.drawStringArray(tipLines, 484.0f, 280.0f, 24, 21, -16777216);
                Tool.drawImage(buttonImages[1], 703.0f, (310 + bobOffset), 20);
                paint.setColor(-1711276033);
                Tool.canvas.drawCircle(724.0f, 408.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(-1);
                break;
            case (byte) 7:
                Tool.canvas.save();
                Tool.canvas.translate(580.0f, 280.0f);
                Tool.canvas.scale(-1.0f, 1.0f);
                Tool.canvas.drawBitmap(buttonImages[0], 0.0f, 0.0f, paint);
                Tool.canvas.restore();
                Tool.drawStringArray(tipLines, 375.0f, 310.0f, 24, 21, -16777216);
                paint.setColor(-1711276033);
                Tool.canvas.drawCircle(610.0f, 432.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(-1);
                Tool.drawImage(buttonImages[1], 583.0f, (345 + bobOffset), 20);
                break;
            case (byte) 8:
                Tool.canvas.save();
                Tool.canvas.translate(315.0f - cameraX, (GameAssets.baseY - cameraY) - 180.0f);
                Tool.canvas.scale(-1.0f, 1.0f);
                Tool.canvas.drawBitmap(buttonImages[0], 0.0f, 0.0f, paint);
                Tool.canvas.restore();
                Tool.drawStringArray(tipLines, 110.0f - cameraX, (GameAssets.baseY - cameraY) - 150.0f, 24, 21, -16777216);
                break;
            case (byte) 9:
                Tool.canvas.save();
                Tool.canvas.translate(480.0f, 265.0f);
                Tool.canvas.scale(-1.0f, 1.0f);
                Tool.canvas.drawBitmap(buttonImages[0], 0.0f, 0.0f, paint);
                Tool.canvas.restore();
                Tool.drawStringArray(tipLines, 273.0f, 297.0f, 24, 21, -16777216);
                paint.setColor(-1711276033);
                Tool.canvas.drawCircle(493.0f, 434.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(-1);
                Tool.drawImage(buttonImages[1], 470.0f, (348 + bobOffset), 20);
                break;
            case (byte) 10:
                Tool.canvas.save();
                Tool.canvas.translate(58.0f, 60.0f);
                Tool.canvas.scale(1.0f, 1.0f);
                Tool.canvas.drawBitmap(buttonImages[0], 0.0f, 0.0f, paint);
                Tool.canvas.restore();
                paint.setColor(-16777216);
                paint.setTextSize(21.0f);
                Tool.drawString("点击免费获得一次", 77.0f, 90.0f, 4, paint);
                Tool.drawStringArray(tipLines, 77.0f, 114.0f, 24, 21, -1114112);
                paint.setColor(-1711276033);
                Tool.canvas.drawCircle(58.0f, 200.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(-1);
                Tool.drawImage(buttonImages[1], 24.0f, (110 + bobOffset), 20);
                break;
            case (byte) 11:
                Tool.canvas.save();
                Tool.canvas.translate(720.0f, 60.0f);
                Tool.canvas.scale(-1.0f, 1.0f);
                Tool.canvas.drawBitmap(buttonImages[0], 0.0f, 0.0f, paint);
                Tool.canvas.restore();
                Tool.drawStringArray(tipLines, 515.0f, 90.0f, 24, 21, -16777216);
                paint.setColor(-1711276033);
                Tool.canvas.drawCircle(751.0f, 200.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(-1);
                Tool.drawImage(buttonImages[1], 727.0f, (110 + bobOffset), 20);
                break;
            case (byte) 12:
                Tool.drawImage(buttonImages[0], 560.0f - cameraX, (GameAssets.baseY - cameraY) - 190.0f, 20);
                Tool.drawStringArray(tipLines, 570.0f - cameraX, (GameAssets.baseY - cameraY) - 160.0f, 24, 21, -16777216);
                break;
            case (byte) 20:
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(-1711276033);
                Tool.canvas.drawCircle(308.0f, 283.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(-16586756);
                // The outer rectangle is 4 px larger on every side than the inner one, so the
                // outer colour shows as a border.
                Tool.canvas.drawRoundRect(new RectF(300.0f, 310.0f, 474.0f, 409.0f), 10.0f, 10.0f, paint);
                paint.setColor(-10461088);
                Tool.canvas.drawRoundRect(new RectF(304.0f, 314.0f, 470.0f, 405.0f), 9.0f, 9.0f, paint);
                Tool.drawStringArray(tipLines, 310.0f, 340.0f, 24, 21, -1);
                Tool.drawImage(buttonImages[0], 286.0f, (205 + bobOffset), 20);
                break;
            case (byte) 21:
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(-1711276033);
                Tool.canvas.drawCircle(116.0f, 162.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(-16586756);
                Tool.canvas.drawRoundRect(new RectF(150.0f, 180.0f, 284.0f, 259.0f), 10.0f, 10.0f, paint);
                paint.setColor(-10461088);
                Tool.canvas.drawRoundRect(new RectF(154.0f, 184.0f, 280.0f, 255.0f), 9.0f, 9.0f, paint);
                Tool.drawStringArray(tipLines, 160.0f, 215.0f, 24, 21, -1);
                Tool.drawImage(buttonImages[0], 95.0f, (75 + bobOffset), 20);
                break;
            case (byte) 22:
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(-1711276033);
                Tool.canvas.drawCircle(644.0f, 428.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(-16586756);
                Tool.canvas.drawRoundRect(new RectF(568.0f, 304.0f, 718.0f, 363.0f), 10.0f, 10.0f, paint);
                paint.setColor(-10461088);
                Tool.canvas.drawRoundRect(new RectF(572.0f, 308.0f, 714.0f, 359.0f), 9.0f, 9.0f, paint);
                Tool.drawStringArray(tipLines, 588.0f, 338.0f, 24, 21, -1);
                Tool.drawImage(buttonImages[0], 618.0f, (375 + bobOffset), 20);
                break;
            case (byte) 23:
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(-1711276033);
                Tool.canvas.drawCircle(46.0f, 30.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(-16586756);
                Tool.canvas.drawRoundRect(new RectF(60.0f, 55.0f, 184.0f, 114.0f), 10.0f, 10.0f, paint);
                paint.setColor(-10461088);
                Tool.canvas.drawRoundRect(new RectF(64.0f, 59.0f, 180.0f, 110.0f), 9.0f, 9.0f, paint);
                Tool.drawStringArray(tipLines, 72.0f, 80.0f, 24, 21, -1);
                // A y scale of -1 flips the image vertically.
                Tool.drawRegion(buttonImages[0], 0, 0, buttonImages[0].getWidth(), buttonImages[0].getHeight(), 1.0f, -1.0f, 30.0f, 100 - bobOffset);
                break;
            case (byte) 24:
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(-1711276033);
                Tool.canvas.drawCircle(692.0f, 425.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(-16586756);
                Tool.canvas.drawRoundRect(new RectF(438.0f, 300.0f, 612.0f, 379.0f), 10.0f, 10.0f, paint);
                paint.setColor(-10461088);
                Tool.canvas.drawRoundRect(new RectF(442.0f, 304.0f, 608.0f, 375.0f), 9.0f, 9.0f, paint);
                Tool.drawStringArray(tipLines, 450.0f, 330.0f, 24, 21, -1);
                Tool.drawImage(buttonImages[0], 666.0f, (345 + bobOffset), 20);
                break;
            default:
                break;
        }
    }

    /**
     * Writes only on change. The flag is static, so it affects every instance.
     */
    public void setBackStage(boolean z) {
        if (paused != z) {
            paused = z;
        }
    }

    /**
     * Pausing works only from phase 0. It moves to phase 2 and resets exitChoice. Resuming works
     * only from phase 2. Calls made in any other phase do nothing.
     */
    void setGamePause(boolean z) {
        if (z) {
            if (this.phase == (byte) 0) {
                this.exitChoice = (byte) 0;
                this.phase = (byte) 2;
                return;
            }
            return;
        } else if (this.phase == (byte) 2) {
            this.phase = (byte) 0;
            return;
        } else {
            return;
        }
    }

    /**
     * Does nothing unless state is 8 or 3. In both, true opens phase 4. False returns to phase 2
     * in state 8 and to phase 0 in state 3. exitChoice is reset only in state 8.
     */
    void setOpenUI(boolean z) {
        if (this.state == (byte) 8) {
            this.exitChoice = (byte) 0;
            if (z) {
                this.phase = (byte) 4;
                return;
            } else {
                this.phase = (byte) 2;
                return;
            }
        }
        if (this.state == (byte) 3) {
            if (z) {
                this.phase = (byte) 4;
                return;
            } else {
                this.phase = (byte) 0;
                return;
            }
        }
    }

    /**
     * Values 1 to 4 map to purchaseCounts[0..3], and the tip shows only while that count is 0.
     * Value 0 and values of 5 or more always show it. The i == 0 test comes first, so index -1 is
     * never read for 0.
     */
    void setPayTip(int i) {
        if (i == 0 || i >= 5 || this.gameData.purchaseCounts[i - 1] == 0) {
            this.backPending = (byte) i;
            // Starting values are reset on every accepted call, so a repeated call restarts from
            // the same point.
            this.fadeScale = 0.5f;
            this.payScale = 0.2f;
            this.confirmChoice = (byte) 0;
            // Value 6 shows the tip but sends no analytics event.
            if (i != 6) {
                HashMap hashMap = new HashMap();
                // The event name is taken from eventTypeNames at i + 4. For example, i = 0 reads
                // entry 4 and i = 5 reads entry 9.
                hashMap.put("type", eventTypeNames[i + 4]);
                MobclickAgent.onEvent(MainActivity.instance, "LiBao_Count", hashMap);
            }
        }
    }
}
