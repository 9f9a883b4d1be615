package com.alrilix.drio;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import java.util.Vector;

import lzy.anim.Gun;
import lzy.tool.GPoint;
import lzy.tool.Joystick;
import lzy.tool.SmsCallBack;
import lzy.tool.Tool;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameView extends SurfaceView implements TextWatcher, SurfaceHolder.Callback,
                                                     TextView.OnEditorActionListener, GameListener, Drawable, Runnable,
                                                     SmsCallBack {
	
	private static final byte	MENU_SET_NICK	= 2;						// 设定昵称
	public static final byte	GAME_GAMING		= 8;						// 游戏中UI
	
	// 通用信息
	static long					frameCount		= 0L;						// 帧数量
	public byte					state;										// 游戏主状态
	public byte					prevState;									// 之前状态
	byte						phase;										// 子阶段
	byte						backPending;
	byte						cursor;
	byte						mode;
	// 画面相关信息
	public static float			cameraX;
	public static float			cameraY;
	float						scrollY;
	Bitmap[]					numberImages;
	Bitmap						digitSheet;
	
	public static Paint			paint;
	
	byte[]						bitmapData;
	byte						gameState;
	JSONObject					lastResponse;
	
	Gun							gunSprite;
	Gun							buttonPanel;
	Gun							attackAction;
	
	byte								delayTimer;
	byte								gunLevel;
	public static int					cellSize = 50;
	GameData							gameData = GameData.create();
	PaintFlagsDrawFilter				drawFilter = new PaintFlagsDrawFilter(0,3);
	
	int									selectedIndex;
	static int							screenWidth;						// 标准屏幕宽度
	static float						scaleX;								// 缩放系数x
	static float						scaleY;								// 缩放系数y
	Joystick							joystick;
	TouchState							touchState=TouchState.TOUCH_NONE;	// 触屏状态
	GPoint								touchPoint;							// 触摸点
	
	// 数据读取
	DataLoader							dataLoader;
	byte								hitCount;
	public static boolean				paused;
	Handler								handler;
	public static String				actionDir="action/";				//动作目录
	public static String				imageDir="image/";					//图片目录
	public static String				imageExt=".png";					//图片后缀
	
	public boolean						dialogVisible;
	
	/**
	 * Builds the pick list: ids 0 to 3 always come first, then index+4 for each of the four slots
	 * still at zero in gameData.owned. For example, owned {1,0,1,0} gives {0,1,2,3,5,7}, so the
	 * length is always between 4 and 8.
	 */
	void buildPickList() {
		bitmapData = null;
		Vector<Integer> temp = new Vector<Integer>();
		temp.clear();
		temp.add(0);
		temp.add(1);
		temp.add(2);
		temp.add(3);
		for (byte index = 0; index < 4; index++) {
			if (gameData.owned[index] == 0) {
				temp.add(index + 4);
			}
		}
		bitmapData = new byte[temp.size()];
		for (byte index = 0; index < temp.size(); index++) {
			bitmapData[index] = temp.get(index).byteValue();
		}
	}

	void drawMatchScreen() {
		// Any exception here, such as lastResponse lacking "rank" or "my", skips the rest of this
		// frame's drawing instead of crashing the loop.
		try {
			Tool.canvas.setDrawFilter(drawFilter);
			buttonPanel.draw(4, 0, 0, 0, (byte) 0);
			paint.setColor(Color.BLACK);
			Tool.fillRect(411, 123, 342, 263, paint);
			buttonPanel.draw(4, 1, 0, 0, (byte) 0);
			buttonPanel.draw(4, 2, 0, 0, hitCount == 0);
			buttonPanel.draw(4, 3, 0, 0, hitCount == 1);
			buttonPanel.draw(4, 4, 0, 0, hitCount == 2);
			buttonPanel.draw(4, 9, 0, 0, gameState == 5);
			buttonPanel.draw(4, 10, 220, 0, gameState == 6);
			if (gunLevel == 1) {
				buttonPanel.draw(4, 5, 0, 0, (byte) 0);
				buttonPanel.draw(4, 8, 0, 0, (byte) 0);
			} else {
				buttonPanel.draw(4, 6, 0, 0, (byte) 0);
				buttonPanel.draw(4, 7, 0, 0, (byte) 0);
			}
			if (hitCount == 2) {
				buttonPanel.draw(4, 12, 0, 0, (byte) 0);
			} else {
				buttonPanel.draw(4, 11, 0, 0, (byte) 0);
			}
			// Frames start at stars 5, so 5 stars draws frame 0 and 7 draws frame 2.
			if(gameData.stars>4){
				Tool.fillRect(0xff211c19, 616, 270, 100, 36, paint);
				attackAction.draw(gameData.stars-5, 667, 286, (byte) 0);
			}
			if(gameData.iconIndex>=0){
				Tool.fillRect(0xff211c19, 616, 177, 100, 42, paint);
				attackAction.draw(gameData.iconIndex, 667, 286, (byte) 0);
				// The digit sheet holds 50x50 cells side by side, so iconIndex 2 reads from x=100.
				Tool.drawRegion(digitSheet,50*gameData.iconIndex, 0, 50, 50, 1,1, 667,198);
			}
			//绘制头像
			gunSprite.draw(0, (int) frameCount, 510, 285, (byte) 0, 
				Tool.LoadImage(actionDir
					+ "player" + gameData.skin+imageExt));
			//积分
			Tool.drawNumReturnWidth(numberImages[0],GameData.getScore(), screenWidth-84, 18, 10, 2, 0);
			//昵称
			Tool.setFontSize(22);
			paint.setColor(0xffffb017);
			// The same colour drawn again one pixel up and left thickens the nickname.
			Tool.drawString(gameData.nickname, 515, 184, 3, paint);
			Tool.drawString(gameData.nickname, 514, 183, 3, paint);
			Tool.drawString(gameData.nickname, 514, 183, 3, paint);
			Tool.setFontSize(28);
		
			if (cursor == 0) {
				// 加载中
				String text = "加载中";
				// Adds 0 to 3 dots, one step every 5 frames. For example, frameCount 37 gives 7 %
				// 4 = 3 dots.
				for (byte index = 0; index < (frameCount / 5) % 4; index++) {
					text += ".";
				}
				Tool.drawString(text, 224, 337, 3, paint);
			} else if (delayTimer > 0) {
				// 匹配中
				String text = "玩家匹配中";
				for (byte index = 0; index < (frameCount / 5) % 4; index++) {
					text += ".";
				}
				Tool.drawString(text, 224, 337, 3, paint);
			} else {
				if (cursor == 1) {
					paint.setColor(0xffffffff);
					Tool.setFontSize(22);
					if(hitCount==0){
						//排行榜
						
						JSONArray	array	= lastResponse.getJSONArray("rank");
						Tool.setClip(60, 207, 340, 247);
						for (byte i = 0; i < array.length(); i++) {
							Tool.drawString((i + 1) + "  ", 70, scrollY + 227 + i * 31, 4, paint);
							Tool.drawString(array.getJSONArray(i).getString(0), 130, scrollY + 227 + i * 31, 4, paint);
							Tool.drawString(array.getJSONArray(i).getInt(1) + "", 360, scrollY + 227 + i * 31, 8, paint);
						}
						Tool.restore();
					}
					else if(hitCount==1){
						//我的排名
						int myRank = lastResponse.getJSONArray("my").getInt(2);
						// Ranks of 999 and above show as "999+" to fit the column.
						Tool.drawString(myRank<999?(myRank + ""):"999+", 70, 228, 4, paint);
						Tool.drawString(gameData.nickname, 130, 228, 4, paint);
						Tool.drawString(lastResponse.getJSONArray("my").getString(1), 360, 228, 8, paint);
					
					}
					else if(hitCount==2){
						//挑战
						JSONArray	array	= lastResponse.getJSONArray("rank");
						Tool.setClip(60, 207, 340, 247);
						for (byte i = 0; i < array.length(); i++) {
							Tool.drawString((i + 1) + "  ", 70, scrollY + 228 + i * 31, 4, paint);
							Tool.drawString(array.getJSONArray(i).getString(0), 130, scrollY + 228 + i * 31, 4, paint);
							Tool.drawString("挑战", 360, scrollY + 228 + i * 31, 8, paint);
						}
						Tool.restore();
					}
					
					paint.setColor(0xff00201c);
					Tool.fillRect(377, 218, 7, 225, paint);
					// The list scrolls from 0 up to -(3045-225) = -2820. The clamp keeps the thumb
					// on the 225px track even if scrollY overshoots.
					float posy = scrollY;
					if (posy > 0)
						posy = 0;
					if (posy < -3045 + 225)
						posy = -3045 + 225;
					// The thumb travels 220px (track minus thumb). For example, scrollY -1410 puts
					// it at 218 + 0.5*220 = 328.
					buttonPanel.draw(55, 381, 218 + -posy / (3045 - 225) * (225 - 5), (byte) 0);
				} else {
					Tool.drawString("无法连接到网路", 205, 300, 3,paint);
				}
			}
			
			drawFade();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// Cleared in finally so later drawing never inherits the filter, even after an
			// exception.
			Tool.canvas.setDrawFilter(null);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// A nickname containing any blocked word is discarded whole and nothing is stored.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			for (int index = 0; index < BlockedWords.words.length; index++) {
				if (inputText.contains(BlockedWords.words[index])) {
					inputText = "";
					return false;
				}
			}

			// In this state the name is only kept in memory. States 7 and 5 also persist it.
			if (state == MENU_SET_NICK) {
				gameData.nickname = inputText;
			} else if (state == 7 || state == 5) {
				gameData.nickname = inputText;
				gameData.save();
			}
		}
		// Returning false leaves the IME to finish its own default handling of the action.
		return false;
	}

	String	inputText;

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		inputText = s.toString();
		if (!inputText.equals("")
				&& (state == MENU_SET_NICK || state == 7 || state == 5)) {
			// Names are capped at 5 characters. The editor is only rewritten when truncation
			// happened, which avoids feeding back an unchanged string.
			if (inputText.length() > 5) {
				inputText = inputText.substring(0, 5);
				dataLoader.setStr(inputText);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (state) {
				case GAME_GAMING:
					switch (phase) {
						case 2:
							if (gameData.owned[0] == 0) {
								dialogVisible = !dialogVisible;
							} else {
								new AlertDialog.Builder(
									MainActivity.activity)
									.setTitle("提示")
									.setMessage("确定退出游戏吗？")
									.setPositiveButton(
										"确定",
										new PauseExitConfirmListener(GameView.this))
									.setNegativeButton(
										"取消",
										new PauseExitCancelListener(
											GameView.this)).show();
							}
							break;
						case 0:
							setGamePause(true);
							break;
						case 4:
							setOpenUI(false);
							break;
					}
					break;
				case 5:
				case 6:
				case 9:
					// backPending of -1 means nothing pending, so the first back press only
					// cancels the pending item and a second one leaves the screen.
					if (backPending >= 0) {
						backPending = -1;
					} else {
						setState((byte) 3);
					}
					break;
				case 7:
					if (backPending >= 0) {
						backPending = -1;
					} else if (mode == 2) {
						setState((byte) 3);
					} else {
						setState((byte) 6);
					}
					break;
				case 4:
					if (backPending >= 0) {
						backPending = -1;
					} else {
						setState(prevState);
						setPhase(0);
					}
					break;
				case 3:
					// While owned[0] is zero, back toggles the in-game dialog instead of asking to
					// quit.
					if (gameData.owned[0] == 0) {
						if (backPending >= 0) {
							backPending=-1;
						}
						dialogVisible = !dialogVisible;
					} else {
						new AlertDialog.Builder(
							MainActivity.activity)
							.setTitle("提示")
							.setMessage("确定退出游戏吗？")
							.setPositiveButton("确定",
								new ExitConfirmListener(GameView.this))
							.setNegativeButton("取消",
								new ExitCancelListener(GameView.this)).show();
					}
					break;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Back is always consumed, even in states with no case, so the activity is never closed by
		// default handling.
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = event.getPointerCount();
		// Joystick routing only runs during active play with no dialog. Every other screen gets a
		// single-point touch state.
		if(state == GAME_GAMING&&phase==0&&!dialogVisible){

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					// Raw coordinates are divided by the scale factors to map into the standard
					// layout the hit rectangles use.
					float x = event.getX() / scaleX;
					float y = event.getY() / scaleY;
					// 左下角虚拟按键1
					if (Tool.isPointColl(x, y, 0f, 280f, 280f, 200f)) {
						this.selectedIndex = 0;
						joystick.touch(x, y, TouchState.TOUCH_DOWN);
					} else {
						touchPoint.x = x;
						touchPoint.y = y;
						touchState = TouchState.TOUCH_DOWN;
					}
					break;
				}
				case MotionEvent.ACTION_UP: {
					float x = event.getX() / scaleX;
					float y = event.getY() / scaleY;
					// selectedIndex holds the pointer id steering the joystick, or -1 when none
					// is.
					if (this.selectedIndex == event.getPointerId(0)) {
						this.selectedIndex = -1;
						joystick.touch(x, y, TouchState.TOUCH_UP);
					} else {
						touchPoint.x = x;
						touchPoint.y = y;
						touchState = TouchState.TOUCH_UP;
					}
					break;
				}
				// Motion event:手指移动
				case MotionEvent.ACTION_MOVE: {
					for (int i = 0; i < count; i++) {
						float mx = event.getX(i) / scaleX;
						float my = event.getY(i) / scaleY;	
						// Only the pointer that started on the joystick moves it. Other fingers
						// are ignored during a move.
						if (event.getPointerId(i) == this.selectedIndex) {
							joystick.touch(mx, my, TouchState.TOUCH_MOVE);
						}
					}
					break;
				}
				// Motion event:多点接触
				case MotionEvent.ACTION_POINTER_DOWN: {
					// getAction() keeps the pointer-index bits, so this case matches only pointer
					// index 0 and ACTION_POINTER_2_DOWN only index 1. Third and later fingers
					// match no case.
					float x = event.getX(0) / scaleX;
					float y = event.getY(0) / scaleY;
					// 左下角虚拟按键1
					if (Tool.isPointColl(x, y, 0f, 280f, 280f, 200f)) {
						this.selectedIndex = 0;
						joystick.touch(x, y, TouchState.TOUCH_DOWN);
					} else {
						touchPoint.x = x;
						touchPoint.y = y;
						touchState = TouchState.TOUCH_DOWN;
					}
					break;
				}
				// Motion event:多点接触
				case MotionEvent.ACTION_POINTER_2_DOWN: {
					float x = event.getX(1) / scaleX;
					float y = event.getY(1) / scaleY;
					// 左下角虚拟按键1
					if (Tool.isPointColl(x, y, 0f, 280f, 280f, 200f)) {
						this.selectedIndex = 1;
						joystick.touch(x, y, TouchState.TOUCH_DOWN);
					} else {
						touchPoint.x = x;
						touchPoint.y = y;
						touchState = TouchState.TOUCH_DOWN;
					}
					break;
				}
				// Motion event:多点离开
				case MotionEvent.ACTION_POINTER_2_UP: {
					float x = event.getX(0) / scaleX;
					float y = event.getY(0) / scaleY;
					if (this.selectedIndex == 1) {
						this.selectedIndex = -1;
						joystick.touch(x, y, TouchState.TOUCH_UP);
					} else {
						touchPoint.x = x;
						touchPoint.y = y;
						touchState = TouchState.TOUCH_UP;
					}
					break;
				}
				// Motion event:多点离开
				case MotionEvent.ACTION_POINTER_UP: {
					float x = event.getX(0) / scaleX;
					float y = event.getY(0) / scaleY;
					if (this.selectedIndex == 0) {
						joystick.touch(x, y, TouchState.TOUCH_UP);
						this.selectedIndex = -1;
					} else {
						touchPoint.x = x;
						touchPoint.y = y;
						touchState = TouchState.TOUCH_UP;
					}
					break;
				}
			}
		}else{
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchState = TouchState.TOUCH_DOWN;
					break;
				case MotionEvent.ACTION_UP:{
					touchState = TouchState.TOUCH_UP;
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					// A move never overwrites a pending DOWN or UP that the game loop has not
					// consumed yet.
					if (touchState == TouchState.TOUCH_NONE) {
						touchState = TouchState.TOUCH_MOVE;
					}
					break;
				}
			}
			touchPoint.x = event.getX()/scaleX;
			touchPoint.y = event.getY()/scaleY;
		}
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}
}
