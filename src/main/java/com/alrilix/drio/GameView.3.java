package com.alrilix.drio;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import lzy.gun.Gun;
import lzy.tool.GPoint;
import lzy.tool.SmsCallBack;
import lzy.tool.Sound;
import lzy.tool.Tool;

public class GameView extends SurfaceView implements TextWatcher,SurfaceHolder.Callback,
TextView.OnEditorActionListener,Screen,ButtonListener,Runnable,SmsCallBack{
	
	//[data]
    static int screenWidth,screenHeight;
    public static float cameraY=0;
    public static int cellSize=50;
    public static String actionDir="action/",imageExt=".png";
    public static boolean broken=false;
    public static byte[]flags=new byte[10];

    Gun gunSprite,backupGun;
	float dragBase,dragOffset;//滑动
	short scrollX;
	byte dragState,bobOffset=0;
	float scrollY;
	float dragStartY;
	
	byte chapter,level,errorCode;
	boolean rewardClaimed;
	byte hitCount,exitChoice;
	String inputText;

	byte phase,mode;
	public byte prevState;
	byte[]itemCounts=new byte[3];
	
	
	public boolean dialogVisible;//当有dialog等显示的时候为true
	
	Handler handler;
	
	TouchState touchState=TouchState.TOUCH_NONE;
	
	PaintFlagsDrawFilter drawFilter=new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG|Paint.ANTI_ALIAS_FLAG);
	
	String[]giftPrices={"1000","3000","6元","8元","8000"};
	GoodsCatalog gameData=GoodsCatalog.getInstance();
	String[]nameListA,nameListB;
	byte[]coinShopItems;
	GPoint touchPoint,dragAnchor;
	byte gameState;
	Thread gameThread;
	byte tutorialStep,focusIndex,backPending;
	
	void onTouchGunSelect(){
		if(tutorialStep>0){
			onTutorialTouch();
			return ;
		}
		if(backPending>=0){
			handleGiftTouch();
			return ;
		}
		// Press only records which button was hit in gameState. Pressup acts only if gameState
		// still matches and the finger is still inside the same rectangle, so sliding off a button
		// cancels it.
		switch(touchCaseMap()[touchState.ordinal()]){
		case 2://press
			touchState=TouchState.TOUCH_NONE;
			if(containsTouch(0,0,100,60)){//return
				gameState=1;
			}else if(containsTouch(51,68,175,58)){
				gameState=2;
			}else if(containsTouch(227,68,175,58)){
				gameState=3;
			}else if(containsTouch(403,68,175,58)){
				gameState=4;
			}else if(containsTouch(579,68,175,58)){
				gameState=5;
			}else if(containsTouch(screenWidth-80,0,62,80)){
				gameState=10;
			}
			
			// hitCount is the open tab: 0 weapons, 1 roles, 2 skills, 3 coin shop.
			if(hitCount<3){
				if(containsTouch(68, 142, 308, 295)){
					dragStartY=touchPoint.y;
					dragAnchor.x=touchPoint.x;
					dragAnchor.y=touchPoint.y;
				}else if(containsTouch(412, 370, 120, 94)){//Buy
					gameState=6;
				}else if(containsTouch(531, 370, 225, 94)){//choose
					gameState=7;
				}
			}else if(hitCount==3){
				for(byte i=0;i<8;i++){
					// The coin shop is 4 columns by 2 rows; i=5 sits at x=142+1*178=320,
					// y=235+1*172=407.
					if(containsTouch(142+i%4*178, 235+i/4*172, 66, 50)){
						gameState=(byte)(11+i);
						break;
					}
				}
			}
			
			if(gameState!=0){
				Sound.instance.playSound((byte)36,1,0);
			}
			break;
		case 3://pressup
			if(gameState==1&&containsTouch(0,0,100,60)){
				setState(prevState);
				gunSprite=Tool.loadGun("gun"+gameData.gunIndex);
				
				setPhase((byte)0);
			}else if(gameState==2&&containsTouch(51,68,175,58)){
				hitCount=0;
				dragState=0;
				addHitText(gameData.shopItems[dragState+5]);
			}else if(gameState==3&&containsTouch(227,68,175,58)){
				hitCount=1;
				
				dragState=gameData.roleIndex;
				addHitText(gameData.shopItems[dragState%5]);
			}else if(gameState==4&&containsTouch(403,68,175,58)){
				hitCount=2;
				dragState=0;
			}else if(gameState==5&&containsTouch(579,68,175,58)){
				hitCount=3;
				dragState=0;
			}else if(gameState==10&&containsTouch(screenWidth-80,0,62,80)){
				setPayTip(0);
			}
			
			if(hitCount<3){
				if(dragStartY!=-1){
					// A release within 3 px of the press point counts as a tap; anything longer
					// counts as a drag.
					if(GPoint.length(touchPoint.x-dragAnchor.x, touchPoint.y-dragAnchor.y)<3){
						if(hitCount==0){
							for(byte i=0;i<15;i++){
								// The weapon grid is 3 columns by 5 rows of 112x64 cells; i=7 sits
								// at x=59+1*112=171, y=133+2*64=261.
								if(containsTouch(59+i%3*112,133+i/3*64,112,64)){
									dragState=i;
									addHitText(gameData.shopItems[dragState+5]);
									HashMap<String, String>map=new HashMap<String, String>();
									map.put("type","武器_"+dragState);
									MobclickAgent.onEvent(MainActivity.instance, "Item_Count", map);
									break;
								}
							}
						}else if(hitCount==1){
							for(byte i=0;i<12;i++){
								// i is lowered once it passes 4, so cells 4 and 5 both pick 4, and
								// cell 11 maps to 10, which the guard below ignores, keeping the
								// current dragState. Changing i is harmless only because the loop
								// breaks right after.
								if(containsTouch(60+i%3*110,143+scrollY+i/3*105,110,90)){
									if(i>4)i--;
									if(i<10)dragState=i;
									addHitText(gameData.shopItems[dragState%5]);
									HashMap<String, String>map=new HashMap<String, String>();
									map.put("type","角色_"+dragState);
									MobclickAgent.onEvent(MainActivity.instance, "Item_Count", map);
									break;
								}
							}
						}else if(hitCount==2){
							for(byte i=0;i<5;i++){
								if(containsTouch(90+i%3*107,140+i/3*80,107,70)){
									dragState=i;
									HashMap<String, String>map=new HashMap<String, String>();
									map.put("type","技能_"+dragState);
									MobclickAgent.onEvent(MainActivity.instance, "Item_Count", map);
									break;
								}
							}
						}
					}else{
						// The offset is half the drag distance: a 40 px drag gives 20.
						dragOffset=(touchPoint.y-dragStartY)/2;
					}
					
					dragAnchor.x=0;
					dragAnchor.y=0;
					// A dragStartY of -1 means no drag is active; the pressup and slide branches
					// check for it.
					dragStartY=-1;
				}else if(gameState==6&&containsTouch(412, 370, 120, 94)){//Buy
					choosePayTip();
				}else if(gameState==7&&containsTouch(531, 370, 225, 94)){//choose
					if(hitCount==0){
						if(gameData.gunOwned[dragState]){
							gameData.gunIndex=(byte)(dragState+5);
							gameData.save();
						}else if(GoodsCatalog.getGold()>=gameData.shopItems[dragState+5].getPrice()){
							GoodsCatalog.addGold(-gameData.shopItems[dragState+5].getPrice());
							gameData.gunIndex=(byte)(dragState+5);
							gameData.gunOwned[dragState]=true;
							
							HashMap<String, String>map=new HashMap<String, String>();
							map.put("type","武器_"+dragState);
							MobclickAgent.onEvent(MainActivity.instance, "Item_Pay", map);
							
							// unlocks[3] is set once guns 6, 8 and 9 are all owned, and the pick
							// list is rebuilt to match.
							if(gameData.gunOwned[6]&&gameData.gunOwned[8]&&gameData.gunOwned[9]){
								gameData.unlocks[3]=1;
								buildPickList();
							}
							gameData.save();
						}else{
							setPayTip(0);
						}
					}else if(hitCount==1){
						if(gameData.roleOwned[dragState]){
							gameData.roleIndex=dragState;
							// The role's default gun is applied only while no shop gun (index 5 or
							// more) is equipped.
							if(gameData.gunIndex<5)gameData.gunIndex=(byte)(dragState%5);
							gameData.save();
						}else if(dragState%5==4){//神武
							tryBuyItem(3);
						}else if(GoodsCatalog.getGold()>=gameData.shopItems[dragState%5].getPrice()){
							GoodsCatalog.addGold(-gameData.shopItems[dragState%5].getPrice());
							gameData.roleIndex=dragState;
							if(gameData.gunIndex<5)gameData.gunIndex=(byte)(dragState%5);
							gameData.roleOwned[dragState]=true;
							gameData.save();
							
							HashMap<String, String>map=new HashMap<String, String>();
							map.put("type","角色_"+dragState);
							MobclickAgent.onEvent(MainActivity.instance, "Item_Pay", map);
						}else{
							setPayTip(0);
						}
					}else if(hitCount==2){
						if(gameData.skillOwned[dragState]){
							gameData.skillIndex=dragState;
							gameData.save();
						}else if(dragState==2){
							tryBuyItem(13);
						}else if(dragState==3){
							tryBuyItem(14);
						}else if(GoodsCatalog.getGold()>=Integer.valueOf(giftPrices[dragState])){
							GoodsCatalog.addGold(-Integer.valueOf(giftPrices[dragState]));
							gameData.skillIndex=dragState;
							gameData.skillOwned[dragState]=true;
							gameData.save();
							
							HashMap<String, String>map=new HashMap<String, String>();
							map.put("type","技能_"+dragState);
							MobclickAgent.onEvent(MainActivity.instance, "Item_Pay", map);
						}else{
							setPayTip(0);
						}
					}
				}
			}else if(hitCount==3){
				for(byte i=0;i<8;i++){
					if(gameState==11+i&&containsTouch(142+i%4*178, 235+i/4*172, 66, 50)){
						// Values 0 to 2 are bought directly; higher values open pay tip value-3,
						// so 4 opens tip 1.
						if(coinShopItems[i]>2)setPayTip(coinShopItems[i]-3);
						else tryBuyItem(coinShopItems[i]);
						
						HashMap<String, String>map=new HashMap<String, String>();
						map.put("type","金币_"+i);
						MobclickAgent.onEvent(MainActivity.instance, "Item_Count", map);
						break;
					}
				}
			}
			
			// Reset on every release, whether or not a button fired.
			gameState=0;
			touchState=TouchState.TOUCH_NONE;
			break;
		case 4://slide
			if(hitCount<3&&dragStartY!=-1){
				if(containsTouch(68,142,308,295)){
					scrollY+=touchPoint.y-dragStartY;
					dragStartY=touchPoint.y;
					// The list scroll is clamped to the range -140 to 40.
					if(scrollY>40)scrollY=40;
					else if(scrollY<-140)scrollY=-140;
				}else{
					dragAnchor.x=0;
					dragAnchor.y=0;
System.out.println("here?"+dragStartY);					
					dragOffset=(touchPoint.y-dragStartY)/2;
					dragStartY=-1;
				}
			}
			break;
		}
		
	}

	 void onTouchRoleSelect(){
		if(backPending>=0){
			handleGiftTouch();
			return ;
		}
		switch(touchCaseMap()[touchState.ordinal()]){
		case 2://press
			touchState=TouchState.TOUCH_NONE;
			if(containsTouch(208,153,124,134)){
				level=0;
			}else if(containsTouch(341,153,124,134)){
				level=1;
			}else if(containsTouch(477,153,124,134)){
				level=2;
			}else if(containsTouch(301,281,194,74)){
				gameState=1;
			}else if(containsTouch(305,103,175,56)){
				gameState=2;
			}else if(containsTouch(482,103,65,56)){
				gameState=3;
			}
			
			if(gameState!=0){
				Sound.instance.playSound((byte)36,1,0);
			}
			break;
		case 3://pressup
			if(gameState==1&&containsTouch(301,281,194,74)){
				if(level==0){
					gameData.roleIndex=0;
					gameData.roleOwned[gameData.roleIndex]=true;
					gameData.save();
					
					errorCode=3;
					level=0;
					syncSave();
					Tool.releaseImg(actionDir+"ui_role"+imageExt);
					// The role screen image and backupGun are released before leaving for state 6.
					backupGun.release();
					setState((byte)6);
				}else if(level==1){//神武
					tryBuyItem(3);
				}else if(level==2){
					if(flags[3]!=0)tryBuyItem(6);
					else setPayTip(2);
				}
			}else if(gameState==2&&containsTouch(305,103,175,56)){
				
				inputText=gameData.nickname;
				handler.sendEmptyMessage(1);
			}else if(gameState==3&&containsTouch(482,103,65,56)){
				// Both name lists must be non-empty, or the random index fails.
				gameData.nickname=""+nameListA[(int)(Math.random()*nameListA.length)]
				+nameListB[(int)(Math.random()*nameListB.length)];
			}
			
			gameState=0;
			touchState=TouchState.TOUCH_NONE;
			break;
		}
		
	}
	 void onTouchRank(){
		switch(touchCaseMap()[touchState.ordinal()]){
		case 2://press
			// The button scrolls with the list and is hit-tested only while scrollY is above -30.
			if(scrollY>-30&&containsTouch(198,98+scrollY,172,50)){
				exitChoice=2;
			}
			if(containsTouch(48,90,704,338)){
				dragStartY=touchPoint.y;
				dragAnchor.x=touchPoint.x;
				dragAnchor.y=touchPoint.y;
			}else if(containsTouch(694, 27, 70, 58)){
				exitChoice=1;
			}
			
			touchState=TouchState.TOUCH_NONE;
			break;
		case 3:
			if(exitChoice==1&&containsTouch(694, 27, 70, 58)){
				setState((byte)3);
			}else if(exitChoice==2&&Math.abs(dragAnchor.y-dragStartY)<3){
				handler.sendEmptyMessage(5);
			}
			exitChoice=0;
			dragOffset=(touchPoint.y-dragStartY)/2;
			dragStartY=-1;
			touchState=TouchState.TOUCH_NONE;
			break;
		case 4://slide
			if(dragStartY!=-1){
				if(containsTouch(48,90,704,338)){
					scrollY+=touchPoint.y-dragStartY;
					dragStartY=touchPoint.y;
					if(scrollY>40)scrollY=40;
					else if(scrollY<-450)scrollY=-450;
				}else{
					dragAnchor.x=0;
					dragAnchor.y=0;
					
					dragOffset=(touchPoint.y-dragStartY)/2;
					dragStartY=-1;
				}
			}
			break;
		}
	}

	void onTouchHome(){
		// While broken is set, home screen touches are ignored entirely.
		if(broken)return ;
		
		if(dialogVisible){
			//the menu touch below is still handled afterwards
			onDialogTouch();
		}else{
			// While the daily reward panel is up (focusIndex above 0), it takes every touch and
			// returns before the menu.
			if(focusIndex>0){
				switch(touchCaseMap()[touchState.ordinal()]){
				case 2:
					touchState=TouchState.TOUCH_NONE;
					if(containsTouch(300,390,202,80)){
						gameState=11;
					}else if(containsTouch(697, 34, 60, 60)){
						
						gameState=12;
					}
					break;
				case 3:
					if(gameState==11&&containsTouch(300,390,202,80)){
						if(rewardClaimed){
							if(focusIndex!=1){
								choosePayTip();
							}
							focusIndex=0;
							MobclickAgent.onEvent(MainActivity.instance, "Day_AllGet");
							Tool.releaseImg(actionDir+"ui_denglu"+imageExt);
							rewardClaimed=false;
						}else{
							// The reward grows by 50 per step from 100: focusIndex 3 gives 200
							// gold.
							GoodsCatalog.addGold((focusIndex-1)*50+100);
							
							gameData.save();
							if(focusIndex==1){
								setPayTip((byte)0);
							}else if(flags[2]!=0){
								choosePayTip();
							}
							focusIndex=0;
							Tool.releaseImg(actionDir+"ui_denglu"+imageExt);
							MobclickAgent.onEvent(MainActivity.instance, "Day_Free");
						}
						
					}else if(gameState==12&&containsTouch(697, 34, 60, 60)){
						Tool.releaseImg(actionDir+"ui_denglu"+imageExt);
						rewardClaimed=false;
						if(focusIndex!=1){
							choosePayTip();
						}
						focusIndex=0;
					}
					gameState=0;
					touchState=TouchState.TOUCH_NONE;
					break;
				}
				return ;
			}
			
			if(backPending>=0){
				handleGiftTouch();
				return ;
			}
			if(phase==4){
				onTouchSettings();
				return ;
			}
		}
		switch(touchCaseMap()[touchState.ordinal()]){
		case 2:
			touchState=TouchState.TOUCH_NONE;
			// The four right-hand buttons are checked first, 90 px apart; the bottom icon row is
			// tested only when none of them was hit.
			byte i=0;
			for(;i<4;i++){
				if(containsTouch(screenWidth-200,64+90*i,200,70)){
					gameState=(byte)(i+1);
					hitCount=i;
					break;
				}
			}
			if(gameState!=0){
				Sound.instance.playSound((byte)36,1,0);
			}else{
				for(i=0;i<5;i++){
					if(containsTouch(0+i*100,screenHeight-100,100,100)){
						gameState=(byte)(5+i);
						break;
					}
				}
				if(gameState!=0){
					Sound.instance.playSound((byte)36,1,0);
				}	
			}
			break;
		case 3:
			if(gameState==1&&containsTouch(screenWidth-200,64,200,70)){
				mode=0;
				// The chapter comes from the scroll position, 100 px per chapter: scrollX 250
				// gives chapter 2.
				chapter=(byte)(scrollX/100);
				// A negative roleIndex means no role is chosen yet, so role selection (state 2)
				// comes before state 6.
				if(gameData.roleIndex<0)setState((byte)2);
				else setState((byte)6);
			}else if(gameState==2&&containsTouch(screenWidth-200,154,200,70)){
				if(gameData.stock[2]==0)return ;
				setState((byte)5);
			}else if(gameState==3&&containsTouch(screenWidth-200,244,200,70)){
				if(gameData.stock[6]==0)return ;
				mode=2;
				setState((byte)7);
			}else if(gameState==4&&containsTouch(screenWidth-200,334,200,70)){
				setState((byte)4);
				hitCount=3;
			}else if(gameState==5&&containsTouch(0,screenHeight-80,80,80)){
				inputText="";
				handler.sendEmptyMessage(2);
			}else if(gameState==6&&containsTouch(100,screenHeight-80,80,80)){
				setOpenUI(true);
			}else if(gameState==7&&containsTouch(200,screenHeight-80,80,80)){
				setState((byte)9);
			}else if(gameState==8&&containsTouch(300,screenHeight-80,80,80)){
				choosePayTip();
			}else if(gameState==9&&containsTouch(400,screenHeight-80,80,80)){//no action
			}else if(gameState==10&&containsTouch(screenWidth-180,screenHeight-80,180,80)){
				handler.sendEmptyMessage(5);
			}
			
			gameState=0;
			touchState=TouchState.TOUCH_NONE;
			break;
		case 4:
			// There is no break here, so when rectangles overlap the last matching button wins.
			for(byte n=0;n<4;n++){
				if(containsTouch(screenWidth-200,64+90*n,200,70)){
					gameState=(byte)(1+n);
					hitCount=n;
				}
			}
			break;
		}
	}
}
