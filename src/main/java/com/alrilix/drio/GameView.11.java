package com.alrilix.drio;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import lzy.sprite.Gun;
import lzy.tool.SmsCallBack;
import lzy.tool.Tool;

public class GameView extends SurfaceView implements SmsCallBack, ButtonListener, SurfaceHolder.Callback, Runnable, TextWatcher, TextView.OnEditorActionListener, Screen {
	public static boolean broken;
	public static int cellSize = 50;
	public static String actionDir = "action/";									//存放动作的目录
	public static String imageExt = ".png";									//图片格式
	public static Paint paint;
	public static ColorMatrix colorMatrix = new ColorMatrix();
	static int screenWidth;
	static long frameCount = 0;
	
	PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	Handler handler;
	Bitmap digitSheet;
	Bitmap[] numberImages;
	GoodsCatalog gameData = GoodsCatalog.getInstance();										//游戏变量存储
	public byte state;
	byte dragState;
	float scrollY;					//屏幕滚动的距离
	byte hitCount,
	gameState,
	tutorialStep,
	backPending;
	byte[] bitmapData;
	String[] itemDescs;
	String[] giftList;			//礼品名称
	Gun gunSprite,
	buttonPanel,
	attackAction,
	shopAction;
	float[] barValue = new float[4];
	float[] barTarget = new float[4];
	float[] barStep = new float[4];
	String[] giftNames = {"手雷+3", "子弹+33%", "无限手雷", "无限子弹", "三级跳"};
	String[] giftPrices = {"1000", "3000", "6元", "8元", "8000"};

