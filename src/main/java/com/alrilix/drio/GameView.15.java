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
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Vector;

import lzy.anim.Gun;
import lzy.tool.GPoint;
import lzy.tool.SmsCallBack;
import lzy.tool.Sound;
import lzy.tool.Tool;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏主视图类 - 处理游戏渲染和输入
 */
public class GameView extends SurfaceView
			  	implements TextWatcher,SurfaceHolder.Callback,TextView.OnEditorActionListener,
	GameListener,ButtonListener,Runnable,SmsCallBack{
	//游戏屏幕尺寸
	static int screenWidth,screenHeight;
	public static Paint paint;
	//帧计数
	static long frameCount=0L;
	
	public static GameView instance=null;
	public static int frameTime=50;
	//动作图片目录及图片后缀
	public static String actionDir="action/";
	public static String imageExt=".png";
	public static byte[] flags = new byte[10];
	public static byte fadeStep=0;
	
	//松手后的滑动速度
	float dragOffset;
	//关卡图标
	Bitmap[] icons;
	Gun gunSprite, buttonPanel, attackAction, gunAction, shopAction;
	//关卡选择的滚动位置
	short scrollX;
	byte dragState;
	//排行列表的滚动位置
	float scrollY;
	Bitmap digitSheet;
	//拖拽起点Y值 -1:未拖拽
	float dragStartY;
	//大关卡索引
	byte chapter;
	JSONObject lastResponse;
	byte gunLevel;
	byte giftIndex;
	//礼包对话框中按下的按钮 0:无 1:关闭 2:确定
	byte giftButton;
	byte delayTimer;
	String[] rankNames;
	byte hitCount;
	//已解锁的最大关卡
	byte chargeMax;
	//退出对话框中按下的按钮 0:无 1:退出 2:购买 3:关闭
	byte exitButton;
	Bitmap[] buttonImages;
	Bitmap[] numberImages;
	GameAssets map;
	String inputText;
	Player player;
	byte mode;
	short coinCost;
	public byte state;
	public boolean glowVisible;
	public boolean exitDialogVisible;
	Handler handler;
	byte bobOffset=0;
	byte[] itemCounts = new byte[3];
	// 当前触摸状态
	TouchState touchState = TouchState.TOUCH_NONE;
	/**
	 * Clears no flags and sets 3 (anti-alias plus bitmap filtering). Each draw method installs it
	 * and removes it at the end.
	 */
	PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,3);
	String[] itemNames=new String[5],
			 giftNames=new String[]{"手雷+3","子弹+33%","无限手雷","无限子弹","三级跳"},
			 giftPrices=new String[]{"1000","3000","6元","8元","8000"};
	//游戏数据存储
	GameData gameData=GameData.getInstance();
	// 游戏对象列表
	Vector enemies = new Vector();
	Bitmap background;
	Vector eventQueue;
	public GPoint touchPoint,dragAnchor;//触笔坐标
	GPoint lastTouch;
	//按下的按钮索引
	byte gameState;
	byte tutorialStep;
	byte cursor;
	//当前礼包对话框 -1:无
	byte backPending;
	byte itemIndex;

	/**
	 * 绘制关卡选择界面
	 */
	void drawGunSelect(){
		Tool.canvas.setDrawFilter(drawFilter);
		buttonPanel.drawFrame(2,10,0,0,(byte)0);
		paint.setColor(0xff000000);

		Tool.fillRect(49, 121,702,340,paint);
		buttonPanel.drawFrame(2,11,0,0,(byte)0);
		// While not dragging, the view eases halfway to the chosen chapter each frame. For chapter
		// 2 from 100, it goes 150, 175, 187...
		if(dragStartY==-1)
			scrollX=(short)((chapter*100-scrollX)/2f+scrollX);
		
		Tool.setFontSize(33);
		Tool.setClip(49,121,702,340);
		for(byte i=0;i<5;i++){
			Tool.canvas.save();
			// Scale runs from 0.45, at 100 or more units off center, up to 1.0 when scrollX equals
			// i*100.
			float scale=0.45f+0.0055f*(100-Math.min(Math.abs((i*100)-scrollX),100));//缩放
			// Each 100 units of scrollX moves the strip by one 320 px icon slot.
			Tool.canvas.translate(screenWidth / 2 + i * 320 - scrollX * 3.2f, screenHeight / 2 + 5);
			Tool.canvas.scale(scale, scale);
			Tool.drawImage(icons[i], 0, 0, 3);
			if(i>chargeMax){
				paint.setColor(0x77000000);
				Tool.fillRect(-200,-115,400,228,paint);
				paint.setColor(0xffffffff);
				buttonPanel.drawFrame(3, 5, 0, 0, (byte)0);
			}
			buttonPanel.drawFrame(3, i,0,-12,(byte)0);
			Tool.canvas.restore();
			
			// A level is playable if its chapter is unlocked and it is the very first level or the
			// level before it has stars.
			if(chapter<=chargeMax&&(chapter*5+i==0||gameData.levelStars[chapter*5+i-1]!=0)){
				buttonPanel.drawFrame(2, gameData.levelStars[chapter*5+i]+6,95*i+170,screenHeight-100,(byte)0);
				buttonPanel.drawFrame(2, i,95*i+170,screenHeight-100,(byte)0);
			}else{
				buttonPanel.drawFrame(2, 5,95*i+170,screenHeight-100,(byte)0);
			}
		}
		Tool.restore();

		if(glowVisible){
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(207, 419, (frameCount%15)*2+5, paint);
			paint.setColor(0xffffffff);
			Tool.drawImage(buttonImages[0],180,340+bobOffset,20);
		}
		drawFade();
		Tool.drawNumReturnWidth(numberImages[0], GameData.getCoins(), screenWidth-84,18,10,2,0);
		Tool.canvas.setDrawFilter(null);
	}

	/**
	 * 绘制关卡准备界面
	 * 含人物、道具、礼包、排行列表和动画效果
	 */
	void drawShop(){
		Tool.canvas.setDrawFilter(drawFilter);
		if(mode==0){
			buttonPanel.drawFrame(2,10, 0, 0,(byte)0);
		}else{
			buttonPanel.drawFrame(2,14, 0, 0,(byte)0);
		}
		paint.setColor(0xff000000);
		
		Tool.fillRect(49, 121,355,340,paint);
		buttonPanel.drawFrame(2,12,0,0 ,(byte)0);

		Tool.setFontSize(22);
		paint.setColor(0xffffb017);
		Tool.drawString(gameData.playerName, 155,184,3,paint);
		Tool.drawString(gameData.playerName, 154,183,3,paint);
		Tool.drawString(gameData.playerName, 154,183,3,paint);
		paint.setColor(0xffffb017);
		Tool.setFontSize(20);
		if(mode == 2){
			int count=(int)((System.currentTimeMillis()/1000)%86400000L);
			//每小时恢复一次, 最多6次
			if(count-gameData.lastRefillTime>=60*60){
				gameData.remainingTimes=(byte)Math.min(6,gameData.remainingTimes+(count-gameData.lastRefillTime)/60/60);
				gameData.lastRefillTime+=(count-gameData.lastRefillTime)/60/60*60*60;
			}
			count=60*60+gameData.lastRefillTime-count;
			String s=gameData.remainingTimes<6?"("+count/60+":"+count%60+")":"";
			Tool.drawString("剩余次数:"+gameData.remainingTimes+s, 590,103,4,paint);
			Tool.drawString("奖励说明", 427,153,4,paint);
		}else
			Tool.drawString("关卡说明", 427,153,4,paint);
		

		if(mode==2){
			Tool.setClip(430,167,290,87);
			Tool.drawStringArray(rankNames,438,183+scrollY,22,18,-1);
			Tool.restore();
			paint.setColor(0xff00201c);
			Tool.fillRect(724,155,7,95,paint);
			// Scrollbar thumb: a scrollY of -75 moves it 95 px down from y 155.
			buttonPanel.drawClip(55,728,155-(scrollY/75f)*95,(byte)0);
		}else{
			Tool.drawStringArray(rankNames,437,183,22,20,-1);
		}
		
		buttonPanel.drawButton(6,1, 220,0,gameState==3);

		buttonPanel.drawButton(6,0,0,0,gameState==2);
		
		// Frame count since the last refill is shown as minutes:seconds without zero padding, and
		// only while below the cap of 6. For example, 1805 s left gives "(30:5)".
		if(fadeStep!=13&&fadeStep!=3)gunSprite.drawAnimation(0,(int)frameCount,150,285,(byte)0,
			Tool.LoadImage(actionDir+"player"+gameData.characterId+imageExt));
		else{
			gunSprite.drawAnimation(0,(int)frameCount,150,285,(byte)0,
					Tool.LoadImage(actionDir+"player9"+imageExt));
		}
		
		if(fadeStep==11){
			Tool.fillRect(0xff211c19, 268, 270,100 ,36,paint);
			attackAction.drawClip(13,310,288,(byte)0);
		}else if(fadeStep==14){
			Tool.fillRect(0xff211c19, 268, 270,100 ,36,paint);
			attackAction.drawClip(12,310,288,(byte)0);
		} else if(gameData.weaponId>4)
			attackAction.drawClip(gameData.weaponId-5, 310, 288, (byte)0);
			
		if(fadeStep==12){
			Tool.fillRect(0xff211c19, 268, 177,100 ,42,paint);
			Tool.drawRegion(digitSheet, 50,0,50,50,1f,1f, 313, 198);
		}else if(gameData.itemId>=0){
			Tool.fillRect(0xff211c19, 268, 177,100 ,42,paint);
			Tool.drawRegion(digitSheet, gameData.itemId*50,0,50,50,1f,1f, 313, 198);
		}
		
		Tool.drawNumReturnWidth(numberImages[0],GameData.getCoins(), screenWidth-84,18,10,2,0);
		paint.setColor(0xffffb017);
		
		// giftNames has only five entries, so index 5 needs its own coin-pack branch.
		if(giftIndex == 5){	
			Tool.drawString("金币礼包", 66,371,4,paint);
			shopAction.drawClip(9,225,395,(byte)0);
		}else{
			Tool.drawString(giftNames[giftIndex], 66,371,4,paint);
			Tool.drawRegion(digitSheet, 50*giftIndex,0,50,50,1.3f,1.3f,225,395);
			paint.setColor(0xff000000);
			// A nonzero flags[3] hides prices and switches the buy buttons to frame 13.
			if(flags[3] == 0)
				Tool.drawString(giftPrices[giftIndex], 68,439,4,paint);
		}
		paint.setColor(0xffffb017);
		if(itemIndex < 5){
			Tool.drawString("推荐武器", 427,300,4,paint);
			paint.setColor(0xff000000);
			if(flags[3] == 0)
				Tool.drawString( itemNames[itemIndex], 426,365,4,paint);
			gunAction.drawScaledClip(itemIndex, 580,330,0.8f,(byte)0);
		}else{
			Tool.drawString("金币礼包", 427,300,4,paint);
			paint.setColor(0xff000000);
			if(flags[3] == 0)
				Tool.drawString("20元", 426,365,4,paint);
			shopAction.drawClip(9,580,330,(byte)0);
		}
		buttonPanel.drawScaledButton(0,flags[3] == 0?12:13, 286,410,0.85f,gameState==8);
		buttonPanel.drawScaledButton(0,flags[3] == 0?12:13, 644,335,0.85f,gameState==9);
		if(fadeStep>0&&fadeStep<=10){
			paint.setColor(0x99000000);
			Tool.fillRect(0, 0, screenWidth, screenHeight, paint);
			Tool.drawImage(background,screenWidth/2,screenHeight/2,3);
		}
		//沿矩形边框移动的光点
		float dy=0,dx=0;
		// Four dots circle a 212x70 rectangle once per 80 frames, 20 frames per side. Each dot
		// trails the last by 4 frames and is 0.1 smaller. At step 25 the dot is on the right side,
		// at dx=212, dy=17.5.
		for(byte i=0;i<4;i++){
			int step = (int)((frameCount+i*4)%80);
			Tool.save();
			int phase = step%20;
			switch(step/20){
			case 0:	dy=0;dx=phase/20f*212;		break;
			case 1:	dy=phase/20f*70;dx=212;	break;
			case 2:	dy=70; dx=(20f-phase)/20f*212;	break;
			case 3:	dy=(20f-phase)/20f*70; dx=0;		break;
			default:	break;
			}
			Tool.canvas.translate(415+dx,386+dy); 
			Tool.canvas.scale(0.8f-i*0.1f,0.8f-i*0.1f);
			buttonPanel.drawClip(62,0,0,(byte)0);
			Tool.restore();
		}
		
		// The tutorial overlay takes precedence over the gift dialog.
		if(tutorialStep>0)
			drawScene2();
		else if(backPending >= 0)
			drawFade();
		Tool.canvas.setDrawFilter(null);
	}

	/**
	 * 处理关卡准备界面的触屏输入
	 * 有礼包对话框时交给礼包处理
	 */
	void handleTouch(){
		// An open gift dialog takes all input.
		if(backPending>=0){
			handleGiftTouch();
			return;
		}
		switch(touchState){
		case TOUCH_DOWN:
			touchState = TouchState.TOUCH_NONE;
			// Tests run in order, so where rectangles overlap the earlier one wins. Only button
			// hits set gameState, so only they play the click sound.
			if(containsTouch(0,0,100,56))
				gameState=1;
			else if(containsTouch(58,131,113,45))
				gameState=2;
			else if(containsTouch(169,131,113,45))
				gameState=3;
			else if(containsTouch(280,131,113,45))
				gameState=4;
			else if(cursor!=0&&containsTouch(412,370,225,94))
				gameState=5;
			else if(containsTouch(632,370,120,94))
				gameState=6;
			else if(containsTouch(441,197,153,113))
				gameState=7;
			else if(containsTouch(605,235,129,84))
				gameState=8;
			else if(containsTouch(605,146,129,84))
				gameState=9;
			else if(containsTouch(441,150,156,77))
				gameState=10;
			else if(containsTouch(screenWidth-80, 0, 62, 80))
				gameState=11;
			else if(containsTouch(441,337,137,48))
				gunLevel=1;
			else if(containsTouch(586,337,137,48))
				gunLevel=3;
			else if(containsTouch(60,180,340,270)){
				// The anchor is kept so that release can tell a tap from a drag.
				dragStartY=touchPoint.y;
				dragAnchor.x=touchPoint.x;
				dragAnchor.y=touchPoint.y;
			}
			if(gameState!=0)Sound.instance.playSound((byte)36,1,0);
			break;
		// An action fires only if the release is still inside the rectangle that was pressed.
		// Sliding off cancels it.
		case TOUCH_UP:
			if(gameState==1&&containsTouch(0,0,100,56)){
				setState((byte)3);
			}else if(gameState==2&&containsTouch(58,131,113,45)){
				hitCount=0;
			}else if(gameState==3&&containsTouch(169,131,113,45)){
				hitCount=1;
			}else if(gameState==4&&containsTouch(280,131,113,45)){
				hitCount=2;
				MobclickAgent.onEvent(MainActivity.instance,"Dekaron_Count");
			}else if(gameState==5&&containsTouch(412,370,225,94)){
				if(GameData.getCoins()<coinCost){
					setPayTip(0);//充值提示
				}else{
					delayTimer=60;
					new HttpRequest(this,"&sid=4&cs=["+gunLevel+"]");
					cursor=0;
				}
			}else if(gameState==6&&containsTouch(632,370,120,94)){
				choosePayTip();
			}else if(gameState==7&&containsTouch(441,197,153,113)){
				if(gameData.unlocked[9])
				{
				hitCount=1;
				dragState=0;
				setState((byte)4);
				}
				else setPayTip(2);
			}else if(gameState==8&&containsTouch(605,235,129,84)){
				hitCount=0;	setState((byte)4);
			}else if(gameState==9&&containsTouch(605,146,129,84)){
				hitCount=2;	setState((byte)4);
			}else if(gameState==10&&containsTouch(441,150,156,77)){
				inputText=gameData.playerName;
				handler.sendEmptyMessage(1);
			}else if(gameState==11&&containsTouch(screenWidth-80, 0, 62, 80)){
				setPayTip(0);
			}else if(dragStartY!=-1){
				//点击排行列表中的一项: 付费挑战该玩家
				if(hitCount==2&&touchPoint.x>300&&touchPoint.x<385&&GPoint.length(touchPoint.x-dragAnchor.x,touchPoint.y-dragAnchor.y)<2){
					if(GameData.getCoins()<coinCost){
						setPayTip(0);
					}else{
						// Coins are deducted and saved before the rank entry is read, so a failed
						// lookup below leaves them spent.
						GameData.addCoins(-coinCost);
						gameData.save();
						// Rows are 31 px tall from y 212, clamped to 0..99. y=274 with scrollY 0
						// gives row 2.
						byte index=(byte)(int)((touchPoint.y-212-scrollY)/31);
						if(index<0)index=0;
						else if(index>99)index=99;
						try{
							JSONArray data = lastResponse.getJSONArray("rank").getJSONArray(index);
							mode=1;loadScene((byte)0);
							// The last argument is a random value from 2 to 5.
							eventQueue.add(new Enemy((byte)data.getInt(2),(byte)data.getInt(3),data.getString(0),this,
									GameAssets.mapWidth/2+140,-130,(byte)2,map,(byte)(int)(Math.random()*4+2)));
						}catch (Exception e){e.printStackTrace();}
					}
				}else
					dragOffset=(touchPoint.y-dragStartY)/2f;
				dragAnchor.x=dragAnchor.y=0;
				dragStartY=-1;
			}
			// Cleared on every release, so a press that slid off does nothing.
			gameState=0;
			touchState = TouchState.TOUCH_NONE;
			break;
		case TOUCH_MOVE:
			if(dragStartY!=-1){
				if(containsTouch(60,180,340,270)){
					scrollY+=touchPoint.y-dragStartY;
					dragStartY=touchPoint.y;
					// The list scroll is kept between -2870 and 40.
					if(scrollY>40)
						scrollY=40;
					else if(scrollY<-2870)
						scrollY=-2870;
					break;
				}
				// Leaving the list area ends the drag as if released.
				dragAnchor.x=dragAnchor.y=0;
				dragOffset=(touchPoint.y-dragStartY)/2f;
				dragStartY=-1;
			}
			break;
		default:
			break;
		}
	}
	
	//处理礼包对话框的触屏输入
	void handleGiftTouch(){
		switch(touchState){
		case TOUCH_DOWN:
			touchState = TouchState.TOUCH_NONE;
			if(containsTouch(200,110,58,52))
				giftButton=1;
			else if(containsTouch(441,315,125,52)||flags[3]!=0&&containsTouch(204,109,390,222))
				giftButton=2;
			if(giftButton!=0)
				Sound.instance.playSound((byte)36,1,0);
			break;
		case TOUCH_UP:
			if(giftButton==1&&containsTouch(200,110,58,52)){
				// Closing dialogs 5 or 6 ends the game.
				if(backPending==5||backPending==6){
					player.state=-2;
					finishGame();
				}
				// giftTypes is indexed by backPending+4, and dialog 6 is never logged.
				if(backPending !=6){
					HashMap<String,String> m= new HashMap<String, String>();
					m.put("type",giftTypes[backPending+4]);
					MobclickAgent.onEvent(MainActivity.instance,"LiBao_Cancel",m);
				}
				backPending=-1;
			}else if(giftButton==2&&(containsTouch(441,315,125,52)||flags[3]!=0&&containsTouch(204,109,390,222))){
				if(backPending !=6){
					tryBuyItem(backPending+4);
					HashMap<String,String> m= new HashMap<String, String>();
					m.put("type",giftTypes[backPending+4]);
					MobclickAgent.onEvent(MainActivity.instance,"LiBao_Enter",m);
				}
				else{
					// Confirming dialog 6 revives the player and puts it back at the front of the
					// list.
					gameData.revived=true;
					player.state=4;
					player.setAction((byte)20);
					enemies.insertElementAt(player,0);
				}
				backPending=-1;
			}
			giftButton=0;
			touchState = TouchState.TOUCH_NONE;
			break;
		default:
			break;
		}
	}

	//处理退出对话框的触屏输入
	void handleExitTouch(){
		switch(touchState){
		case TOUCH_DOWN:
			touchState = TouchState.TOUCH_NONE;
			if(containsTouch(232,310 ,127,61))
				exitButton=1;
			else if(containsTouch(199,100 ,66,56))
				exitButton=3;
			else if(containsTouch(439,310 ,127,61))
				exitButton=2;
			break;
		case TOUCH_UP:
            if(exitButton==1&&containsTouch(232,310 ,127,61)){
				// The analytics agent is told of the exit before the activity finishes.
				UMGameAgent.onKillProcess(MainActivity.instance);
				MainActivity.instance.finish();
			}else if(exitButton==3&&containsTouch(199,100 ,66,56)){
				exitDialogVisible=false;
			}else if(exitButton==2&&containsTouch(439,310 ,127,61)){
				// Buying leaves the exit dialog open.
				tryBuyItem(5);
			}
			exitButton=0;
			touchState = TouchState.TOUCH_NONE;
			break;
		default:
			break;
		}
	}
}
