package com.alrilix.drio;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import lzy.anim.Animation;
import lzy.tool.GPoint;
import lzy.tool.SmsCallBack;
import lzy.tool.Sound;
import lzy.tool.Tool;

/**
 * Surface view that routes touches per screen. Handlers use press and release: TOUCH_DOWN records
 * which button is under the finger, and TOUCH_UP acts only if the finger is still on that same
 * button. Each handler sets touchState to TOUCH_NONE so one event is handled once.
 */
public class GameView extends SurfaceView implements
		TextWatcher,
		SurfaceHolder.Callback, TextView.OnEditorActionListener, Screen,
		ButtonListener, Runnable, SmsCallBack
{

	public static Paint paint;
	GoodsCatalog gameData = GoodsCatalog.getInstance();

	static byte levelCode;
	public static byte fadeStep = 0;
	/**
	 * Touch handling for the chapter map. While backPending is 0 or more, every touch goes to the
	 * gift dialog instead.
	 */
	void onTouchMain()
	{
		if (backPending >= 0)
		{
			handleGiftTouch();
		} else
		{
			switch (touchState)
			{
			case TOUCH_DOWN:
				touchState = TouchState.TOUCH_NONE;
				if (containsTouch(0, 60, screenWidth, 346))
				{
					// On this screen dragStartY holds an x position, because the map scrolls
					// sideways.
					dragStartY = (short) touchPoint.x;
				} else if (containsTouch(10, 1, 120, 70))
					gameState = 1;
				else if (containsTouch(screenWidth - 80, 0, 62, 80))
				{
					gameState = 10;
				}
				else
				{
					for (byte i = 0; i < 5; i++)
					{
						if (containsTouch(125 + i * 95, screenHeight - 102, 90,
								92))
						{
							// Level slots 0 to 4 are recorded as button codes 2 to 6.
							gameState = (byte) (2 + i);
						}
					}
				}
				if (gameState != 0)
				{
					Sound.instance.playSound((byte) 36, 1, 0);
				}

				break;
			case TOUCH_UP:

				if (backPending >= 0)
				{
					handleGiftTouch();
					break;
				}
				if (dragStartY >= 0)
				{
					dragStartY = -1;
					// On release the map snaps to a chapter once it is dragged more than 30 past
					// that chapter's 100-unit position. For example, chapter 1 with scrollX 135
					// gives 35, so the map moves to chapter 2.
					if (scrollX - chapter * 100 > 30)
					{
						chapter++;
					} else if (scrollX - chapter * 100 < -30)
					{
						chapter--;
					}
					touchState = TouchState.TOUCH_NONE;
				}
				else if (gameState == 1
						&& containsTouch(10, 1, 120, 70))
				{
					setState((byte) 3);
					if (flags[2] != 0)
					{
						choosePayTip();
					}
				} else if (gameState == 10
						&& containsTouch(screenWidth - 80, 0, 62, 80))
				{
					setPayTip(0);
				} else
				{
					for (byte i = 0; i < 5; i++)
					{

						if (containsTouch(125 + i * 95, screenHeight - 102, 90,
								92) && (gameState == 2 + i))
						{
							if (chapter <= chargeMax)
							{

								// Level index is chapter * 5 + slot. A level opens only if it is
								// the very first one or the level before it has stars. For
								// example, chapter 1 slot 2 is index 7 and needs levelStars[6].
								if (chapter * 5 + i == 0
										|| gameData.levelStars[chapter * 5 + i - 1] != 0) // 不能解锁后面的关卡
								{
									level = i;
									touchState = TouchState.TOUCH_NONE;
									setState((byte) 7);
								}
							}

						}
					}
				}
				// Always cleared on release, so a press that ends off its button does nothing.
				gameState = 0;
				break;
			case TOUCH_MOVE:
				/* 拖动模拟 */
				if (dragStartY >= 0
						&& Math.abs(touchPoint.x - dragStartY) > 2)
				{
					// The map scrolls a quarter of the finger movement, in the opposite direction,
					// and is clamped to 0..400. For example, dragging 20 to the right lowers
					// scrollX by 5.
					scrollX -= (((int) (touchPoint.x - dragStartY)) / 4);
					dragStartY = (short) touchPoint.x;
					scrollX = (short) Math.min(50 * 8, scrollX);
					scrollX = (short) Math.max(0, scrollX);
				}

				break;
			default:
				break;
			}
		}
	}

	byte prevState;

	static int screenWidth, screenHeight;

	public static int cellSize = 50;

	public static byte[] flags = new byte[10];
	Handler handler;
	static long frameCount = 0;

	byte bobOffset = 0;
	TouchState touchState = TouchState.TOUCH_NONE;
	/**
	 * level is the slot within a chapter, 0 to 4.
	 */
	byte chapter, level;
	byte mode;
	short bonusCount;
	byte exitChoice;
	Player player;

	float viewScale;
	Bitmap[] images;
	short waitTime;
	Bitmap[] iconImages;
	Animation menuAnim;
	Animation uiAnim;
	Animation hitAction;
	/**
	 * Horizontal map offset, kept within 0..400.
	 */
	short scrollX;
	byte dragState;
	// vertical scroll offset of the shop list
	float shopScrollY;
	/**
	 * -1 means no drag is in progress. Holds an x value on the map screen and a y value in the
	 * shop.
	 */
	float dragStartY;
	byte selectedGoods;
	byte shopTab;
	byte chargeMax;
	String inputText;
	String[] guideLines;
	PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
	String contactNumber = "123456789";
	/**
	 * Adding 5 to an entry gives a weapon id. The entry itself indexes weaponOwned.
	 */
	byte[] itemIds = {13, 14, 12, 9, 5};
	/**
	 * Entries 2 and 3 are not numbers. The purchase branch routes those indices away before any
	 * Integer.valueOf call.
	 */
	String[] goodsPrices = {"1000", "3000", "6元", "8元", "8000"};
	Bitmap popupImage;
	GPoint touchPoint;
	// button currently held down
	byte gameState;
	byte tutorialStep;
	byte backPending;
	CardGame cardGame;
	byte itemIndex;

	void onTouchShop()
	{
		if (tutorialStep > 0)
		{
			onTouchShopGuide();
		} else if (backPending >= 0)
		{
			handleGiftTouch();
		} else if (fadeStep > 0 && fadeStep <= 10)
		{
			if (touchState == TouchState.TOUCH_UP)
			{
				// Adding 10 pushes fadeStep above 10, so the popup branch stops taking touches.
				fadeStep += 10;
				popupImage = null;
			}
		} else
		{
			switch (touchState)
			{
			case TOUCH_DOWN:
				touchState = TouchState.TOUCH_NONE;
				if (containsTouch(416, 124, 340, 148))
				{
					dragStartY = touchPoint.y;
				} else if (containsTouch(10, 1, 120, 70))
				{
					gameState = 1;
				} else if (containsTouch(412, 370, 225, 94))
				{
					gameState = 2;
				} else if (containsTouch(632, 370, 120, 94))
				{
					gameState = 3;
				} else if (containsTouch(80, 197, 153, 113))
				{
					gameState = 4;
				} else if (containsTouch(246, 235, 129, 84))
				{
					gameState = 5;
				} else if (containsTouch(246, 146, 129, 84))
				{
					gameState = 6;
				} else if (containsTouch(79, 150, 156, 77))
				{
					gameState = 7;
				} else if (containsTouch(281, 411, 90, 32)
						|| flags[3] != 0 && containsTouch(62, 349, 326, 100))
				{
					gameState = 8;
				} else if (containsTouch(644, 337, 90, 32)
						|| flags[3] != 0 && containsTouch(417, 276, 326, 100))
				{
					gameState = 9;
				} else if (containsTouch(screenWidth - 80, 0, 62, 80))
				{
					gameState = 10;
				}
				if (gameState != 0)
				{
					Sound.instance.playSound((byte) 36, 1, 0);
				}
				break;
			case TOUCH_UP:
				touchState = TouchState.TOUCH_NONE;
				if (gameState == 1 && containsTouch(10, 1, 120, 70))
				{
					if (mode == 2)
					{
						setState((byte) 3);
					} else
					{
						setState((byte) 6);
					}
					if (flags[2] != 0)
					{
						choosePayTip();
					}
				} else if (gameState == 2 && containsTouch(412, 370, 225, 94))
				{
					// Moves to the next offer, wrapping around: itemIndex 4 gives tip 0.
					setPayTip((itemIndex + 1) % 5);
				} else if (gameState == 3 && containsTouch(633, 370, 120, 94))
				{
					if (mode == 2)
					{
						// Endless mode (mode 2) uses one ticket per start and does nothing when
						// none are left.
						if (gameData.tickets <= 0)
						{
							break;
						}
						gameData.tickets--;
						startLevel((byte) 0);
						bonusCount = 0;
					} else
					{
						// Level numbers passed to startLevel start at 1. For example, chapter 2
						// slot 3 gives 14. Endless mode passes 0.
						startLevel((byte) (chapter * 5 + level + 1));
						gameData.save();
					}
				} else if (gameState == 4 && containsTouch(80, 197, 153, 113))
				{
					if (gameData.boughtFlags[9])
					{
						shopTab = 1;
						dragState = 0;
						setState((byte) 4);
					} else
					{
						setPayTip(2);
					}
				} else if (gameState == 5 && containsTouch(246, 235, 129, 84))
				{
					shopTab = 0;
					dragState = 0;
					setState((byte) 4);
				} else if (gameState == 6 && containsTouch(246, 146, 129, 84))
				{
					shopTab = 2;
					dragState = 0;
					setState((byte) 4);
				} else if (gameState == 7 && containsTouch(79, 150, 156, 77))
				{
					inputText = gameData.nickname;
					handler.sendEmptyMessage(1);
				} else if (gameState == 8 && containsTouch(281, 411, 90, 30)
						|| flags[3] != 0 && containsTouch(62, 349, 326, 100))
				{
					// Goods 2 and 3 open a scene and goods 5 opens a pay tip. None of them reach
					// the price parse below, which only handles numeric entries.
					if (selectedGoods == 2)
					{
						loadScene(13);
					} else if (selectedGoods == 3)
					{
						loadScene(14);
					} else if (selectedGoods == 5)
					{
						setPayTip(0);
					} else if (GoodsCatalog.getCoins() >= Integer.valueOf(goodsPrices[selectedGoods]).intValue())
					{
						GoodsCatalog.addCoins(-Integer.valueOf(goodsPrices[selectedGoods]).intValue());
						gameData.currentGoods = selectedGoods;
						gameData.goodsOwned[selectedGoods] = true;
						gameData.save();
						applyGoods();
					} else
					{
						setPayTip(0);
					}
				} else if (gameState == 9 && containsTouch(644, 337, 90, 32)
						|| flags[3] != 0 && containsTouch(417, 276, 326, 100))
				{
					if (itemIndex < 4)
					{
						setPayTip((itemIndex + 1) % 5);
					} else if (itemIndex == 4)
					{
						dragState = itemIds[itemIndex];
						// Weapon price is looked up at itemIds[4] + 5, which is weapons[10].
						if (GoodsCatalog.getCoins() < gameData.weapons[dragState + 5].getPrice())
						{
							setPayTip(0);
						} else
						{
							setState((byte) 4);
							shopTab = 0;
						}
					} else
					{
						setPayTip(0);
					}
				} else if (gameState == 10 && containsTouch(screenWidth - 80, 0, 62, 80))
				{
					setPayTip(0);
				}
				dragStartY = -1;
				gameState = 0;
				break;
			case TOUCH_MOVE:
				if (dragStartY != -1)
				{
					// Shop list scrolls with the finger and stays between -70 and 0.
					shopScrollY += touchPoint.y - dragStartY;
					dragStartY = touchPoint.y;
					if (shopScrollY > 0)
					{
						shopScrollY = 0;
					} else if (shopScrollY < -70)
					{
						shopScrollY = -70;
					}
				}
				break;
			default:
				break;
			}
		}
	}

	// guided steps of the shop tutorial
	void onTouchShopGuide()
	{
		if (touchState == TouchState.TOUCH_UP)
		{
			switch (tutorialStep)
			{
			case 20:
				if (containsTouch(246, 235, 129, 84))
				{
					shopTab = 0;
					setState((byte) 4);
					tutorialStep++;
					guideLines = Tool.getStringArray("点击 Mac10\n微型冲锋枪 ", 128);
				}
				break;
			case 21:
				if (containsTouch(59, 133, 112, 64))
				{
					tutorialStep++;
					guideLines = Tool.getStringArray("点击获取 ", 126);
				}
				break;
			case 22:
				if (gameState == 7 && containsTouch(531, 370, 225, 94))
				{
					// Weapon 5 corresponds to weaponOwned[0], matching the id = index + 5 rule.
					gameData.currentWeapon = 5;
					gameData.weaponOwned[0] = true;
					gameData.save();
					tutorialStep++;
					guideLines = Tool.getStringArray("点击返回\n退出商店 ", 128);
				}
				break;
			case 23:
				if (containsTouch(0, 0, 85, 64))
				{
					// Goes back to the screen that opened the shop.
					setState(prevState);
					tutorialStep++;
					guideLines = Tool.getStringArray("点击开始,继续完成关卡 ", 90);
				}
				break;
			case 24:
				if (gameState == 3 && containsTouch(633, 370, 120, 94))
				{
					startLevel((byte) (chapter * 5 + level + 1));
					tutorialStep = 0;
				}
				break;
			default:
				break;
			}
			gameState = 0;
			touchState = TouchState.TOUCH_NONE;
		} else if (touchState == TouchState.TOUCH_DOWN)
		{
			// Steps 22 and 24 need press and release on the same button, so the press is recorded
			// here.
			switch (tutorialStep)
			{
			case 22:
				if (containsTouch(531, 370, 225, 94))
				{
					gameState = 7;
				}
				break;
			case 24:
				if (containsTouch(633, 370, 120, 94))
				{
					gameState = 3;
				}
				break;
			default:
				break;
			}
			touchState = TouchState.TOUCH_NONE;
		}
	}

	/**
	 * Equips or buys the recommended weapon. itemIndex 5 means no weapon is recommended. Owned
	 * weapons are equipped at no cost. Otherwise coins are taken and progress is saved before the
	 * player can leave.
	 */
	void buyWeapon()
	{
		if (itemIndex == 5)
		{
			setPayTip(0);
		} else
		{
			if (gameData.weaponOwned[itemIds[itemIndex]])
			{
				// For example, itemIndex 0 maps to itemIds 13, which is weapon 18 and
				// weaponOwned[13].
				gameData.currentWeapon = (byte) (itemIds[itemIndex] + 5);
				player.changeGun((byte) (itemIds[itemIndex] + 5));
			}
			else if (GoodsCatalog.getCoins() >= gameData.weapons[itemIds[itemIndex] + 5]
					.getPrice())
			{
				GoodsCatalog.addCoins(-gameData.weapons[itemIds[itemIndex] + 5]
						.getPrice());
				gameData.currentWeapon = (byte) (itemIds[itemIndex] + 5);
				gameData.weaponOwned[itemIds[itemIndex]] = true;
				player.gunId = (byte) (itemIds[itemIndex] + 5);
				player.changeGun((byte) (itemIds[itemIndex] + 5));
				gameData.save();

			} else
			{
				setPayTip(0);
			}
		}
	}

	void onTouchLevelSelect()
	{

		switch (touchState)
		{
		case TOUCH_DOWN:

			if (containsTouch(287, 369, 113, 50))
			{
				exitChoice = 1;
			} else if (containsTouch(400, 369, 113, 50))
			{
				exitChoice = 2;
			} else if (containsTouch(455, 316, 75, 36))
			{
				exitChoice = 3;
			}
			touchState = TouchState.TOUCH_NONE;
			if (exitChoice != 0)
			{
				Sound.instance.playSound((byte) 36, 1, 0);
			}
			break;
		case TOUCH_UP:

			if (exitChoice == 1
					&& containsTouch(287, 369, 113, 50))
			{
				switch (mode)
				{
				case 0:
					loadResources();
					if (tutorialStep == 20)
					{
						level = 1;
						chapter = 0;
					} else if (chargeMax != 0 && levelCode < 25)
					{
						level = (byte) (levelCode % 5);
						chapter = (byte) (levelCode / 5);
					}
					setState((byte) 7);
					break;
				case 1:
					loadResources();
					setState((byte) 5);
					break;
				case 2:
					loadResources();
					setState((byte) 7);
					break;
				default:
					break;
				}

			} else if (exitChoice == 2
					&& containsTouch(400, 369, 113, 50))
			{
				buyWeapon();
				// Only indices 0 to 4 exist in itemIds, so the analytics event is skipped when no
				// weapon is recommended.
				if (itemIndex < 5)
				{
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("type", "结算推荐武器" + (itemIds[itemIndex] + 5));
					MobclickAgent.onEvent(MainActivity.instance, "TopItem_Count", map);
				}

			}
			exitChoice = 0;
			touchState = TouchState.TOUCH_NONE;

			break;
		default:
			break;
		}

	}

	void onTouchPause()
	{
		
		switch (touchState)
		{
		case TOUCH_DOWN:

			if (containsTouch(215, 175, 118, 118))
			{
				exitChoice = 1;
			} else if (containsTouch(333, 175, 118, 118))
			{
				exitChoice = 2;
			} else if (containsTouch(451, 175, 118, 118))
			{
				exitChoice = 3;
			} else if (containsTouch(341, 377, 110, 41))
			{
				exitChoice = 4;
			}
			if (exitChoice != 0)
			{
				Sound.instance.playSound((byte) 36, 1, 0);
			}
			touchState = TouchState.TOUCH_NONE;
			break;
		case TOUCH_UP:

			if (exitChoice == 1 && containsTouch(215, 175, 118, 118))
			{
				loadResources();
				if (mode == 2)
				{
					setState((byte) 7);
				} else if (mode == 1)
				{
					setState((byte) 5);
				} else
				{
					setState((byte) 7);
				}

			} else if (exitChoice == 2
					&& containsTouch(333, 175, 118, 118))
			{
				setOpenUI(true);

			} else if (exitChoice == 3
					&& containsTouch(451, 175, 118, 118))
			{
				setGamePause(false);

			} else if (exitChoice == 4
					&& containsTouch(341, 377, 110, 41))
			{
				buyWeapon();
				if (itemIndex < 5)
				{
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("type", "暂停推荐武器" + (itemIds[itemIndex] + 5));
					MobclickAgent.onEvent(MainActivity.instance, "TopItem_Count", map);
				}
				// 暂停界面的武器买枪事件统计
			}
			exitChoice = 0;
			touchState = TouchState.TOUCH_NONE;
			break;
		default:
			break;
		}
	}

	void onTouchSettings()
	{

		switch (touchState)
		{
		case TOUCH_DOWN:

			if (containsTouch(215, 175, 118, 118))
			{
				exitChoice = 1;
			} else if (containsTouch(333, 175, 118, 118))
			{
				exitChoice = 2;
			} else if (containsTouch(451, 175, 118, 118))
			{
				exitChoice = 3;
			} else if (containsTouch(515, 140, 60, 75))
			{
				exitChoice = 4;
			}
			if (exitChoice != 0)
			{
				Sound.instance.playSound((byte) 36, 1, 0);
			}
			touchState = TouchState.TOUCH_NONE;
			break;
		case TOUCH_UP:

			if (exitChoice == 1 && containsTouch(215, 175, 118, 118))
			{ // music
			  // switch
				Sound.instance.offMisuc = !Sound.instance.offMisuc;
				if (Sound.instance.offMisuc)
					Sound.instance.resumeMusic();
				else
					Sound.instance.pauseMusic();
			} else if (exitChoice == 2
					&& containsTouch(333, 175, 118, 118))
			{ // sound
				// switch
				Sound.instance.offSound = !Sound.instance.offSound;
			} else if (exitChoice == 3
					&& containsTouch(451, 175, 118, 118))
			{ // vibrator
				// switch
				Sound.instance.offVibrator = !Sound.instance.offVibrator;
			} else if (exitChoice == 4
					&& containsTouch(515, 140, 60, 75))
			{ // exit
				setOpenUI(false);
				gameData.save();
			}
			exitChoice = 0;
			touchState = TouchState.TOUCH_NONE;
			break;
		default:
			break;
		}
	}

	void onTouchCardGame()
	{

		switch (touchState)
		{
		case TOUCH_DOWN:
			touchState = TouchState.TOUCH_NONE;
			if (containsTouch(338, 400, 125, 48))
			{
				dragState = 1;
			} else if (containsTouch(697, 34, 60, 60))
			{
				dragState = 2;
			}
			break;
		case TOUCH_UP:

			// flipStep 0 means no card has been picked yet. Picking a card sets the step to 1,
			// which starts the flip animation.
			if (cardGame.flipStep == 0)
			{
				for (byte i = 0; i < 6; i++)
				{
					if (containsTouch(49 + i * 118, 136, 110, 158))
					{
						cardGame.pick(i);
						cardGame.flipStep = 1;
						break;
					}
				}
			} else
			{
				if (dragState == 1
						&& containsTouch(338, 400, 125, 48))
				{
					cardGame.visible = false;
					// Unless openMode is 1, confirming opens scene 22 and logs an analytics event.
					// The close button only hides the card game.
					if (cardGame.openMode != 1)
					{
						loadScene(22);
						MobclickAgent.onEvent(MainActivity.instance,
								"FanPai_AllGet");
					}
				} else if (dragState == 2
						&& containsTouch(697, 34, 60, 60))
				{
					cardGame.visible = false;

				}
			}
			dragState = 0;
			touchState = TouchState.TOUCH_NONE;

			break;
		default:
			break;
		}

	}

	void drawCardGame()
	{
		if (cardGame.visible)
		{
			// Semi-transparent black layer that dims the game behind the cards.
			paint.setColor(0x77000000);
			Tool.fillRect(0, 0, screenWidth, screenHeight, paint);
			paint.setColor(0xFFFFFFFF);
			hitAction.drawFrame(0, 0, 0, 0, (byte) 0);
			if (cardGame.flipStep == 0)
			{
				for (byte i = 0; i < 6; i++)
				{
					// 放置牌原图
					hitAction.drawScaled(0, 3, 100 + i * 118, 150, 1, 1);
				}
				paint.setColor(0xFFDBB294);
				paint.setTextSize(22);
				Tool.drawString(
						"点击选择一张牌，获取道具奖励",
						400, 363, 3, paint);
			} else if (cardGame.flipStep >= 10)
			{ // anim end
				for (int j = 0; j < 6; j++)
				{
					hitAction.drawFrame(0, 4 + cardGame.items[j], 100
							+ j * 118, 150, (byte) 0);
				}
				paint.setColor(0xFF888888);
				paint.setTextSize(17);
				hitAction.drawButton(0, 1, 0, 0,
						dragState == 2);
				if (cardGame.openMode != 1)
				{
					Tool.drawString(
							"只需10元，点击确定获取全部道具",
							screenWidth / 2, 360, 3, paint);
				}

				hitAction.drawButton(0, 2, 0, 0, dragState == 1);
				// Uses the running frame counter as the frame index for the flashing effect.
				hitAction.drawFrame(1, (int) frameCount, 0, 0, (byte) 0); // 闪烁
			} else
			{
				// Steps 1 to 4 shrink the card backs to 80%, 60%, 40% and 20% width. Steps 5 to 9
				// grow the faces from 0% to 80%. From step 10 the final faces are drawn.
				if (cardGame.flipStep < 5)
				{ // 翻拍动画
					for (byte k = 0; k < 6; k++)
					{
						hitAction.drawScaled(0, 3, 100 + k * 118, 150,
								(float) (1.0 - cardGame.flipStep * 0.2), 1);
					}
				} else
				{
					for (byte k = 0; k < 6; k++)
					{
						hitAction.drawScaled(0, 4 + cardGame.items[k], 100
								+ k * 118, 150,
								(float) ((cardGame.flipStep - 5) * 0.2), 1);
					}
				}
				// Advances once per drawn frame and stops at 10, because step 10 takes the branch
				// above.
				cardGame.flipStep++;
				paint.setColor(0xFF888888);
				paint.setTextSize(17);
			}

		}
	}

}
