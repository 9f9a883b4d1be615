package com.alrilix.drio;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Vector;
import lzy.action.Gun;
import lzy.tool.SmsCallBack;
import lzy.tool.Sound;
import lzy.tool.Tool;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameView extends SurfaceView implements TextWatcher, SurfaceHolder.Callback,
	TextView.OnEditorActionListener, Screen, ButtonListener, Runnable, SmsCallBack {
	static int screenWidth;
	static int screenHeight;
	public static GameView instance = null;
	public static int cellSize = 50;
	static byte level2;
	public static String actionDir = "action/";
	public static String imageDir = "image/";
	public static String imageExt = ".png";
	public static byte[] flags = new byte[10];
	public static byte dustEffect = 18;
	public static float cameraX;
	public static float cameraY;
	public static Paint paint;
	static Bitmap bombImage;
	static Bitmap bloodImage;
	static Bitmap[] dankeImages;
	static Gun actionEffect = null;
	static Gun actionBullet = null;
	byte chargeMax;
	byte chargeLevel;
	boolean levelStarted;
	public boolean glowVisible;
	short frameIndex;
	short scrollX;
	byte dragState;
	boolean dataReady;
	Bitmap[] icons;
	Bitmap[] numberImages;
	Bitmap[] buttonImages;
	Handler handler;
	JSONObject lastResponse;
	GameAssets map;
	CardGame cardGame;
	Player player;
	Gun gunSprite;
	Gun buttonPanel;
	Gun attackAction;
	Gun pauseAction;
	Gun bottomButtons;
	Gun extraAction;
	Gun infoAction;
	Gun gunAction;
	Gun giftAction;
	Gun shopAction;
	Bitmap digitSheet;
	Bitmap hitImage;
	byte chapter;
	public boolean dialogVisible;
	byte phase;
	byte mode;
	byte backPending;
	byte tutorialStep;
	byte exitChoice;
	byte[] itemCounts = new byte[3];
	Vector bullets = new Vector();
	Vector bubbles = new Vector();
	Vector bullets2 = new Vector();
	Vector enemies = new Vector();
	Vector allies = new Vector();
	Vector sparks = new Vector();
	Vector animations = new Vector();
	Vector cards = new Vector();
	Vector dropList = new Vector();
	TouchState touchState = TouchState.TOUCH_NONE;
	String appKey = "000000000";
	GameData gameData = GameData.getInstance();
	String[] enemyNames;
	float dragStartY;
	float scrollY;
	float dragOffset;
	byte focusIndex;
	short score;
	short coinCost;
	long startTime;
	byte bobOffset = 0;
	Vector eventQueue;
	String[] tipLines;
	byte gameState;
	byte hitCount;
	byte delayTimer;

	void handleInput() {
		if (dialogVisible) {
			handleExitTouch();
		} else {
			if (backPending >= 0) {
				handleGiftTouch();
				return;
			}
			if (cardGame.visible) {
				onTouchCardGame();
			} else if (phase == 0) {
			} else {
				switch (phase) {
				case 1:
					onTouchLevelSelect();
					return;
				case 2:
					onTouchPause();
					return;
				case 4:
					onTouchSettings();
					return;
				case 3:
				default:
					return;
				}
			}
		}
		// Touches reach here only with a dialog, the card game or phase 0; the other phases return
		// above. Each handled touch resets touchState to TOUCH_NONE so it is processed once.
		switch (touchState) {
		case TOUCH_NONE:
			break;
		case TOUCH_DOWN:
			// Negative lives, as in the demo scene, ignore the game buttons.
			if (player.lives >= 0) {
				if (containsTouch(699.0F, 260.0F, 100.0F, 100.0F)) {
					player.jump();
					// gameState records which button went down, so TOUCH_UP knows what to release.
					// Pause needs both press and release inside the top-right corner.
					gameState = 1;
				} else {
					if (containsTouch(672.0F, 359.0F, 100.0F, 100.0F)
							|| containsTouch(659.0F, 355.0F, 56.0F, 52.0F)) {
						player.setFiring(true);
						gameState = 2;
					} else if (containsTouch(561.0F, 384.0F, 100.0F, 100.0F)) {
						// at most three grenades in flight
						if (bubbles.size() < 3) {
							HashMap grenadeParams = new HashMap();
							grenadeParams.put("type", "手雷");
							MobclickAgent.onEvent(MainActivity.instance,
									"GameItem_Use", grenadeParams);
							// A grenade that is thrown while item 2 is not owned triggers a
							// purchase attempt.
							if (player.throwGrenade(true) && !gameData.ownedItems[2]) {
								tryBuyItem(3 + 10);
							}
							gameState = 3;
						}
					} else {if (containsTouch(445.0F, 384.0F, 100.0F, 100.0F)) {
							gameState = 4;
							HashMap randomItemParams = new HashMap();
							randomItemParams.put("type", "随机道具");
							MobclickAgent.onEvent(MainActivity.instance,
									"GameItem_Use", randomItemParams);
							// Tutorial steps 9, 10 and 11 grant the item effect for free and
							// advance the tutorial instead of using up an item.
							if (tutorialStep == 9) {
								Enemy reinforcement = new Enemy(player.skin,
										player.gunId, "增员", this, 60.0F
												+ player.posX, player.posY,
										player.team,
										map, (byte) 2);
								reinforcement.facing = player.facing;
								// The reinforcement goes into both lists so that finishGame counts
								// it by team.
								allies.add(reinforcement);
								enemies.add(reinforcement);
								tutorialStep = (byte) (1 + tutorialStep);
								Tool.setFontSize(22);
								tipLines = Tool.getStringArray("超级武器:被击中3秒后爆炸", 170);
							} else {
								useItem(0);
							}
							touchState = TouchState.TOUCH_NONE;
							return;
						} 
							if (containsTouch(6.0F, 151.0F, 100.0F, 100.0F)) {
								HashMap weaponParams = new HashMap();
								weaponParams.put("type", "超级武器");
								MobclickAgent.onEvent(MainActivity.instance,
										"GameItem_Use", weaponParams);
								if (tutorialStep == 10) {
									tutorialStep = 11;
									Tool.setFontSize(21);
									addDrop(player.posX, player.posY, dustEffect,
											(byte) 0);
									player.applyEffect((byte) 20);
									tipLines = Tool.getStringArray(
											"点击按钮,免费获得30秒护盾效果，减少50%伤害", 170);
								} else {
									useItem(2);
								}
								touchState = TouchState.TOUCH_NONE;
								return;
							}
							if (containsTouch(703.0F, 151.0F, 100.0F, 100.0F)) {
								HashMap shieldParams = new HashMap();
								shieldParams.put("type", "护盾");
								MobclickAgent.onEvent(MainActivity.instance,
										"GameItem_Use", shieldParams);
								if (tutorialStep == 11) {
									tutorialStep = 0;
									player.addShield((byte) (byte) 2);
								} else {
									useItem(1);
								}
								touchState = TouchState.TOUCH_NONE;
								return;
							}
							if (containsTouch(screenWidth - 80, 0.0F, 80.0F,
									80.0F)) {
								gameState = 7;
							}
						}
					}
					touchState = TouchState.TOUCH_NONE;
				}

				return;
			case TOUCH_UP:

				if (gameState == 7
						&& containsTouch(screenWidth - 80, 0.0F, 80.0F, 80.0F)) {
					setGamePause(true);
				} else if ((gameState == 4)
						&& (containsTouch(445.0F, 384.0F, 100.0F, 100.0F))) {
				} else if (gameState == 5) {
					containsTouch(703.0F, 156.0F, 100.0F, 100.0F);
				}
				// Releasing any touch stops jumping, grenade aiming and firing together.
				gameState = 0;
				player.pressed = false;
				player.throwGrenade(false);
				player.setFiring(false);
				touchState = TouchState.TOUCH_NONE;
		}
	}
	void finishGame() {
		// Lives of -1 mark the menu demo scene that loadResources sets up, so no result is
		// recorded here.
		if (this.player.lives == -1) {
			setPayTip(5);
			return;
		}
		if ((this.backPending == 3) && (this.player.lives != -2)) {
			return;
		}
		byte otherTeamCount = 0;
		byte teamOneCount = 0;
		// enemies holds every fighter on both teams, including the player's allies, so the round
		// ends only when one team count is zero.
		for (short s2 = 0;s2 < this.enemies.size(); s2++) {
			if (((Player) this.enemies.elementAt(s2)).team == 1) {
				teamOneCount = (byte) (teamOneCount + 1);
			} else {
				otherTeamCount = (byte) (otherTeamCount + 1);
			}
		}
		// the round is only over once one side has no fighters left
		if ((otherTeamCount != 0) && (teamOneCount != 0)) {
			return;
		}
		// chargeMax becomes the star result: 0 when team 1 is wiped out, otherwise 3, 2 or 1 by
		// remaining lives. With 4 lives the result is 3; with 2 it is 2; with 1 or 0 it is 1.
		if (teamOneCount == 0) {
			this.chargeMax = 0;
		} else if (this.player.lives > 2) {
			this.chargeMax = 3;
		} else if (this.player.lives == 2) {
			this.chargeMax = 2;
		} else {
			this.chargeMax = 1;
		}
		HashMap modeParams = new HashMap();
		// Before this line startTime holds the start time in whole seconds; afterwards it holds
		// the elapsed seconds sent with the analytics event. A round started at 1000 s and
		// finished at 1090 s reports 90.
		this.startTime = (System.currentTimeMillis() / 1000L - this.startTime);
		switch (this.mode) {
		case 0:
			modeParams.put("type", "关卡模式");
			if (this.chargeMax == 0) {
				UMGameAgent.failLevel("关卡" + this.level2);
			} else {
				UMGameAgent.finishLevel("关卡" + this.level2);
			}
			break;
		case 1:
			modeParams.put("type", "联网模式");
			break;
		case 2:
			modeParams.put("type", "无尽模式");
			break;
		default:
			break;
		}

		MobclickAgent.onEventValue(MainActivity.instance, "GameType_Time", modeParams,
				(int) this.startTime);
		this.exitChoice = 0;
		this.player.pressed = false;
		this.player.throwGrenade(false);
		this.player.setFiring(false);
		this.gameState = 0;
		this.touchState = TouchState.TOUCH_NONE;
		this.phase = 1;
		this.chargeLevel = 0;
		if (this.mode == 0) {
			// Only stars above the stored best earn coins, 10 per star. A best of 1 and a new
			// result of 3 gives starGain 2 and adds 20; replaying at or below the best adds
			// nothing. level2 must be at least 1 because it indexes levelStars with level2 - 1.
			byte starGain = (byte) (this.chargeMax - this.gameData.levelStars[(this.level2 - 1)]);
			if (starGain > 0) {
				this.score = (short) (this.score + starGain * 10);
			}
			System.out.println("soff:" + starGain);
			// A first clear adds 100 on top of the star bonus. It is checked before levelStars is
			// raised below, so it fires only once per level.
			if ((this.chargeMax > 0) && (this.gameData.levelStars[(this.level2 - 1)] == 0)) {
				this.score = (short) (this.score + 100);
				if (this.level2 == 1) {
					this.tutorialStep = (byte) 20;
					paint.setTextSize(21.0F);
					this.tipLines = Tool.getStringArray("点击区域进入武器商店界面", 126);
				} else if (this.level2 == 3) {
					this.levelStarted = true;
					setTip("恭喜您，开启了联网对战模式！");
				}else if (this.level2 == 7) {
					setTip("恭喜您，开启了无尽挑战模式！");
				}
				setPhase(0);
			} else if (this.chargeMax == 0) {
				// failCount counts consecutive failures of the same level; failing a different
				// level restarts it at 1.
				if (this.gameData.lastFailedLevel == this.level2) {
					this.gameData.failCount = (byte) (this.gameData.failCount + 1);
				} else {
					this.gameData.lastFailedLevel = this.level2;
					this.gameData.failCount = 1;
				}
			}
			GameData.addCoins(this.score);
			// The stored star count never drops, so a worse replay keeps the earlier best.
			this.gameData.levelStars[(this.level2 - 1)] = ((byte) Math.max(
					this.gameData.levelStars[(this.level2 - 1)], this.chargeMax));
		} else if (this.mode == 1) {
			if (this.chargeMax != 0) {
				// An online win pays 100 plus 10 per life left, so 3 lives gives 130. pvpWinsToday
				// stops counting at 4.
				this.score = (short) (this.player.lives * 10 + 100);
				GameData.addCoins(this.score);
				setPhase(this.score);
				if (this.gameData.pvpWinsToday < 4) {
					this.gameData.pvpWinsToday = (byte) (this.gameData.pvpWinsToday + 1);
				}
			}
		} else if (this.mode == 2) {
			GameData.addCoins(this.score);
		}
		this.gameData.save();
	}

	public void updateIntro() {
		// Frame 1 loads saved data and sends the request; frame 50 applies the daily login logic.
		// frameIndex stops at 100, so each branch runs once.
		if (this.frameIndex == 1) {
			this.gameData.load();
			new HttpRequest(this, "&sid=3");
		} else {
			if (this.frameIndex == 50) {
				if (this.gameData.registered) {
					setState((byte) 3);
					// A new day is detected when days since the first day exceed the recorded
					// login count. focusIndex is set to loginDays + 1 only during the first week.
					if (this.gameData.today - this.gameData.firstDay > this.gameData.loginDays) {
						this.gameData.loginDays = (short) (this.gameData.today - this.gameData.firstDay);
						this.gameData.save();
						this.gameData.pvpWinsToday = 0;
						if (this.gameData.loginDays < 7) {
							this.focusIndex = (byte) (1 + this.gameData.loginDays);
						}
					} else if (flags[2] != 0) {
						choosePayTip();
					}
				} else {
					this.glowVisible = true;
					this.focusIndex = 1;
				}
				loadResources();
				setState((byte) 3);
				Tool.releaseImg("ui/logo.jpg");
			}
		}
		if (this.frameIndex < 100) {
			this.frameIndex = (short) (1 + this.frameIndex);
		}
	}

	public void updateScroll() {
		// These run only while no drag is active (dragStartY of -1). Past either edge of the range
		// -405..0, the view springs back by a third of the overshoot per frame. An overshoot of 30
		// becomes 20, then about 13.3, and snaps to 0 once under 1.
		if (this.dragStartY == -1.0F){

			if (this.scrollY > 0.0F) {
				this.scrollY -= this.scrollY / 3.0F;
				if (this.scrollY < 1.0F) {
					this.scrollY = 0.0F;
					this.dragOffset = 0.0F;
				}
			} else if (this.scrollY < -405.0F) {
				this.scrollY += (-405.0F - this.scrollY) / 3.0F;
				if (this.scrollY > -404.0F) {
					this.scrollY = -405.0F;
					this.dragOffset = 0.0F;
				}
			} else if (this.dragOffset != 0.0F) {
				this.scrollY += this.dragOffset;
				// Leftover drag speed fades by 2 each frame and is clamped at 0 so it cannot
				// change sign.
				if (this.dragOffset < 0.0F) {
					this.dragOffset += 2.0F;
					if (this.dragOffset > 0.0F)
						this.dragOffset = 0.0F;
				} else if (this.dragOffset > 0.0F) {
					this.dragOffset -= 2.0F;
					if (this.dragOffset < 0.0F)
						this.dragOffset = 0.0F;
				}
			}
		}
	}
	public void updateSmallScroll() {
		if (this.dragStartY == -1.0F) {
			// This list only scrolls when hitCount is 1, within -110..0.
			if (this.hitCount == 1) {
				if (this.scrollY > 0.0F) {
					this.scrollY -= this.scrollY / 3.0F;
					if (this.scrollY < 1.0F) {
						this.scrollY = 0.0F;
						this.dragOffset = 0.0F;
					}
				} else if (this.scrollY < -110.0F) {
					this.scrollY += (-110.0F - this.scrollY) / 3.0F;
					if (this.scrollY > -109.0F) {
						this.scrollY = -110.0F;
						this.dragOffset = 0.0F;
					}
				} else if (this.dragOffset != 0.0F) {
					this.scrollY += this.dragOffset;
					if (this.dragOffset < 0.0F) {
						this.dragOffset += 2.0F;
						if (this.dragOffset > 0.0F)
							this.dragOffset = 0.0F;
					} else if (this.dragOffset > 0.0F) {
						this.dragOffset -= 2.0F;
						if (this.dragOffset < 0.0F)
							this.dragOffset = 0.0F;
					}
				}
			}
		}
	}
	public void updatePvp() {
		if (this.dragStartY == -1.0F) {
			if (this.scrollY > 0.0F) {
				this.scrollY -= this.scrollY / 3.0F;
				if (this.scrollY < 1.0F) {
					this.scrollY = 0.0F;
					this.dragOffset = 0.0F;
				}
			} else if (this.scrollY < -2820.0F) {
				this.scrollY += (-2820.0F - this.scrollY) / 3.0F;
				if (this.scrollY > -2821.0F) {
					this.scrollY = -2820.0F;
					this.dragOffset = 0.0F;
				}
			} else if (this.dragOffset != 0.0F) {
				this.scrollY += this.dragOffset;
				if (this.dragOffset < 0.0F) {
					// Here the leftover speed shrinks by 1/15 per frame instead of a fixed step,
					// and stops below 0.5 in magnitude.
					this.dragOffset -= this.dragOffset / 15.0F;
					if (this.dragOffset > -0.5D) {
						this.dragOffset = 0.0F;
					}
				} else if (this.dragOffset > 0.0F) {
					this.dragOffset -= this.dragOffset / 15.0F;
					if (this.dragOffset < 0.5D) {
						this.dragOffset = 0.0F;
					}
				}
			}
		}
		if (this.delayTimer > 0) {
			this.delayTimer = (byte) (this.delayTimer - 1);
			if (this.delayTimer > 2) {
				return;
			}
		}
		// While delayTimer is still above 2 after its decrement, the response is not applied yet;
		// parsing waits until the timer reaches 2 or below.
		try {
			if (this.dataReady) {
				// The entry cost is deducted before parsing. The inner catch swallows JSON errors,
				// so save and the dataReady reset still run, and each response is applied at most
				// once.
				GameData.addCoins(-this.coinCost);
				this.mode = 1;
				loadScene((byte) 0);
				try {
					// each entry: [name, skin, gun]
					JSONArray opponents = this.lastResponse.getJSONArray("arr");
					// A one-entry array gives a single rival on team 2. Otherwise entries 0, 1 and
					// 2 are read as a teammate on team 1 and two rivals on team 2. The last
					// argument is a random 3, 4 or 5.
					if (opponents.length() == 1) {
						Enemy rival = new Enemy((byte) opponents.getJSONArray(0).getInt(1), (byte) opponents.getJSONArray(0).getInt(2),opponents.getJSONArray(0).getString(0),
								this, GameAssets.mapWidth / 2 + 140, -130.0F, (byte) 2, map, (byte) (3.0D + Math.random() * 3.0D));
						this.eventQueue.add(rival);
					} else {
						Enemy teammate = new Enemy((byte) opponents.getJSONArray(0).getInt(1), (byte) opponents.getJSONArray(0).getInt(2),opponents.getJSONArray(0).getString(0),
								this, GameAssets.mapWidth / 2 - 140, -130.0F, (byte) 1, map, (byte) (3.0D + Math.random() * 3.0D));
						this.eventQueue.add(teammate);
						Enemy firstRival = new Enemy((byte) opponents.getJSONArray(1).getInt(1), (byte) opponents.getJSONArray(1).getInt(2),opponents.getJSONArray(1).getString(0),
								this, GameAssets.mapWidth / 2 + 170, -130.0F, (byte) 2, map, (byte) (3.0D + Math.random() * 3.0D));
						this.eventQueue.add(firstRival);
						Enemy secondRival = new Enemy((byte) opponents.getJSONArray(2).getInt(1), (byte) opponents.getJSONArray(2).getInt(2),opponents.getJSONArray(2).getString(0),
								this, GameAssets.mapWidth / 2 + 130, -130.0F, (byte) 2, map, (byte) (3.0D + Math.random() * 3.0D));
						this.eventQueue.add(secondRival);
						// The third fighter enters 15 ticks after the others.
						secondRival.spawnDelay = 15;
					}
				} catch (Exception ignored) {}
				this.gameData.save();
				this.dataReady = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("PVP请求解析错误");
		}
	}

	public void loadResources() {
		Sound.instance.releaseMusicAll();
		Sound.instance.loadMusic((byte) 100);
		this.bullets.removeAllElements();
		this.bubbles.removeAllElements();
		this.bullets2.removeAllElements();
		this.enemies.removeAllElements();
		this.allies.removeAllElements();
		this.sparks.removeAllElements();
		this.animations.removeAllElements();
		this.cards.removeAllElements();
		this.dropList.removeAllElements();
		Tool.releaseAllImgge();
		Tool.releaseAllAction();
		// The camera starts centred on the map, so mapWidth 1600 with screenWidth 800 gives 400.
		cameraX = (GameAssets.mapWidth - screenWidth >> 1);
		cameraY = 0.0F;
		this.scrollY = 0.0F;
		this.dragState = 0;
		this.hitCount = 0;
		// Tutorial steps of 20 and above survive a reload; lower steps restart.
		if (this.tutorialStep < 20) {
			this.tutorialStep = 0;
		}
		this.extraAction = null;
		this.gameState = 0;
		digitSheet = Tool.LoadImage( "ui/sSkill" + imageExt);
		numberImages = new Bitmap[2];
		numberImages[0] = Tool.LoadImage(imageDir + "num0" + imageExt);
		numberImages[1] = Tool.LoadImage(imageDir + "num1" + imageExt);
		icons = new Bitmap[5];
		byte i = 0;
		while (i < 5) {
			icons[i] = Tool.LoadImage("ui/map" + i + imageExt);
			i = (byte) (i + 1);
		}
		giftAction = Tool.loadAction(
				"ui_libao",
				new String[] { "libao_0", "libao_7", "libao_3", "libao_4",
						"libao_5", "libao_6", "libao_7", "ui_1" });
		shopAction = Tool.loadAction("ui_shop", new String[] { "ui_shop" });
		pauseAction = Tool.loadAction("ui_pause", new String[] { "ui_pause" });
		byte gun = 0;
		// This loop only preloads guns 0-4 and player sheets 0-9; gunSprite is replaced by the
		// selected gun below.
		while (gun < 5) {
			gunSprite = Tool.loadGun("gun" + gun);
			Tool.LoadImage(actionDir + "player" + gun + imageExt);
			Tool.LoadImage(actionDir + "player" + (gun + 5) + imageExt);
			gun = (byte) (gun + 1);
		}
		byte n = 0;
		String[] gunNames = new String[15];
		while (n < 15) {
			gunNames[n] = ("gun" + (n + 5));
			n = (byte) (n + 1);
		}
		attackAction = Tool.loadAction("gun", gunNames);
		gunAction = Tool.loadAction("ui_gun", new String[] { "ui_gun" });
		gunSprite = Tool.loadGun("gun" + this.gameData.gun);
		buttonPanel = Tool.loadAction("ui0", new String[] { "ui_0", "ui_1" });
		Sound.instance.playMusic((byte) 100, true);
		this.phase = 0;
		this.map = new GameAssets((byte) 0, (byte) 0);
		// A negative saved skin is clamped to 0. Lives of -1 turn this into the non-playable menu
		// scene with two random fighters, skin 0-9 and gun 5-19.
		this.player = new Player(this.gameData.skin < 0 ? 0 : this.gameData.skin,
				this.gameData.gun, this.gameData.playerName, this,
				GameAssets.mapWidth / 2 - 160, -160, (byte) 1, this.map);
		this.player.lives = -1;
		Enemy rival = new Enemy((byte) (10.0D * Math.random()),
				(byte) (5.0D + 15.0D * Math.random()), this.enemyNames[((int) (this.enemyNames.length * Math
						.random()))], this, GameAssets.mapWidth / 2 + 160, -150,
				(byte) 2, this.map, (byte) 4);
		Enemy teammate = new Enemy((byte) (10.0D * Math.random()),
				(byte) (5.0D + 15.0D * Math.random()), this.enemyNames[((int) (this.enemyNames.length * Math
						.random()))], this, GameAssets.mapWidth / 2 - 160, -150,
				(byte) 1, this.map, (byte) 4);
		actionEffect = Tool.loadAction("effect", new String[] { "daoju",
				"texiao", "wupin" });
		actionBullet = Tool.loadAction("zidan", new String[] { "zidan-5",
				"zidan-1", "zidan-2", "zidan-3", "zidan-4" });
		this.enemies.add(rival);
		this.enemies.add(teammate);
		bombImage = Tool.LoadImage(imageDir + "bomb" + imageExt);
		bloodImage = Tool.LoadImage(imageDir + "xuedi" + imageExt);
		dankeImages = new Bitmap[2];
		dankeImages[0] = Tool.LoadImage(imageDir + "danke0" + imageExt);
		dankeImages[1] = Tool.LoadImage(imageDir + "danke1" + imageExt);
		numberImages = new Bitmap[2];
		this.numberImages[0] = Tool.LoadImage(imageDir + "num0" + imageExt);
		this.numberImages[1] = Tool.LoadImage(imageDir + "num1" + imageExt);
		this.hitImage = Tool.LoadImage(imageDir + "hit" + imageExt);

		buttonImages = new Bitmap[1];
		this.buttonImages[0] = Tool.LoadImage(imageDir + "shouzhi" + imageExt);
	}
}
