package com.alrilix.drio;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import java.util.Vector;

import lzy.tool.GPoint;
import lzy.tool.SmsCallBack;

public class GameView extends SurfaceView implements TextWatcher, SurfaceHolder.Callback,
		TextView.OnEditorActionListener, GameListener, ButtonListener, Runnable,
		SmsCallBack {

	public static GameView instance = null;
	private SurfaceHolder surfaceHolder;
	public static Paint paint;

	/**
	 * Five ids, one per itemNames slot; the constructor offsets each by 5 when indexing shopItems.
	 */
	byte[] itemIds = { 13, 14, 12, 9, 5 };
	String[] itemNames = new String[5];
	static int screenWidth;
	public static int cellSize = 50;
	public static ColorMatrix colorMatrix = new ColorMatrix();
	Handler handler;
	int selectedIndex;
	TouchState touchState = TouchState.TOUCH_NONE;
	GPoint touchPoint, dragAnchor;
	GPoint touchPoint2;
	public byte prevState;
	byte subState;
	byte gameState;
	byte bobOffset = 0;
	Bitmap[] bitmaps2 = new Bitmap[2];
	private byte idleTicks = 6;
	byte itemIndex;
	byte[] bitmapData = null;
	long startTime = 0L;
	boolean levelStarted = false;
	byte tutorialStep;
	Bitmap background = null;
	CardGame cardGame;
	short cameraOffset;
	byte levelB, focusIndex, cursor;
	Thread gameThread;
	// Seven entries each; the last one stays 0
	private byte keyOrderA[] = new byte[] { -3, 3, 2, -2, -1, 1, 0 },
			keyOrderB[] = new byte[] { -3, 3, -2, 2, -1, 1, 0 };

	GameData gameData = GameData.getInstance();

	DataLoader dataLoader = new DataLoader(MainActivity.instance, this, this);
	/**
	 * itemDescs and giftList both hold eight entries.
	 */
	String[] itemDescs = { "2元", "6元", "8元", "20元", "20元", "15元", "15元",
			"15元" };
	String[] giftList = { "3000金币", "9000金币", "12000金币", "金币礼包", "超值礼包",
			"毁灭者礼包", "狙击手礼包", "散弹枪礼包" };
	Path arrowPath;

	Vector eventQueue = new Vector();
	byte backPending;
	public GameView(Context context) {
		super(context);
		setKeepScreenOn(true);
		setFocusableInTouchMode(true);
		setFocusable(true);

		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);

		// Static handle to the most recently constructed view; a later construction replaces it,
		// and likewise replaces the static paint below.
		instance = this;

		touchPoint = new GPoint(0f, 0f);
		dragAnchor = new GPoint(0f, 0f);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(28);
		paint.setTextAlign(Paint.Align.LEFT);
		touchPoint2 = new GPoint(0f, 0f);
		selectedIndex = -1;
		touchState = TouchState.TOUCH_NONE;
		gameState = 0;
		gameThread = new Thread(this);
		gameThread.start();
		tutorialStep = 0;

		initLogo();
		loadSounds();
		HttpRequest.init();
		cursor = focusIndex = levelB = 0;

		// Halves red, green and blue and leaves alpha at 1, giving a darkened tint; the matrix is
		// static, so every user shares this scale.
		colorMatrix.setScale(0.5f, 0.5f, 0.5f, 1f);
		// Upward arrow in a 28 by 40 box: tip at (14, 0), head base at y = 18, shaft 10 wide from
		// x = 9 to 19 down to y = 40; the last segment returns to the tip to close the outline.
		arrowPath = new Path();
		arrowPath.moveTo(14, 0);
		arrowPath.lineTo(0, 18);
		arrowPath.lineTo(9, 18);
		arrowPath.lineTo(9, 40);
		arrowPath.lineTo(19, 40);
		arrowPath.lineTo(19, 18);
		arrowPath.lineTo(28, 18);
		arrowPath.lineTo(14, 0);
		backPending = -1;
		        // screenWidth is static and not set in this constructor, so the camera starts one
		        // stored screen width to the left, using whatever width was recorded before this
		        // view was built.
		        cameraOffset = (short) -screenWidth;
		cardGame = new CardGame();
		// Each price comes from shopItems at itemIds[i] + 5, so id 13 reads shopItems[18]; the
		// largest id, 14, needs shopItems to hold at least 20 entries.
		itemNames[0] = gameData.shopItems[itemIds[0] + 5].getPrice()+"金币" ;
		itemNames[1] = gameData.shopItems[itemIds[1] + 5].getPrice()+"金币" ;
		itemNames[2] = gameData.shopItems[itemIds[2] + 5].getPrice()+"金币" ;
		itemNames[3] = gameData.shopItems[itemIds[3] + 5].getPrice()+"金币" ;
		itemNames[4] = gameData.shopItems[itemIds[4] + 5].getPrice()+"金币" ;
		itemIndex = -1;
	}

	String[] nameListA = { "软肋", "心若", "铁马", "阳华", "天纵", "休", "严",
			"司", "姜", "澹台", "郑", "马", "马佳", "翟", "连", "贾", "金", "吴", "麦",
			"乌", "太叔", "毛", "夏侯", "端木", "门", "暴", "水云", "茅", "李", "纪",
			"闫", "项", "斐", "邝", "章", "夏", "阎", "怀阳", "宏光", "孔", "胡", "巧灵",
			"白易", "姜", "姜", "姜", "姜", "毕", "公孙", "寒", "留阳", "大", "李",
			"静安", "佳", "令狐", "满山", "白", "徐", "阴阳", "长梦", "姚", "高", "高山",
			"大地", "凌空", "精绝", "黯然", "凤翔", "六合", "八卦", "张", "秦", "拓跋",
			"宇文", "淳于", "囧", "倾城", "莫", "蓝天", "黄", "野云", "红豆", "上官",
			"英豪", "帝豪", "剑南", "松鹤", "欧阳", "司马", "钟离", "闻人", "乐正", "呼延",
			"镜花", "清风", "风月", "惊天", "万古", "五行", "皇甫", "颛孙", "长孙", "大义",
			"风驰", "金蝉", "忘生", "断崖", "销魂", "生死", "苍龙", "沧海", "赤", "残",
			"亡命", "段", "庞然", "茫然", "梦", "千军", "白云", "", "闪电" };

	String[] nameListB = { "高昂", "昊乾", "鸿宝", "涵煦", "阳飇", "骞信", "承教",
			"永望", "昊", "长兴", "安宁", "安和", "运良", "宏", "兴庆", "志义", "乐悦",
			"星剑", "天干", "玉堂", "睿", "俊风", "德", "勇", "辰铭", "雨", "星", "才哲",
			"昂雄", "雄", "昊然", "君博", "飞星", "心远", "刚毅", "向明", "同光", "白",
			"果", "义", "和风", "雨石", "德运", "温茂", "子轩", "黎明", "鸿", "强", "祺祥",
			"铭", "辰", "良才", "景", "平", "宏", "天", "高", "强", "国", "菲菲", "松雪",
			"巧香", "孟阳", "圣杰", "元瑶", "山雁", "飞雪", "飞雪", "易", "问天", "曼",
			"兴", "叔宝", "文东", "雪琪", "华采", "思迪", "鸿飞", "佳", "玉堂", "修", "文",
			"春", "德华", "学友", "雨晨", "宇春", "德纲", "得水", "安丰", "俊杰", "齐",
			"展堂", "杰伦", "霆锋", "圆圆", "润发", "星驰", "晓晓", "智阳", "阳", "果",
			"星汉", "君", "玉龙", "灿", "俊侠", "宇达", "阳荣", "吉星", "华", "元化", "凯捷",
			"玉书", "乐天", "天乐", "博学", "大圣", "悟空", "八戒", "僧", "锐", "锋", "才",
			"弘图", "文", "鸿", "安和", "景明", "景", "明", "乐贤", "乐", "贤", "昆", "黯然",
			"玉山", "宏逸", "修", "新觉", "虎", "宝马", "奔驰", "中华", "速腾", "秦", "大众",
			"朗逸", "朗行", "宝来", "途观", "途锐", "途胜", "思域", "思睿", "思铂睿", "上汽",
			"别克", "福特", "翼虎", "翼博", "迈腾", "华晨", "马自达", "丰田", "本田", "日产",
			"三菱", "君威", "君越", "翼神", "观致", "帝豪", "特斯拉", "荣威", "荣耀", "小米",
			"福克斯", "上汽", "总裁", "凯越", "现代", "起亚", "三星", "启辰", "标致", "逸动",
			"朗动", "雷凌", "凌派", "凌渡", "风神", "野马", "黄蜂", "坦克", "奥迪" };

	String[] nameListC = { "宝马", "奔驰", "中华", "速腾", "秦", "大众", "朗逸",
			"朗行", "宝来", "途观", "途锐", "途胜", "思域", "思睿", "思铂睿", "上汽", "别克",
			"福特", "翼虎", "翼博", "迈腾", "华晨", "马自达", "丰田", "本田", "日产", "三菱",
			"君威", "君越", "翼神", "观致", "帝豪", "特斯拉", "荣威", "荣耀", "小米", "福克斯",
			"上汽", "总裁", "凯越", "现代", "起亚", "三星", "启辰", "标致", "逸动", "朗动",
			"雷凌", "凌派", "凌渡", "风神", "野马", "黄蜂", "坦克", "奥迪" };
}