	void drawPage() {										//画出里面的图案
		Tool.canvas.setDrawFilter(drawFilter);
		buttonPanel.drawFrame(0, 0, 0.0f, 0, false);
		for (byte i = 1; i < 5; i++) {
			// Tabs 1 to 4 stand for pages 0 to 3, and the tab for the current page is highlighted.
			if (hitCount + 1 == i)
				buttonPanel.drawFrame(0, i, 0.0f, 0, true);
			else
				buttonPanel.drawFrame(0, i, 0.0f, 0, false);
		}
		if (hitCount == 0) {							//武器选择界面
			paint.setColor(0xff000000);
			Tool.fillRect(480 - 70, 45 + 224, 344, 112, paint);
			
			if (gameState == 6)
				buttonPanel.drawFrame(0, 5, 0.0f, 0, true);
			else 
				buttonPanel.drawFrame(0, 5, 0.0f, 0, false);
			// Three columns of 112 by 64 cells. For example, dragState 4 gives column 1, row 1, so
			// the box is at x 171, y 197.
			float x_ = 59 + dragState % 3 * 112;
			float y_ = 133 + dragState / 3 * 64;
			paint.setColor(0xff00f3f7);
			Tool.canvas.drawRoundRect(new RectF(x_, y_, x_ + 112, y_ + 64), 5, 5, paint);
			paint.setColor(0xff3f4445);
			Tool.canvas.drawRoundRect(new RectF(x_ + 2, y_ + 2, x_ + 110, y_ + 62), 5, 5, paint);
			for (byte i = 0; i < 15; i++) {									//画枪
				attackAction.paintAction(i, 115 + i % 3 * 112, 165 + i / 3 * 64, (byte) 0);
				if (gameData.ownedGuns[i]) {
					
					paint.setColor(0xffdd0000);
					Tool.setFontSize(18);
					buttonPanel.paintFrame(0, 9, 106 + i % 3 * 112, 160 + i / 3 * 64, (byte) 0);
				}
			}
			// Weapon slot dragState stands for gun id dragState + 5, which is also what currentGun
			// is compared against below.
			gunSprite = Tool.loadGun("gun" + (dragState + 5));
			// Over each 80-frame cycle, pose 1 shows for 40 frames, then poses 4 and 9 are drawn
			// together for 40 frames.
			if (frameCount % 80 < 40)
				gunSprite.paintWithImage(1, (int)frameCount, 580, 235, (byte) 0, Tool.LoadImage(actionDir + "player" + gameData.currentPlayer + imageExt));
			else {
				gunSprite.paintWithImage(4, (int)frameCount, 580, 235, (byte) 0, Tool.LoadImage(actionDir + "player" + gameData.currentPlayer + imageExt));
				gunSprite.paintWithImage(9, (int)frameCount, 580, 235, (byte) 0, Tool.LoadImage(actionDir + "player" + gameData.currentPlayer + imageExt));
			}
			// The colour matrix goes on the shared static paint only around the buttons when
			// gameState is 7. It is cleared after them so the rest of the page is not tinted.
			if (gameState == 7) paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
			if (gameData.ownedGuns[dragState]) {
				if (gameData.currentGun == dragState + 5) buttonPanel.paintAction(8, 0.0f, 0, (byte) 0);
				else buttonPanel.paintAction(7, 0.0f, 0, (byte) 0);
			} else buttonPanel.paintAction(6, 0.0f, 0, (byte) 0);
			if (gameState == 7) paint.setColorFilter(null);

		} else if (hitCount == 1) {						//人物选择界面
			paint.setColor(0xff000000);
			Tool.fillRect(480 - 70, 45 + 224, 344, 112, paint);
			
			if (gameState == 6)
				buttonPanel.drawFrame(0, 5, 0.0f, 0, true);
			else 
				buttonPanel.drawFrame(0, 5, 0.0f, 0, false);
			
			final int boxWidth = 110, boxHeight = 105;
			
			Tool.setClip(68, 142, 308, 295);
			
			float x_, y_;
			// Characters 0 to 4 sit in the upper block and 5 to 9 in a block 210 pixels lower.
			// Both blocks shift by scrollY and are cut to the clip set above.
			if (dragState < 5) {
				x_ = 75 + dragState % 3 * boxWidth;
				y_ = 143 + scrollY + dragState / 3 * boxHeight;
				
			} else {
				x_ = 75 + (dragState - 5) % 3 * boxWidth;
				y_ = 353 + scrollY + (dragState - 5) / 3 * boxHeight;
			}
			paint.setColor(0xff00f3f7);
			Tool.canvas.drawRoundRect(new RectF(x_, y_, x_ + 82, y_ + 90), 5, 5, paint);
			paint.setColor(0xff3f4445);										//灰色框
			Tool.canvas.drawRoundRect(new RectF(x_ + 2, y_ + 2, x_ + 80, y_ + 88), 5, 5, paint);

			for (byte i = 0; i < 5; i++) {
				
				gunSprite = Tool.loadGun("gun" + i);
				gunSprite.paintWithImage(0, (int)frameCount, 115 + i % 3 * boxWidth, 223 + scrollY + i / 3 * boxHeight, (byte) 0, Tool.LoadImage(actionDir + "player" + i + imageExt));
				if (gameData.ownedPlayers[i]) {
					paint.setColor(0xffdd0000);
					Tool.setFontSize(18);
					buttonPanel.paintFrame(0, 9, 90 + i % 3 * 112, 200 + scrollY + i / 3 * boxHeight, (byte) 0);
					
				}
				gunSprite.paintWithImage(0, (int)frameCount, 115 + i % 3 * boxWidth, 433 + scrollY + i / 3 * boxHeight, (byte) 0, Tool.LoadImage(actionDir + "player" + (i + 5) + imageExt));
				if (gameData.ownedPlayers[i + 5]) {
					paint.setColor(0xffdd0000);
					Tool.setFontSize(18);
					buttonPanel.paintFrame(0, 9, 90 + i % 3 * 112, 410 + scrollY + i / 3 * boxHeight, (byte) 0);
				}
			}
			Tool.restore();
			// Characters 5 to 9 reuse guns 0 to 4, so character 7 is shown with gun 2.
			gunSprite = Tool.loadGun("gun" + dragState % 5);
			if (frameCount % 80 < 40)
				gunSprite.paintWithImage(1, (int)frameCount, 580, 235, (byte) 0, Tool.LoadImage(actionDir + "player" + dragState + imageExt));
			else {
				gunSprite.paintWithImage(4, (int)frameCount, 580, 235, (byte) 0, Tool.LoadImage(actionDir + "player" + dragState + imageExt));
				gunSprite.paintWithImage(9, (int)frameCount, 580, 235, (byte) 0, Tool.LoadImage(actionDir + "player" + dragState + imageExt));
			}
			paint.setColor(0xff00201c);
			Tool.fillRect(377, 175, 7, 230, paint);
			float little = scrollY > 0 ? 0 : scrollY;
			// This clamps the scroll to 0..110 for the scrollbar thumb. A scrollY of 0 or above
			// gives 0, -55 gives 55, and anything below -110 gives 110.
			little = little < -110 ? 110 : -little;
			buttonPanel.paintAction(55, 381, 175 + little / 110f * 230, (byte) 0);
			if (gameState == 7) paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
			if (gameData.ownedPlayers[dragState]) {
				if (gameData.currentPlayer == dragState) buttonPanel.paintAction(8, 0.0f, 0, (byte) 0);
				else buttonPanel.paintAction(7, 0.0f, 0, (byte) 0);
			} else if (dragState % 5 == 4) {
				buttonPanel.paintAction(66, 0.0f, 0, (byte) 0);
				paint.setTextSize(34);
				paint.setColor(0xff000000);
				// The label is drawn twice, one pixel apart in x and then in y, to thicken it.
				Tool.drawString("4元购买", 640 + 1, 437, 3, paint);
				Tool.drawString("4元购买", 640, 437 + 1, 3, paint);
			} else buttonPanel.paintAction(6, 0.0f, 0, (byte) 0);
			if (gameState == 7) paint.setColorFilter(null);

		} else if (hitCount == 2) {						//道具选择界面
			if (gameState == 6)
				buttonPanel.drawFrame(0, 5, 0.0f, 0, true);
			else 
				buttonPanel.drawFrame(0, 5, 0.0f, 0, false);

			if (gameState == 7) paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
			if (gameData.ownedItems[dragState]) {
				if (gameData.currentItem == dragState) buttonPanel.paintAction(8, 0.0f, 0, (byte) 0);
				else buttonPanel.paintAction(7, 0.0f, 0, (byte) 0);
			} else if (dragState == 2) {
				buttonPanel.paintAction(66, 0.0f, 0, (byte) 0);
				paint.setTextSize(34);
				paint.setColor(0xff000000);
				Tool.drawString("6元购买", 640 + 1, 437, 3, paint);
				Tool.drawString("6元购买", 640, 437 + 1, 3, paint);
			} else if (dragState == 3) {
				buttonPanel.paintAction(66, 0.0f, 0, (byte) 0);
				paint.setTextSize(34);
				paint.setColor(0xff000000);
				Tool.drawString("8元购买", 640 + 1, 437, 3, paint);
				Tool.drawString("8元购买", 640, 437 + 1, 3, paint);
			} else buttonPanel.paintAction(6, 0.0f, 0, (byte) 0);
			
			final int boxWidth = 107, boxHeight = 80;
			float x_ = 88 + dragState % 3 * boxWidth;
			float y_ = 144 + dragState / 3 * boxHeight;
			paint.setColor(0xff00f3f7);
			Tool.canvas.drawRoundRect(new RectF(x_, y_, x_ + 64, y_ + 70), 5, 5, paint);
			paint.setColor(0xff3f4445);										//灰色框
			Tool.canvas.drawRoundRect(new RectF(x_ + 2, y_ + 2, x_ + 62, y_ + 68), 5, 5, paint);
			for (byte i = 0; i < 5; i++) {									//画道具
				Tool.drawRegion(digitSheet, 50 * i, 0, 50, 50, 1, 1, 118 + i % 3 * boxWidth, 180 + i / 3 * boxHeight);
				if (gameData.ownedItems[i]) {
					buttonPanel.paintFrame(0, 9, 100 + i % 3 * boxWidth, 188 + i / 3 * boxHeight, (byte) 0);
				}
			}
			Tool.drawRegion(digitSheet, 50 * dragState, 0, 50, 50, 1.4f, 1.4f, 578, 206);
			if (gameState == 7) paint.setColorFilter(null);

		} else if (hitCount == 3) {										//礼品商店
			paint.setColor(0xff000000);
			Tool.fillRect(49, 121, 702, 340, paint);

			paint.setColor(0xfffff600);
			paint.setTextSize(24);
			for (byte i = 0; i < bitmapData.length; i++) {
				// Four columns of 178 by 172. Each bitmapData entry indexes giftList, itemDescs
				// and a shop frame. The frame is entry + 1 because frame 0 is the border drawn
				// next, highlighted when gameState equals i + 11.
				shopAction.paintFrame(0, bitmapData[i] + 1, 56 + i % 4 * 178, 126 + i / 4 * 172, (byte) 0);
				shopAction.drawFrame(0, 0, 56 + i % 4 * 178, 126 + i / 4 * 172, i + 11 == gameState);
				Tool.drawString(giftList[bitmapData[i]], 130 + i % 4 * 178, 152 + i / 4 * 172, 3, paint);
				Tool.drawString(itemDescs[bitmapData[i]], 105 + i % 4 * 178, 267 + i / 4 * 172, 3, paint);
				if (i == 1) {
					Tool.drawString("送1000", 151 + i % 4 * 178, 228 + i / 4 * 172, 3, paint);
				} else if (i == 2) {
					Tool.drawString("送2000", 151 + i % 4 * 178, 228 + i / 4 * 172, 3, paint);
				}
			}
		}
		
		if (hitCount < 2) {										//属性数据
			paint.setColor(0xffffb017);											//设置颜色
			Tool.setFontSize(20);
			Tool.drawString("威力", 475, 286, 8, paint);
			Tool.drawString("射速", 475, 311, 8, paint);
			Tool.drawString("子弹", 475, 336, 8, paint);
			Tool.drawString("后座力", 475, 361, 8, paint);

			byte temp_ = 0;
			if (hitCount == 0) {//   这是武器
				// Goods index for a weapon is dragState + 5, and for a character it is dragState %
				// 5. Index 4 shows a fixed money price instead of coins.
				temp_ = (byte) (dragState + 5);
			} else {
				temp_ = (byte) (dragState % 5);
			}
			if (temp_ == 4)
				Tool.drawString("4元", 734, 151, 8, paint);
			else
				Tool.drawString("金币:" + gameData.goods[temp_].getPrice(), 734, 151, 8, paint);
			Tool.drawString(gameData.goods[temp_].name + "", 433, 153, 4, paint);

			paint.setColor(0xff01322d);
			Tool.fillRect(485, 270, 235, 18, paint);
			Tool.fillRect(485, 295, 235, 18, paint);
			Tool.fillRect(485, 320, 235, 18, paint);
			Tool.fillRect(485, 345, 235, 18, paint);
			
			Tool.canvas.drawCircle(720, 270 + 9, 9, paint);
			Tool.canvas.drawCircle(720, 295 + 9, 9, paint);
			Tool.canvas.drawCircle(720, 320 + 9, 9, paint);
			Tool.canvas.drawCircle(720, 345 + 9, 9, paint);

			paint.setColor(0xff01fffe);
			for (temp_ = 0; temp_ < 4; temp_++) {
				Tool.fillRect(485, 270 + 25 * temp_, barValue[temp_], 18, paint);
				// The clip starts at the circle's centre, so only its right half shows, rounding
				// off the end of the bar.
				Tool.setClip(484 + barValue[temp_], 270 + 25 * temp_, 19, 19);
				Tool.canvas.drawCircle(484 + barValue[temp_], 270 + 25 * temp_ + 9, 9, paint);
				Tool.restore();
				if (barValue[temp_] < barTarget[temp_]) {//之前的值小于现在的值
					barValue[temp_] += barStep[temp_];
					if (barValue[temp_] > barTarget[temp_]) //有点儿跑过头了，老老实实跑好
						barValue[temp_] = barTarget[temp_];
				} else if (barValue[temp_] > barTarget[temp_])
				{
					// A bar above its target still adds barStep, so moving down relies on barStep
					// being negative here.
					barValue[temp_] += barStep[temp_];
					if (barValue[temp_] < barTarget[temp_]) //有点儿跑过头了，老老实实跑好
						barValue[temp_] = barTarget[temp_];
				}
			}
			
		} else 
		if (hitCount == 2) {										//道具数据

			paint.setColor(0xffffb017);											//设置颜色
			Tool.setFontSize(20);
			if (dragState != 2 && dragState != 3)
				Tool.drawString("金币:" + giftPrices[dragState], 734, 151, 8, paint);
			Tool.drawString(giftNames[dragState], 432, 153, 4, paint);
			Tool.drawString(itemDetails[dragState], 440, 335, 4, paint);
			Tool.drawString("道具描述", 432, 300, 4, paint);
		}
		
		paint.setColor(0xffffffff);								//设置白色
		Tool.setFontSize(28);
		Tool.drawNumReturnWidth(numberImages[0], GoodsCatalog.getCoins(), screenWidth - 84, 18, 10, 2, 0);
		if (hitCount < 3) {
			float big = 0, height = 0;
			for (int i = 0; i < 4; i++) {
				// Four markers run the same 80-frame loop, each 4 frames behind the one before.
				// The loop has four 20-frame legs tracing a 110 by 70 rectangle. For example,
				// frameCount 25 with i = 0 gives theState 25, leg 1 and alphaState 5, so the x
				// offset is 110 and the y offset is 5 / 20 * 70 = 17.5.
				int theState = (int) ((frameCount + 4 * i) % 80);
				Tool.save();
				//0 right, 1 down, 2 left, 3 up
				int alphaState = theState % 20;
				switch (theState/ 20) {
				case 0: big = 0; height = alphaState / 20f * 110; break;
				case 1: big = alphaState / 20f * 70; height = 110; break;
				case 2: big = 70; height = (20 - alphaState) / 20f * 110; break;
				case 3: big = (20 - alphaState) / 20f * 70; height = 0; break;
				}
				Tool.canvas.translate(415 + height, 386 + big);
				// Later markers are drawn smaller: 0.8, 0.7, 0.6 and 0.5 for i = 0 to 3.
				Tool.canvas.scale(0.8f - 0.1f * i, 0.8f - 0.1f * i);
				buttonPanel.paintAction(62, 0, 0, (byte) 0);
				Tool.restore();
			}
		}
		// The tutorial overlay takes priority; the fade is drawn only when there is no tutorial
		// step and backPending is 0 or more.
		if (tutorialStep > 0) {
			drawScene2();
		} else if (backPending >= 0) {
			drawFade();
		}
		// The anti-alias filter is removed here so it does not carry over to drawing outside this
		// page.
		Tool.canvas.setDrawFilter(null);
	}

}
