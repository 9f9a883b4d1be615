package com.alrilix.drio;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import lzy.tool.Joystick;
import lzy.tool.SmsCallBack;
import lzy.tool.Sound;
import lzy.tool.Tool;

public class GameView extends SurfaceView implements TextWatcher,
		SurfaceHolder.Callback, TextView.OnEditorActionListener, Screen, ButtonListener,
		Runnable, SmsCallBack {
	static int screenWidth;
	static int screenHeight;
	static Bitmap bombImage;
	static Bitmap bloodImage;
	static Bitmap[] dankeImages;
	static float scaleY;
	static long frameCount = 0;
	public static int cellSize = 50;

	public static Paint paint;
	public static boolean paused;
	public static float cameraX;
	public static float cameraY;

	byte chapter;
	boolean dataReady;
	byte mode;
	short bonusCount;

	Bitmap[] numberImages;
	GameAssets map;

	byte phase;
	Gun gunSprite;
	Gun buttonPanel;
	Gun pauseAction;
	Gun bottomButtons;

	Gun gunAction;
	Gun shopAction;
	short score;
	short comboHits;
	byte chargeLevel;
	byte chargeMax;
	byte exitChoice;
	public byte levelIndex;
	public byte stageIndex;

	public static String actionDir = "action/";
	public static String imageDir = "image/";
	public static byte[] flags = new byte[10];
	static Gun actionBullet = null;
	Bitmap hitImage;
	Joystick joystick;
	Player player;
	GameData gameData = GameData.getInstance();
	Vector bullets = new Vector<>();
	Vector bubbles = new Vector<>();
	Vector bullets2 = new Vector<>();
	Vector enemies = new Vector<>();
	Vector allies = new Vector<>();
	Vector sparks = new Vector<>();
	Vector animations = new Vector<>();
	Vector cards = new Vector<>();
	Vector dropList = new Vector<>();
	private byte[] keyOrderA;
	private byte[] keyOrderB;
	private byte idleTicks;
	private SurfaceHolder surfaceHolder;
	Handler handler;
	/**
	 * Clears no flags and sets 0x3, which is anti-aliasing plus bitmap filtering.
	 */
	PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 0x3);
	GPoint touchPoint2;
	byte[] itemIds = new byte[] { 13, 14, 12, 9, 5 };
	String[] itemNames = new String[5];
	byte gameState;
	byte tutorialStep;
	byte focusIndex;
	Path arrowPath;
	byte itemIndex;
	float fps;

	void drawScene() {
		// Everything until the matching restore is drawn in world coordinates. The HUD after it is
		// drawn in screen coordinates.
		Tool.save();
		// camera position plus shake offset
		Tool.canvas.translate(-cameraX + keyOrderA[idleTicks], -cameraY
				+ keyOrderB[idleTicks]);
		map.drawWorld();

		Tool.setFontSize(22);
		for (int i = bullets.size() - 1; i >= 0; i--) {
			((Hint) bullets.elementAt(i)).draw(actionBullet);
		}

		// players outside the visible area get a value and a direction arrow
		Tool.canvas.setDrawFilter(drawFilter);
		for (int i = enemies.size() - 1; i >= 0; i--) {
			((Player) enemies.elementAt(i)).draw();
			Player enemy = (Player) enemies.elementAt(i);
			if (enemy.status == 1) {
				continue;
			}
			float arrowX = 0, arrowY = 0;
			// The cast applies before the halving, so 151.7 becomes 151 and then 75. A player at
			// baseY shows 100.
			int healthDisplay = (int) (GameAssets.baseY + 200 - enemy.posY) / 2;
			paint.setColor(Color.WHITE);
			// The edges are tested top, left, right, bottom with an 80 px margin, so a player off
			// a corner gets the top arrow.
			if (enemy.posY < 80 + cameraY) {
				arrowX = enemy.posX;
				arrowY = cameraY + 120;
				Tool.drawString(healthDisplay + "", 14 + arrowX, 28 + arrowY,
						3, paint);
			} else if (enemy.posX < 80 + cameraX) {
				arrowX = cameraX + 100;
				arrowY = cameraY + 300;
				Tool.drawString(healthDisplay + "", 10 + arrowX, arrowY,
						4, paint);
			} else if (enemy.posX >= cameraX + screenWidth - 80) {
				arrowX = cameraX + screenWidth - 100;
				arrowY = cameraY + 300;
				Tool.drawString(healthDisplay + "", arrowX - 20, arrowY,
						8, paint);
			} else if (enemy.posY >= screenHeight + cameraY - 80) {
				arrowX = enemy.posX;
				arrowY = screenHeight + cameraY - 120;
				Tool.drawString(healthDisplay + "", 14 + arrowX, arrowY - 5,
						3, paint);
			}

			// An arrowX of 0 means no edge test matched, so no arrow is drawn.
			if (arrowX != 0) {
				// The baseY terms cancel, leaving atan2(dx, arrowY - posY). The result is in
				// radians and is converted to degrees for rotate.
				float angle = (float) Math.atan2(enemy.posX - arrowX,
						GameAssets.baseY - enemy.posY - GameAssets.baseY + arrowY);
				Tool.save();
				Tool.canvas.translate(arrowX, arrowY);
				Tool.canvas.rotate((float) (angle / Math.PI * 180));
				if (enemy.team == 1) {
					paint.setColor(Color.GREEN);
				} else {
					paint.setColor(Color.RED);
				}
				Tool.canvas.drawPath(arrowPath, paint);
				Tool.restore();
			}
		}

		for (int i = bullets2.size() - 1; i >= 0; i--) {
			((Pickup) bullets2.elementAt(i)).draw();
		}

		for (int i = bubbles.size() - 1; i >= 0; i--) {
			((HitZone) bubbles.elementAt(i)).draw(bombImage);
		}

		// draw score popups
		for (int i = cards.size() - 1; i >= 0; i--) {
			((ScorePopup) cards.elementAt(i)).draw(numberImages[1], hitImage);
		}

		if (tutorialStep > 5 && tutorialStep < 9) {
			drawEffects();
		}

		for (int i = dropList.size() - 1; i >= 0; i--) {
			((Drop) dropList.elementAt(i)).draw();
		}
		// Sparks and fragments are drawn without anti-aliasing or bitmap filtering.
		Tool.canvas.setDrawFilter(null);

		for (int i = sparks.size() - 1; i >= 0; i--) {
			((Spark) sparks.elementAt(i)).draw(bloodImage);
		}

		for (int i = animations.size() - 1; i >= 0; i--) {
			Fragment effect = (Fragment) animations.elementAt(i);
			effect.draw(dankeImages[effect.imageIndex]);
		}

		Tool.restore();
		map.drawOverlay();
		joystick.draw();

		paint.setColor(Color.BLACK);

		Tool.canvas.setDrawFilter(drawFilter);
		buttonPanel.drawFrame(0, 0, 0.0f, 0.0f, false);
		buttonPanel.drawFrame(0, 1, 0.0f, 0.0f, gameState == 1 ? true : false);
		buttonPanel.drawFrame(0, 2, 0.0f, 0.0f, gameState == 2 ? true : false);
		buttonPanel.drawFrame(0, 3, 0.0f, 0.0f, gameState == 3 ? true : false);

		paint.setColor(0xFFFAF100);
		paint.setTextSize(16);
		buttonPanel.drawFrame(0, 4, 0.0f, 0.0f, gameState == 4 ? true : false);
		// Tutorial steps 9, 10 and 11 mark one item button each as free. Otherwise the owned count
		// is shown, or the price only while flags[3] is 0.
		if (tutorialStep == 9) {
			Tool.drawString("免费", 493, 464, 3, paint);
		} else if (gameData.itemCounts[0] > 0) {
			Tool.drawString(gameData.itemCounts[0] + "个", 495, 463,
					3, paint);
		} else if (flags[3] == 0) {
			Tool.drawString("10元5次", 495, 463, 3, paint);
		}

		buttonPanel.drawFrame(0, 5, 0.0f, 0.0f, gameState == 5 ? true : false);
		if (tutorialStep == 10) {
			Tool.drawString("免费", 50, 235, 3, paint);
		} else if (gameData.itemCounts[2] > 0) {
			Tool.drawString(gameData.itemCounts[2] + "个", 53, 230, 3, paint);
		} else if (flags[3] == 0) {
			Tool.drawString("10元5次", 53, 230, 3, paint);
		}

		if (player.secondaryCount == 0 && flags[3] == 0) {
			Tool.drawString("6元无限", 612, 464, 3, paint);
		}
		// Frame 7 is highlighted by gameState 6, unlike the other buttons, where frame and state
		// match.
		buttonPanel.drawFrame(0, 7, 0.0f, 0.0f, gameState == 6 ? true : false);

		if (tutorialStep == 11) {
			Tool.drawString("免费", 750, 235, 3, paint);
		} else if (gameData.itemCounts[1] > 0) {
			Tool.drawString(gameData.itemCounts[1] + "个", 753, 230, 3, paint);
		} else if (flags[3] == 0) {
			Tool.drawString("10元5次", 753, 230, 3, paint);
		}

		paint.setColor(0xFFBDFF00);
		paint.setTextSize(40);
		if (player.primaryUnlimited) {
			Tool.fillRect(200, 25, 10, 2, paint);
			Tool.fillRect(200 + 12, 25, 10, 2, paint);
		} else {
			Tool.drawNumReturnWidth(numberImages[0], player.primaryCount, 200 + 5, 14, 10,
					0, 0);
		}

		if (player.secondaryUnlimited) {
			Tool.fillRect(123, 25, 10, 2, paint);
			Tool.fillRect(135, 25, 10, 2, paint);
		} else {
			Tool.drawNumReturnWidth(numberImages[0], player.secondaryCount, 123 + 5, 14, 10,
					0, 0);
		}
		Tool.drawNumReturnWidth(numberImages[0], player.deathCount, 55, 14, 10, 0, 0);
		paint.setColor(Color.BLACK);
		paint.setTextSize(36);

		if (tutorialStep > 0 && tutorialStep < 13) {
			drawScene2();
		}

		if (mode == 2) {
			paint.setColor(0xFABBFC01);
			paint.setTextSize(30);
			Tool.drawString("+", 582, 38, 4, paint);
			// The bonus counter is shown one lower than stored.
			Tool.drawNumReturnWidth(numberImages[0], bonusCount - 1,
					602, 15, 10, 0, 0);
		} else {
			int teammateIndex = 0;
			// Index 0 is skipped. Only team-2 players not in allies are listed, 74 px apart (x =
			// 588, 662, 736), with a separator frame before every entry after the first.
			for (byte i = 1; i < enemies.size(); i++) {
				Player teammate = (Player) enemies.elementAt(i);
				if (allies.contains(teammate) || teammate.team != 2) {
					continue;
				}

				if (teammateIndex > 0) {
					buttonPanel.drawFrameTransformed(0, 6, 0.0f, 0.0f, (byte) 0);
				}

				Tool.drawNumReturnWidth(numberImages[0], teammate.deathCount,
						teammateIndex * 74 + 588, 15, 10, 0, 0);
				teammateIndex++;
			}
		}

		// draw phase-specific UI elements
		switch (phase) {
		case 1:
			if (mode == 1) {
				bottomButtons.drawFrameTransformed(0, 11, 0.0f, 0.0f, (byte) 0);
			} else {
				bottomButtons.drawFrameTransformed(0, 4, 0.0f, 0.0f, (byte) 0);
			}

			// Selects one frame per ten charge points, so a charge of 37 draws frame 3.
			bottomButtons.drawFrameTransformed(0, chargeLevel / 10, 0.0f, 0.0f, (byte) 0);
			bottomButtons.drawFrame(0, (flags[3] == 0) ? 10 : 7, 0.0f, 0.0f,
					exitChoice == 2);
			bottomButtons.drawFrame(0, (chargeMax == 0) ? 8 : 6, 0.0f, 0.0f,
					exitChoice == 1);

			paint.setTextSize(16);
			paint.setColor(0xFF666666);
			if (itemIndex < 5) {
				Tool.drawString(itemNames[itemIndex], 277, 338, 4, paint);
				gunAction.drawScaled(itemIndex, 397.0f, 313.0f,
						0.5f + frameCount % 20L * 0.005f, (byte) 0);
				if (gameData.purchased[itemIds[itemIndex]]) {
					Tool.save();
					Tool.canvas.translate(422.0f, 310.0f);
					Tool.canvas.rotate(-30.0f);
					paint.setColor(0xFFF00000);
					Tool.drawRect(-10, 2, 74, 30, paint);
					Tool.drawRect(-9, 3, 72, 28, paint);
					paint.setTextSize(22);
					Tool.drawString("已购买", -7, 24, 4, paint);
					Tool.restore();
				}
			} else {
				Tool.drawString("10元", 277, 338, 4, paint);
				shopAction.drawAction(9, 400.0f, 313.0f, (byte) 0);
			}
			paint.setColor(Color.WHITE);
			paint.setTextSize(30);
			Tool.drawString("" + comboHits, 355, 167, 4, paint);
			// Lives left are 3 minus deaths, clamped at 0, so 5 deaths show 0. The cap of 4 only
			// applies if deathCount is negative.
			Tool.drawString(
					""
							+ Math.min(Math.max(3 - player.deathCount, 0), 4),
					355, 213, 4, paint);
			Tool.drawString("" + score, 355, 256, 4, paint);
			break;

		case 2:
			bottomButtons.drawFrameTransformed(0, 5, 0.0f, -26.0f, (byte) 0);
			pauseAction.drawFrame(0, 0, 0.0f, 0.0f, false);
			pauseAction.drawFrame(1, 0, 0.0f, 0.0f, exitChoice == 1);
			pauseAction.drawFrame(1, 1, 0.0f, 0.0f, exitChoice == 2);
			pauseAction.drawFrame(1, 2, 0.0f, 0.0f, exitChoice == 3);
			bottomButtons.drawFrame(0, 9, 0.0f, -26.0f, exitChoice == 4);
			paint.setTextSize(16);
			paint.setColor(0xFF666666);
			if (itemIndex < 5) {
				Tool.drawString(itemNames[itemIndex], 277, 375, 4, paint);
				gunAction.drawScaled(itemIndex, 397.0f, 342.0f,
						0.5f + frameCount % 20L * 0.005f, (byte) 0);

				// Leaving the switch here skips the "purchased" stamp for unbought items.
				if (!gameData.purchased[itemIds[itemIndex]]) {
					break;
				}

				Tool.save();
				Tool.canvas.translate(422.0f, 342.0f);
				Tool.canvas.rotate(-30.0f);
				paint.setColor(0xFFF00000);
				Tool.drawRect(-10, 2, 74, 30, paint);
				Tool.drawRect(-9, 3, 72, 28, paint);
				paint.setTextSize(22);
				Tool.drawString("已购买", -7, 24, 4, paint);
				Tool.restore();
			} else {
				Tool.drawString("10元", 277, 375, 4, paint);
				shopAction.drawAction(9, 400.0f, 342.0f, (byte) 0);
			}
			break;

		case 4:
			pauseAction.drawFrame(0, 1, 0.0f, 0.0f, false);
			// Each toggle shows frames 0 to 2 when switched off and frames 3 to 5 when switched
			// on.
			pauseAction.drawFrame(2, Sound.instance.offMisuc ? 0 : 3, 0.0f, 0.0f,
					exitChoice == 1);
			pauseAction.drawFrame(2, Sound.instance.offSound ? 1 : 4, 0.0f, 0.0f,
					exitChoice == 2);
			pauseAction.drawFrame(2, Sound.instance.offVibrator ? 2 : 5, 0.0f, 0.0f,
					exitChoice == 3);
			break;

		default:
			break;
		}

		drawCardGame();
		drawFade();
		drawDialog();
		Tool.canvas.setDrawFilter(null);
	}

	@Override
	public void run() {
		while (true) {
			if (paused) {
				try {
					Thread.sleep(1000L);
					continue;
				} catch (Exception e) {
				}
			}

			long timestamp = System.currentTimeMillis();
			try {
				update();
				// Drawing holds the holder lock so surface callbacks on other threads cannot
				// change the surface mid-frame.
				synchronized (surfaceHolder) {
					drawFrame();
				}
				try {
					// A failure while posting the frame ends the render thread for good, while any
					// other exception is only printed and the loop keeps running.
					postFrame();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				long sleepTime = System.currentTimeMillis() - timestamp;
				// cellSize doubles as the frame period: 50 ms gives about 20 frames per second,
				// and a frame that took 30 ms sleeps the remaining 20.
				if (sleepTime < cellSize) {
					Thread.sleep(cellSize - sleepTime);
				}
				long frameTime = System.currentTimeMillis() - timestamp;
				// frameTime is at least cellSize here, so this never divides by zero while
				// cellSize stays positive. The division is on longs: 1000 / 65 gives 15, not
				// 15.38.
				fps = 1000L / frameTime;
				frameCount++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
