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
import java.util.Vector;
import lzy.action.Gun;
import lzy.tool.SmsCallBack;
import lzy.tool.Tool;

public class GameView extends SurfaceView implements TextWatcher, SurfaceHolder.Callback,
		TextView.OnEditorActionListener, GameListener, Drawable, Runnable, SmsCallBack {
	static int WIDTH;
	static int HEIGHT;
	public static Paint paint ;
	public static float viewX, viewY;
	static long TimerSum=0L;
	public static int PER=50; 
    public static String actionPath = "action/";
	public static String fileFmt = ".png";
	public static byte[] tutAry = new byte[10];
	public static byte WHICH=11;
	static Gun projectileAction=null;
	float shopOffset;
	Bitmap[] bitmap;
	Gun FirearmAction;
	Gun effectAction;
	Gun RoleActio;
	short frameCounter;
	byte selectIndex;
	float m_PosX;
	byte selectLevel;
	byte level;
	boolean battleStarted;
	byte PAYflag;
	byte ROLE_LEVEL;
	String[] rankSkillName;
	byte COUNT;
	byte maxLevel;
	Player player;
	byte selectType;
	short battleCost;
	String tip;	
	public byte state;
	public byte lastState;
	public boolean payResult;
	public boolean ischange;
	Handler handler;   
	PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, 
			  Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	GameData myData=GameData.getInstance();
	Vector<Player> vector=new Vector<Player>();
	String[] firstNames, lastNames;
	byte menuIndex;
	byte TUTORIAL;
	byte El;
	short offest;
		
	void setState(byte state) {
		 this.lastState=this.state;
		 m_PosX=-1;
		switch (state){ 
		case 2:
     		myData.playerName=firstNames[(int) (Math.random()*firstNames.length)]+lastNames[(int) (Math.random()*lastNames.length)];
     		FirearmAction = Tool.loadGun("gun0");
            Tool.LoadImage(actionPath + "player0" + fileFmt);
            Tool.LoadImage(actionPath + "player4" + fileFmt);
            
            RoleActio=Tool.loadAction("ui_role", new String[]{"ui_role"});
            level=0;
			break;
		
		case 4:
			shopOffset=0;
			selectItem(myData.shopItems[selectIndex+5]);
			MobclickAgent.onEvent(MainActivity.instance, "Shop_Count");
			buildPickList(); 
			break;
		case 5:
			requestRank();
			battleStarted=false;
			 COUNT=0;ROLE_LEVEL=1;
			 FirearmAction=Tool.loadGun("gun"+myData.gun);
			 battleCost=100;
			 setTip("本次联网对战消耗"+battleCost+"金币");
			 if(tutAry[2]!=0){
				 choosePayTip();
			 }
			break;
		case 6:	
			maxLevel=0;
			 for(int j = 4; j >=0; j--){//找到最大关卡数
				 if(myData.levelScores[j*5+4]>0){
					 maxLevel=(byte) (j+1);
					 break;		
				 }
			 }
			 selectLevel=maxLevel;
			 if(selectLevel>4){ 
				 selectLevel=4;
				 }
			 break; 
		case 7:
			cycleWeaponSlot();
			cycleSkillSlot();
			paint.setTextSize(20);
			if(selectType==2){  
			 rankSkillName=new String[]{"1、击杀<=5人每人奖励10金币",
					 "2、击杀<=10人每人奖励10金币",
					 "3、击杀<=15人每人奖励15金币",
					 "4、击杀<=20人每人奖励20金币",
                     "5、击杀<=25人每人奖励25金币",
			         "6、击杀<=30人每人奖励30金币",
		        	 "每击杀5人获得:总人数x20金币",}; 
			 if(tutAry[2]!=0){
				 choosePayTip();
			 }
			
			break;  
			}
			switch (selectLevel*5+level+1) { 
			case 1: 
				rankSkillName=Tool.getStringArray("认真完成教学，这里有一个简单的敌人，需求你把他干掉。",245);
				break;
			case 2: 
				rankSkillName=Tool.getStringArray("Sand是个非常警惕的家伙，但有时会有点漫不经心。",245);
				break;
			case 3:
				if(tutAry[2]!=0){
					setPayTip(1);
				}
				rankSkillName=Tool.getStringArray("试试你的新武器，里面的敌人行动会更智能些。",245);	
				break;
			case 4:
				if(tutAry[2]!=0){
					setPayTip(2);
				}
				rankSkillName=Tool.getStringArray("有两个可恶的家伙在等着你，你要小心！",245);	
				break;
			case 5:
				if(tutAry[2]!=0){
					setPayTip(4);
				}
				rankSkillName=Tool.getStringArray("这个敌人很聪明，而且有很强的武器！",245);
				
				break;
			case 6:
				if(tutAry[2]!=0){
					setPayTip(3);
				}
				rankSkillName=Tool.getStringArray("他看起来很斯文，但没你想象的那么好对付。",245);	
				break;
			case 7:
				if(tutAry[2]!=0){
					choosePayTip();
				}
			rankSkillName=Tool.getStringArray("祝你好运，里面有两个敌人都很聪明，希望你能顺利！",245);
		     
				break;
			case 8:
				choosePayTip();
				rankSkillName=Tool.getStringArray("这个关卡只能使用手雷，在这里你的手雷是无限的，所以不要吝啬。",245);	
				break;
			case 9:
				choosePayTip();
				rankSkillName=Tool.getStringArray("哥们应该买一把好的武器了，要不然你很难闯过这关。",245);	
				break;	
			case 10:
			rankSkillName=Tool.getStringArray("雪地的最后一关，你能闯过冰天雪地的，加油！",245);	
				break; 
			case 11:
				if(tutAry[2]!=0){
					choosePayTip();
				}
			rankSkillName=Tool.getStringArray("这里的敌人很变态，有个小个子！在这里【M134】会好用些！",245);	
				break; 
			case 12:
				if( tutAry[2]!= 0){
					choosePayTip();
				}
			rankSkillName=Tool.getStringArray("狡猾的敌人拿着AK在等着你，小心点！",245);	
				break; 
			case 13:
				if(tutAry[2]!=0){
					choosePayTip();
				}
			rankSkillName=Tool.getStringArray("能来到这里你真的很棒！但还需要继续努力！",245);	
				break; 
			case 14:
				if(tutAry[2]!=0){
					choosePayTip();
				}
			rankSkillName=Tool.getStringArray("更高一个级别的敌人出现了，虽然只有一个敌人，但他真的很强大。",245);	
				break; 
			case 15:
				if(tutAry[2]!=0){
					choosePayTip();
				}
			rankSkillName=Tool.getStringArray("恭喜你来到第15关，这里的敌人都有着很强的武器！",245);	
				break; 
			case 16:
				if(tutAry[2]!=0){
					choosePayTip();
				}
			rankSkillName=Tool.getStringArray("这个家伙拥有三级跳技能，你想把他打下去将会很难",245);	
				break; 
			case 17:
				if(tutAry[2]!=0){
					choosePayTip();
				}
			rankSkillName=Tool.getStringArray("敌人会隐身，你要小心！",245);	
				break; 
			case 18:
				if(tutAry[2]!=0){
					choosePayTip();
				}
			rankSkillName=Tool.getStringArray("他的行动能力很强，速度很快，你要把控好射击时机！",245);	
				break; 
			case 19:
				if(tutAry[2]!=0){
					choosePayTip();
				}
			rankSkillName=Tool.getStringArray("难缠的家伙，他买了喷气背包，你要付出更多的努力，干掉他！",245);	
				break; 
			case 20:
				if( tutAry[2]!= 0){
					choosePayTip();
				}
			rankSkillName=Tool.getStringArray("他是个变态的家伙，加速和缩身的道具他都拥有。",245);	
				break; 
			case 21:
				if( tutAry[2]!= 0){
					choosePayTip();
				}
			rankSkillName=Tool.getStringArray("恭喜你来到万恶监狱，但这里不是谁都可以逃出去的。",245);	
				break;    
			case 22: 
				if(tutAry[2]!=0){
					choosePayTip();
				}
			rankSkillName=Tool.getStringArray("也许你该卖把更好的武器了，这里的家伙都是亡命徒！",245);	
				break;  
			case 23:
				if(  tutAry[2]!= 0){
					choosePayTip();
				}
			rankSkillName=Tool.getStringArray("真不敢相信你还活着，这里的敌人是个神枪手！",245);	
				break;  
			case 24:
				rankSkillName=Tool.getStringArray("加油！他的武器很厉害而且子弹很多！",245);	
				break; 
			case 25:
				rankSkillName=Tool.getStringArray("也许你意犹未尽，但这是最后一关，通过后你将逃离这个鬼地方！",245);	
				break; 
				default:
				break;
			}
			break;
		 default:
			break;
		}
		this.state = state;
		
		
	} 

	void setTip(String str){
		this.tip=str; 
		offest=(short) WIDTH;
	}
	@Override
	public void smsReslut(boolean isSucc){
		if(isSucc){
			HashMap<String, String> map = new HashMap<String, String>();
			 String item=payNames[PAYflag];
			 System.out.println("init:"+(int)PAYflag);
			switch (PAYflag) {
			case 0: 
				GameData.addMoney(3000);
				break;
			case 1: 
				GameData.addMoney(10000);
				break;	
			case 2:
				GameData.addMoney(14000);
				break;	
			case 3:
				if(state==2){
					myData._bRoleUlk[4]=true;
					myData.role=4;
					level=0;
				  	syncSave();
				 	Tool.releaseImg(actionPath + "ui_role" + fileFmt);
					RoleActio.release();
					setState((byte) 3);
				}else{
					myData._bRoleUlk[selectIndex]=true;
					myData.role=selectIndex; 
				}
				break;	
			case 4:
				GameData.addMoney(50000);	
			break;
			case 5:	  
				myData._bGunUlk[13]=true;
				myData.gun=18;
				myData._bRoleUlk[8]=true;
				myData.role=8;
				myData.giftBought[0]=1; 
				myData._bEquUlk[1]=true;
				myData.equip=1; 
				ischange=false;
				if(state==4){
					buildPickList();
				}else if(state==7){
				FirearmAction=Tool.loadGun("gun18");
			}
				break;
			case 6:
				myData._bRoleUlk[9]=true;
				myData.role=9; 
				myData._bGunUlk[14]=true;
				myData.gun=19;
				myData.giftBought[1]=1;
				 if(state==2){	
					level=0;
					syncSave();
					Tool.releaseImg(actionPath+ "ui_role" + fileFmt);
					RoleActio.release();
					setState((byte) 3);
				}else if(state==4){
					buildPickList();
				}
				break;
			case 7:
				myData._bGunUlk[12]=true;
				myData._bGunUlk[11]=true;
				myData.gun=17;
				myData._bRoleUlk[3]=true;
				myData.role=3;
				myData.giftBought[2]=1;
				if(state==4){
				buildPickList();
				 }
				break;
			case 8:
				myData._bGunUlk[6]=true;
				myData._bGunUlk[8]=true;
				myData._bGunUlk[9]=true;
				myData.gun=14;
				myData.giftBought[3]=1;
				item="散弹枪礼包";

				if(state==4){
				buildPickList();
				 } 
				break;
			case 9: 
				player.lifeState=4;
				player.setStatus((byte)20);
				vector.insertElementAt(player, 0); 
				item="复活礼包";
				break; 
			case 10:
				myData.itemCount[0]+=5;
				break; 
			case 11: 
				myData.itemCount[1]+=5;
				break; 
			case 12:
				myData.itemCount[2]+=5;

				break;
			case 13:
				myData._bEquUlk[2]=true;
				myData.equip=2; 
				if(state==8){
					player.skillType=3;
					player.skillReady=true; 
				}
			    if(state==7){
					cycleSkillSlot();
				 }
				break;
			case 14:
				myData._bEquUlk[3]=true;
				myData.equip=3;
if(state==7){
	cycleSkillSlot();
	map.put("type", "推荐技能3");
	MobclickAgent.onEvent(MainActivity.instance, "TopItem_Pay", map); 
	 }
else{ 
	 map.put("type", "技能_"+selectIndex);
	 MobclickAgent.onEvent(MainActivity.instance, "Item_Pay", map);
}
				break;	 	
			default:
				break;
			}
			HashMap<String, String> successMap = new HashMap<String, String>();
			 successMap.put("type", item);
			 MobclickAgent.onEvent(MainActivity.instance, "pay_Success", successMap);
			myData.save();	
			setPhase(0);
		}
		else{
			if(PAYflag==9){
				player.lifeState=-2;
				finishGame();
			}
		}
		El=-1;
	}
	
@Override
public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
@Override
public void surfaceCreated(SurfaceHolder holder) {
	handler = new UpdateHandler(this);
	}
@Override
public void surfaceDestroyed(SurfaceHolder holder) {
	}
void drawEffects(){
	switch (TUTORIAL) {
	case 6:
		projectileAction.draw(WHICH, (int) TimerSum, 620.0F, Stage.baseY + Stage.offsetY, (byte)0);
		break;
	case 7:
		projectileAction.draw(WHICH, (int) TimerSum, 700.0F, Stage.baseY + Stage.offsetY, (byte)0);
		break;
	default:
		break;
	}
}
void drawBackdrop(){
	Tool.canvas.setDrawFilter(mPaintFlagsDrawFilter);
	paint.setAntiAlias(true); 
	Tool.fillRect(-1, 0, 0, WIDTH, HEIGHT, paint);
	 
	 Tool.canvas.save();
	 Tool.canvas.translate(WIDTH/2, HEIGHT/2);
	 Tool.canvas.scale(0.8f,0.8f);
	Tool.drawImage(bitmap[0], 0,0,3);
	Tool.restore();
	paint.setTextSize(32); 
	Tool.canvas.setDrawFilter(null);
	}
}
