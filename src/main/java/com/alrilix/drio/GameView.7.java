package com.alrilix.drio;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import java.util.Vector;

import lzy.tool.GPoint;
import lzy.tool.SmsCallBack;
import lzy.tool.Sound;
import lzy.tool.Tool;
import lzy.widget.Panel;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameView extends SurfaceView implements TextWatcher, SurfaceHolder.Callback, TextView.OnEditorActionListener,
		GameListener, Drawable, Runnable, SmsCallBack {
	static int screenWidth;
	static int screenHeight;
	static byte sceneId;
	static float scaleX;
	static float scaleY;
	public static Paint paint;
	public static boolean paused;
	public static float cameraX;
	public static float cameraY;
	static long frameCount = 0L;
	public static GameView instance = null;
	public static int cellSize = 50;
	public static String imageExt = ".png";
	public static boolean silentMode = false;
	public static byte[] flags = new byte[10];
	public static byte hitEffectId = 12;
	public static byte keyItemEffect = 17;
	public static byte dustEffect = 18;
	public static final byte RIVAL_ID = 14;
	float dragOffset;
	float fps;
	Panel panel;
	Panel popupPanel;
	short frameTimer;
	byte menuIndex;
	byte subState;
	JSONObject serverData;
	boolean dataReady;
	byte failedRequest;
	byte payItemId;
	byte giftIndex;
	GameAssets map;
	String serverMessage;
	Player player;
	byte bombPower;
	String[] tipLines;
	short bonusCount;
	short score;
	String tipText;
	short loadStepA;
	short loadStepB;
	public byte state;
	public boolean dialogVisible;
	public boolean glowVisible;
	Handler handler;
	byte[] itemCounts = new byte[3];
	TouchState touchState = TouchState.TOUCH_NONE;
	byte[] itemIds = new byte[] { 13, 14, 12, 9, 5 };
	float[] barValue = new float[4];
	float[] barTarget = new float[4];
	float[] barStep = new float[4];
	GameData gameData = GameData.getInstance();
	Vector bullets = new Vector<>();
	Vector bubbles = new Vector<>();
	Vector bullets2 = new Vector<>();
	Vector enemies = new Vector<>();
	Vector allies = new Vector<>();
	Vector animations = new Vector<>();
	Vector dropList = new Vector<>();
	String[] enemyNames;
	Bitmap[] bitmaps2;
	private SurfaceHolder surfaceHolder;
	GPoint touchPoint;
	GPoint dragAnchor;
	GPoint touchPoint2;
	byte cursor;
	Thread gameThread;
	byte tutorialStep;
	/**
	 * 0 while a request waits, 1 on success, 2 on a server error, 3 when no reply came.
	 */
	byte requestState;
	short handsShake;
	byte itemIndex;

	// advances the tutorial once the player has done what the current tip asks, then moves the camera
	public void updateTutorial() {
		switch (tutorialStep) {
		case 1:
			if (Math.abs(player.velocityX) > 0) {
				tutorialStep = 2;
				Tool.setFontSize(21);
				tipLines = Tool.getStringArray("点击跳跃按钮控制人物跳跃", 160);
				((Player) enemies.get(1)).actionFlag = 1;
			}
			break;
		case 2:
			if (player.velocityY < 0) {
				tutorialStep = 3;
				Tool.setFontSize(21);
				tipLines = Tool.getStringArray("走到这里点击跳跃触碰目标", 160);
			}
			break;
		case 3:
			if (Tool.isPointColl(player.posX, player.posY, 313, GameAssets.floorY - 90, 120, 20)) {
				// Touching the target goes straight to step 5, the same tip that step 4 gives.
				tutorialStep = 5;
				Tool.setFontSize(21);
				tipLines = Tool.getStringArray("滑动摇杆向下使人物下落一层", 160);
			}
			break;
		case 4:
			if (Tool.isPointColl(player.posX, player.posY, 313, GameAssets.floorY - 130, 120, 20)) {
				tutorialStep = 5;
				Tool.setFontSize(21);
				tipLines = Tool.getStringArray("滑动摇杆向下使人物下落一层", 160);
			}
			break;
		case 5:
			if (Tool.isPointColl(player.posX, player.posY, 460, GameAssets.floorY + 60, 40, 25)) {
				tutorialStep++;
				Tool.setFontSize(21);
				tipLines = Tool.getStringArray("按开枪键对目标进行射击", 160);
			}
			break;
		case 6:
			for (short i = 0; i < bullets.size(); i++) {
				if (Tool.isPointColl(((Hint) bullets.get(i)).x, ((Hint) bullets.get(i)).y, 610,
								GameAssets.floorY + GameAssets.floorHeight - 57, 40, 40)) {
					// At most one bullet is counted per frame. The break leaves the loop right
					// after the removal shifts the later indices.
					bullets.remove(i);
					itemCounts[0]++;
					addDrop(620, GameAssets.floorY + GameAssets.floorHeight - 30,
							keyItemEffect, (byte) 0);
					if (itemCounts[0] == 3) {
						tutorialStep++;
						addDrop(620, GameAssets.floorY + GameAssets.floorHeight, dustEffect,
								(byte) 0);
						Tool.setFontSize(21);
						tipLines = Tool.getStringArray("按手雷键扔出手雷(按住时间越久丢的越远)", 160);
					}
					break;
				}
			}
			break;
		case 7:
			for (int i = 0; i < dropList.size(); i++) {
				if (((Drop) dropList.get(i)).type == hitEffectId
						&& GPoint.length(((Drop) dropList.get(i)).x - 700,
								((Drop) dropList.get(i)).y - GameAssets.floorY
										+ GameAssets.floorHeight) < 160) {
					tutorialStep++;
					itemCounts[0] = 0;
					Tool.setFontSize(21);
					addDrop(700, GameAssets.floorY + GameAssets.floorHeight, dustEffect,
							(byte) 0);
					tipLines = Tool.getStringArray("拾取武器箱子获得更好的武器", 160);
					bullets2.add(new Pickup(map, map.spawnPoints[0][0], 350));
					bombPower = 10;
					player.frozen = false;
				}
			}
			break;
		case 8:
			if (bullets2.size() == 0) {
				// Once the pickup list is empty, the tutorial jumps to step 12.
				tutorialStep = 12;
				Tool.setFontSize(21);
				tipLines = Tool.getStringArray("把所有敌人击落到台子下面游戏胜利", 160);
			}
			break;
		default:
			break;
		}
		// The camera keeps the player centred but stays inside the map. The upper limit is applied
		// last, so a map smaller than the screen gives a negative offset.
		touchPoint2.x = Math.max(0, player.posX - screenWidth / 2);
		touchPoint2.y = Math.max(0, player.posY - screenHeight / 2);
		touchPoint2.x = Math.min(touchPoint2.x, GameAssets.mapWidth - screenWidth);
		touchPoint2.y = Math.min(touchPoint2.y, GameAssets.mapHeight - screenHeight);
		// the camera eases halfway towards its target each frame
		GameView.cameraX += (touchPoint2.x - GameView.cameraX) / 2;
		GameView.cameraY += (touchPoint2.y - GameView.cameraY) / 2;
	}

	/**
	 * The cast truncates, so Math.random() * 3 adds 0 to 2. Scene 2 gives 7 to 9, scenes 3 and 7
	 * give 15 to 17, scenes 4 and 15 give 11 to 14, scenes 5, 6 and 13 give 5 to 17, scenes 12, 14
	 * and 21 give 5 to 18, scene 19 gives 10 to 14, the last group gives 5 to 19, and any other
	 * scene gives 0.
	 */
	void rollSpawnCooldown() {
		bombPower = 0;
		switch (sceneId) {
		case 2:
			bombPower = 7;
			bombPower += (byte) (Math.random() * 3);
			break;
		case 3:
		case 7:
			bombPower = 15;
			bombPower += (byte) (Math.random() * 3);
			break;
		case 4:
		case 15:
			bombPower = 11;
			bombPower += (byte) (Math.random() * 4);
			break;
		case 5:
		case 6:
		case 13:
			bombPower = 5;
			bombPower += (byte) (Math.random() * 13);
			break;
		case 12:
		case 14:
		case 21:
			bombPower = 5;
			bombPower += (byte) (Math.random() * 14);
			break;
		case 19:
			bombPower = 10;
			bombPower += (byte) (Math.random() * 5);
			break;
		case 1:
		case 9:
		case 10:
		case 11:
		case 18:
		case 20:
		case 22:
		case 23:
			bombPower = 5;
			bombPower += (byte) (Math.random() * 15);
			break;
		default:
			break;
		}
	}

	/**
	 * Waves 0 to 14 give one enemy of level 5 to 19. Wave 15 adds a second enemy that acts as the
	 * rival. Later waves use level bonusCount % 15 + 5 with defence 10, or defence 18 from wave 30
	 * on. bonusCount is raised only at the end, so every check sees this wave's number.
	 */
	public void spawnWave() {
		if (bonusCount < 15) {
			// The name index needs at least one name in enemyNames.
			Enemy e = new Enemy((byte) ((bonusCount + 2) % 10),
					(byte) (bonusCount + 5), enemyNames[bonusCount
							% enemyNames.length], this, GameAssets.mapWidth / 2 + 140,
					-130, (byte) 2, map, (byte) 4);
			e.setAggressive(true);
			enemies.add(e);
		} else if (bonusCount == 15) {
			Enemy e = new Enemy((byte) ((bonusCount + 1) % 10), (byte) 5,
					enemyNames[bonusCount % enemyNames.length], this,
					GameAssets.mapWidth / 2 + 140, -130, (byte) 2, map, (byte) 4);
			enemies.add(e);
			e.setAggressive(true);
			e = new Enemy((byte) ((bonusCount + 2) % 10), (byte) 6,
					enemyNames[bonusCount % (enemyNames.length - 1) + 1], this,
					GameAssets.mapWidth / 2 + 170, -130, (byte) 2, map, (byte) 5);
			enemies.add(e);
			e.setAggressive(true);
			e.behavior = RIVAL_ID;
		} else if (bonusCount < 30) {
			Enemy e = new Enemy((byte) ((bonusCount + 2) % 10),
					(byte) (bonusCount % 15 + 5), enemyNames[bonusCount
							% (enemyNames.length - 1) + 1], this,
					GameAssets.mapWidth / 2 + 130 + (frameCount % 40), -130, (byte) 2,
					map, (byte) 5);
			enemies.add(e);
			e.setAggressive(true);
			e.behavior = (byte) (frameCount % 30);
			e.setDefense(10);
		} else {
			Enemy e = new Enemy((byte) ((bonusCount + 2) % 10),
					(byte) (bonusCount % 15 + 5), enemyNames[bonusCount
							% (enemyNames.length - 1) + 1], this,
					GameAssets.mapWidth / 2 + 130 + (frameCount % 40), -130, (byte) 2,
					map, (byte) 5);
			enemies.add(e);
			e.aggressive = true;
			e.behavior = (byte) (frameCount % 30);
			e.setDefense(18);
		}
		if (bonusCount != 0) {
			if (bonusCount <= 5) {
				score += 10;
			} else if (bonusCount <= 10) {
				score += 10;
			} else if (bonusCount <= 15) {
				score += 15;
			} else if (bonusCount <= 20) {
				score += 20;
			} else if (bonusCount <= 25) {
				score += 25;
			} else if (bonusCount <= 30) {
				score += 30;
			} else {
				score += 30;
			}
		}
		// every fifth kill pays an extra bonus
		if (bonusCount == 0) {
			setTip("每击杀5个敌人会获得一次额外奖励哦!");
		} else if (bonusCount % 5 == 0) {
			// Example: count 10 adds 10 for the wave plus a 200 bonus.
			score += (bonusCount / 5) * 100;
			setTip("恭喜你获得额外奖励金币:" + (bonusCount / 5) * 100);
		} else if (bonusCount % 5 > 2)
			setTip("再击杀" + (5 - bonusCount % 5) + "个敌人会额外奖励"
					+ (bonusCount / 5 + 1) * 100 + "金币哦~加油吧！");
		bonusCount++;
	}

	// offers the first pay item not bought yet
	void choosePayTip() {
		for (byte i = 0; i < 4; i++) {
			if (gameData.payFlags[i] == 0) {
				setPayTip(i + 1);
				return;
			}
		}
		// 0 is passed when all four are bought.
		setPayTip(0);
	}

	void cycleWeaponSlot() {
		// From slot 3 the search starts over at slot 0. The loop stops at the first slot whose
		// weapon is not owned. A result of 5 means every weapon is owned and is not a valid index
		// into itemIds.
		if (itemIndex == 3) {
			itemIndex = -1;
		}
		int i;
		for (i = 0; i < 5; i++) {
			itemIndex++;
			itemIndex %= 5;
			if (!gameData.weaponOwned[itemIds[itemIndex]]) {
				break;
			}
		}
		if (i == 5) {
			itemIndex = 5;
		}
	}

	void loadScene(byte scene) {
		// Everything from the last scene is freed first. The loading images are loaded after the
		// release.
		Sound.instance.releaseMusicAll();
		Tool.releaseAllImgge();
		Tool.releaseAllAction();
		setState((byte) 1);
		sceneId = scene;
		bitmaps2[0] = Tool.LoadImage("ui/loading1.jpg");
		bitmaps2[1] = Tool.LoadImage("ui/loading2.png");
		loadStepA = 0;
		loadStepB = 0;
	}

	@Override
	public void addDrop(float x, float y, byte type, byte effect) {
		dropList.add(new Drop(x, y, type, effect));
	}

	@Override
	public void addShot(float x, float y, int angle, byte type, byte damageType, byte owner) {
		bubbles.add(new HitZone(x, y, angle, type, damageType, owner));
	}

	// uses a stored item, or asks to buy it when none is left
	void useItem(int item) {
		if (gameData.items[item] <= 0) {
			// Pay ids from 10 on are the stored items.
			requestPay(item + 10);
		} else {
			gameData.items[item]--;
			switch (item) {
			case 0: {
				// The bonus is 2 to 9. A 6 also brings an ally, which is added to both allies and
				// enemies.
				byte bonus = (byte) (Math.random() * 8 + 2);
				player.applyBonus(bonus);
				addDrop(player.posX, player.posY, dustEffect, (byte) 0);
				if (bonus == 6) {
					Enemy ally = new Enemy(player.skinId, player.weaponType, "增员", this, player.posX, player.posY,
							player.team, map, (byte) 2);
					ally.groupId = player.groupId;
					allies.add(ally);
					enemies.add(ally);
				}
				break;
			}
			case 1:
				player.applyBonus((byte) 2);
				addDrop(player.posX, player.posY, dustEffect, (byte) 0);
				break;
			case 2:
				addDrop(player.posX, player.posY, dustEffect, (byte) 0);
				player.applyBuff((byte) 20);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void addHitText(Player player) {
		float x = 70;
		float y = 36;
		// Weapons below 4 use an offset of 40 by 30, weapon 18 uses 70 by 20, weapons 15 to 17
		// keep 70 by 36, and the rest use 58 by 36. Crouching halves them, so 70 by 36 becomes 35
		// by 18.
		if (player.weaponType < 4) {
			x = 40;
			y = 30;
		} else if (player.weaponType == 18) {
			y = 20;
		} else if (player.weaponType <= 14 || player.weaponType >= 18) {
			x = 58;
		}
		if (player.crouchTimer > 0) {
			x /= 2;
			y /= 2;
		}
		float bulletX = player.posX + x * player.facing;
		// The sine of the frame count moves each shot up to 5 px up or down.
		float bulletY = (float) (player.posY - y + Math.sin(frameCount) * 5);
		bullets.add(new Hint(player.weaponType, bulletX, bulletY, player.facing, player.team));
		float flashX = player.crouchTimer > 0 ? player.posX + player.facing * 30 : player.posX + player.facing * 15;
		animations.add(new Fragment(flashX, bulletY, (byte) 0, player.facing));
	}

	// scales the weapon stats to the 235 px bars; the bars move a sixth of the way per step
	void updateStatBars(GameEvent gameEvent) {
		// Damage 11 gives 0 and 40 gives 235. Fire delay 23 gives 0 and 2 gives 235. Range is
		// capped at 67, and capacity 15 fills the bar. Values outside these give bars below 0 or
		// past 235.
		barTarget[0] = (gameEvent.damage - 11) / 29.0f * 235;
		barTarget[1] = (23 - gameEvent.fireDelay) / 21.0f * 235;
		barTarget[2] = Math.min(gameEvent.range - 11, 56) / 56.0f * 235;
		barTarget[3] = gameEvent.capacity / 15.0f * 235;
		// The step is fixed from the current value: going from 0 to 120 moves 20 at a time.
		barStep[0] = (barTarget[0] - barValue[0]) / 6;
		barStep[1] = (barTarget[1] - barValue[1]) / 6;
		barStep[2] = (barTarget[2] - barValue[2]) / 6;
		barStep[3] = (barTarget[3] - barValue[3]) / 6;
	}

	// handles the server's reply; "mid" tells which request it answers
	@Override
	public void onResponse(String s) {
		if (s == null) {
			requestState = 3;
		} else {
			System.out.println("返回:" + s);
			try {
				JSONObject object = new JSONObject(s);
				// If the reply is not valid JSON, the exception is caught before requestState is
				// set, so it keeps its old value, such as 0.
				if (object.getInt("ret") == 0) {
					requestState = 1;
					switch (object.getInt("mid")) {
					case 0: {
						serverData = object;
						// Element 3 of "my" is the rank reward. Coins are added and saved only
						// when it is above zero.
						int reward = object.getJSONArray("my").getInt(3);
						if (reward > 0) {
							serverMessage = "获得排行榜积分奖励" + reward + "金币";
							GameData.addCoins(reward);
							handler.sendEmptyMessage(3);
							gameData.save();
						}
						break;
					}
					case 1:
						switch (failedRequest) {
						case 0:
							requestRank();
							break;
						case 3:
							new HttpRequest(this, "&sid=3");
							break;
						default:
							break;
						}
						break;
					case 3: {
						serverData = object;
						JSONArray jsonArray = serverData.getJSONArray("var");
						if (silentMode) {
							Sound.instance.pauseMusic();
							Sound.instance.offSound = false;
							Sound.instance.offMisuc = false;
							Sound.instance.offVibrator = false;
						}
						// Element 0 of "var" is skipped, so flags[i] takes element i + 1, and no
						// more than the 10 flags are filled.
						for (int i = 0; i < jsonArray.length() - 1 && i < flags.length; i++) {
							flags[i] = (byte) jsonArray.getInt(i + 1);
						}
						break;
					}
					case 4:
						serverData = object;
						dataReady = true;
						break;
					case 6: {
						serverMessage = object.getString("value");
						// getInt throws when value is not a number. The exception is caught, so
						// the raw text stays in serverMessage and no coins, save or message
						// follow.
						if (object.getInt("value") == 0) {
							serverMessage = "兑换码验证无效";
						} else {
							serverMessage = "获得" + object.getInt("value") + "金币";
							GameData.addCoins(object.getInt("value"));
						}
						gameData.save();
						handler.sendEmptyMessage(3);
						break;
					}
					case 7: {
						flags[5] = 1;
						GameData.addCoins(300);
						break;
					}
					default:
						break;
					}
				} else {
					// On a server error the user is registered again and the failed mid is kept,
					// so the mid 1 reply can repeat the rank or sid=3 request. A failed
					// registration is not repeated.
					if (object.getInt("mid") != 1) {
						registerUser();
						failedRequest = (byte) object.getInt("mid");
					}
					requestState = 2;
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("Json解析错误:" + s);
			}
		}
	}

	/**
	 * The bounds are strict, so a touch right on an edge does not count.
	 */
	public boolean containsTouch(float x, float y, float width, float height) {
		return touchPoint.x > x && touchPoint.x < x + width && touchPoint.y > y && touchPoint.y < y + height;
	}

	public void registerUser() {
		JSONArray array = new JSONArray();
		array.put(Tool.toHttpString(gameData.playerName));
		array.put(gameData.totalScore);
		array.put(gameData.totalKills);
		array.put(gameData.totalWins);
		new HttpRequest(this, "&sid=1&cs=" + array.toString());
	}

	public void claimReward() {
		// the text is put in a JSON array so that quotes in it are escaped
		new HttpRequest(this, "&sid=7&cs=" + new JSONArray().put(serverMessage).toString());
	}

	public void requestRank() {
		new HttpRequest(this, "&sid=0");
		requestState = 0;
	}

	public void redeemCode() {
		// the code is user input, so it is escaped as a JSON string
		new HttpRequest(this, "&sid=6&cs=" + new JSONArray().put(serverMessage).toString());
		requestState = 0;
	}

	@Override
	public void afterTextChanged(Editable editable) {}

	void cycleSkillSlot() {
		// The search always starts after slot 1, in the order 2, 3, 4, 0, 1. A result of 5 means
		// every gift is owned.
		giftIndex = 1;
		int i;
		for (i = 0; i < 5; i++) {
			giftIndex++;
			giftIndex %= 5;
			if (!gameData.giftOwned[giftIndex]) {
				break;
			}
		}
		if (i == 5) {
			giftIndex = 5;
		}
	}

	// items 5 to 8 can be bought only once
	public void requestPay(int id) {
		// Ids 5 to 8 map to payFlags 0 to 3, and a flag of 1 blocks the request.
		if ((id != 5 || gameData.payFlags[0] != 1) && (id != 6 || gameData.payFlags[1] != 1)
				&& (id != 7 || gameData.payFlags[2] != 1) && (id != 8 || gameData.payFlags[3] != 1)) {
			payItemId = (byte) id;
			handler.sendEmptyMessage(4);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

	void drawFrame() {
		try {
			Tool.canvas = surfaceHolder.lockCanvas(null);
			Tool.canvas.drawColor(0xff000000);
			// The scale applies to everything drawn this frame.
			Tool.canvas.scale(scaleX, scaleY);
			switch (state) {
			case 0:
				drawLogo();
				break;
			case 1:
				drawLoading();
				break;
			case 2:
				drawMenu();
				break;
			case 3:
				drawStageSelect();
				break;
			case 4:
				// The map is shifted by the camera between save and restore, so the UI drawn after
				// it is not shifted.
				Tool.save();
				Tool.canvas.translate(-cameraX, -cameraY);
				map.draw();
				Tool.restore();
				drawGameUi();
				break;
			case 5:
				Tool.save();
				Tool.canvas.translate(-cameraX, -cameraY);
				map.draw();
				Tool.restore();
				drawPauseUi();
				break;
			case 6:
				Tool.save();
				Tool.canvas.translate(-cameraX, -cameraY);
				map.draw();
				Tool.restore();
				drawResultUi();
				break;
			case 7:
				Tool.save();
				Tool.canvas.translate(-cameraX, -cameraY);
				map.draw();
				Tool.restore();
				drawOverlayUi();
				break;
			case 8:
				drawShop();
				break;
			case 9:
				drawRank();
				break;
			default:
				break;
			}
			// the tip scrolls to the left until it is out of the screen
			if (handsShake > -400) {
				paint.setColor(0x80000000);
				Tool.fillRect(0, 45, screenWidth, 36, paint);
				paint.setColor(0xffffffff);
				Tool.setFontSize(26);
				Tool.drawString(tipText, handsShake, 75, 4, paint);
				// At 3 px a frame, the tip stops once it passes -400.
				handsShake -= 3;
			}
			paint.setColor(0xffffffff);
			paint.setTextSize(30);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Posting runs outside the try, so the canvas is released even when drawing throws.
		surfaceHolder.unlockCanvasAndPost(Tool.canvas);
	}

	public void submitScore(int value) {
		JSONArray array = new JSONArray();
		array.put(Tool.toHttpString(gameData.playerName));
		array.put(gameData.totalScore);
		array.put(gameData.totalKills);
		array.put(gameData.totalWins);
		array.put(0);
		array.put(0);
		array.put(value);
		array.put(GameData.getCoins());
		array.put(gameData.playTime);
		new HttpRequest(this, "&sid=2&cs=" + array.toString());
		requestState = 0;
	}

	void updateState() {
		// States 0 and 1 have no update step here; only drawing runs for them.
		switch (state) {
		case 2:
			updateMenu();
			break;
		case 3:
			updateStageSelect();
			break;
		case 4:
			updateGame();
			break;
		case 5:
			updatePause();
			break;
		case 6:
			updateResult();
			break;
		case 7:
			updateOverlay();
			break;
		case 8:
			updateShop();
			break;
		case 9:
			updateRank();
			break;
		default:
			break;
		}
	}
}
