package com.alrilix.drio;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import java.util.HashMap;
import java.util.Vector;
import lzy.anim.Gun;
import lzy.tool.GPoint;
import lzy.tool.Joystick;
import lzy.tool.SmsCallBack;
import lzy.tool.Sound;
import lzy.tool.Tool;
import lzy.widget.Panel;
import org.json.JSONArray;
import org.json.JSONObject;
/**
 * Main game surface.
 */
public class GameView
        extends SurfaceView
        implements TextWatcher, SurfaceHolder.Callback, TextView.OnEditorActionListener, GameListener, Drawable, Runnable, SmsCallBack {

    //游戏屏幕尺寸
    static int screenWidth;
    static int screenHeight;
    static Bitmap bombImage;
    static Bitmap bloodImage;
    static Bitmap[] shellImages;
    /**
     * Only raised by 10 or reset to 0 in this class. startLevel reads 11 to 14 to give a one-level
     * bonus, the briefing draws role 9 for 3 or 13, and values 1 to 10 show popupImage until a
     * release on the briefing adds 10.
     */
    static byte trialStep;
    /**
     * Physical-to-logical factors. drawFrame scales the canvas by scaleX and scaleY, and
     * onTouchEvent divides raw touch positions by the same factors, so every rectangle tested or
     * drawn in this class is in one logical layout space.
     */
    static float scaleX;
    /**
     * Built lazily by touchCaseMap on first use and then shared by every touch handler.
     */
    private static int[] touchStateMap;
    static float scaleY;
    /**
     * A single static Paint shared by every draw method. Each method sets the colour, text size or
     * colour filter it needs instead of relying on what the previous one left behind.
     */
    public static Paint paint;
    /**
     * While true, run() sleeps a second per pass and skips both update and drawing; setBackStage
     * changes it.
     */
    public static boolean paused;
    // 画面相关信息
    public static float cameraX;
    public static float cameraY;
    /**
     * Seconds since the epoch when a level starts; finishGame replaces it with the fight's elapsed
     * seconds for analytics.
     */
    static long startTime = 0L;
    /**
     * Last view constructed, set in the constructor before the game thread starts.
     */
    public static GameView instance = null;
    public static byte marginX = 25;
    public static byte marginY = 25;
    /**
     * Also the frame budget in milliseconds: run() sleeps until each frame has taken at least this
     * long, so the loop runs at most about 20 frames a second.
     */
    public static int cellSize = 50;
    //动作图片目录及图片后缀
    public static String actionDir = "action/";
    public static String imageDir = "image/";
    public static String imageExt = ".png";
    /**
     * When true, the home screen ignores touches and drawHome shows only a message.
     */
    public static boolean broken = false;
    /**
     * Switches from the server. A mid 3 reply copies var[1], var[2] and so on into flags[0],
     * flags[1], and a mid 7 reply sets flags[5]. A nonzero flags[2] makes several screens pop a
     * pay tip on entry; a nonzero flags[3] picks other dialog frames, widens the confirm hit areas
     * and hides money prices.
     */
    public static byte[] flags = new byte[10];
    public static byte KIND_0 = 0;
    public static byte KIND_1 = 1;
    public static byte KIND_2 = 2;
    public static byte KIND_3 = 3;
    public static byte KIND_4 = 4;
    public static byte KIND_5 = 5;
    public static byte KIND_6 = 6;
    public static byte KIND_7 = 7;
    public static byte KIND_8 = 8;
    public static byte KIND_9 = 9;
    public static byte KIND_10 = 10;
    public static byte KIND_11 = 11;
    public static byte KIND_12 = 12;
    public static byte KIND_13 = 13;
    public static byte KIND_14 = 14;
    public static byte KIND_15 = 15;
    public static byte KIND_16 = 16;
    public static byte KIND_17 = 17;
    public static byte KIND_18 = 18;
    public static byte KIND_19 = 19;
    /**
     * Shared effect and bullet sprite sets; both loadResources and startLevel load them again
     * after releasing every action.
     */
    static Gun actionEffect = null;
    static Gun actionBullet = null;
    /**
     * The constructor scales red, green and blue by half and keeps alpha; drawShop applies it to
     * darken a pressed buy or equip button.
     */
    public static ColorMatrix colorMatrix = new ColorMatrix();
    public static byte cameraAction = 0;
    /**
     * Analytics labels indexed by payTip + 4 in setPayTip and handleGiftTouch, so tip 0 reads
     * entry 4 and tip 5 reads entry 9.
     */
    public static final String[] eventNames = new String[] { //
        "商城点击", "VIP-主页礼包按钮", "VIP-关卡礼包按钮", "VIP-商店礼包按钮", "VIP-登陆弹出", "VIP-选关弹出", "VIP-联网弹出", "VIP-无尽弹出", "VIP-游戏返回弹出", //
        "推荐-退出游戏", //
        "金币-战斗金币不足", "金币-战斗金币不足", "金币-战斗金币不足", "金币-战斗金币不足", "金币-商店金币不足", "金币-商店内金币不足", "金币-商店内金币不足", "金币-联网消耗", //
        "金币-推荐武器", "金币-推荐技能", };
    //拖拽起点Y值 -1:未拖拽
    float dragStartY;
    //松手后的滑动速度
    float dragOffset;
    /**
     * Digit strips: entry 0 draws coins, ammo and counters, and entry 1 draws the score popups.
     */
    Bitmap[] numberImages;
    /**
     * X of the loading bar's right edge. drawLoading advances it each frame and starts the level
     * once it reaches screenWidth.
     */
    short loadProgress;
    //关卡图标
    Bitmap[] icons;
    Gun buttonPanel;
    Gun gunSprite;
    Gun gunIcons;
    Gun pauseAction;
    Gun bottomButtons;
    Gun longArrow;
    Gun missAction;
    Gun lineAction;
    Gun boomAction;
    Gun starAction;
    Gun bodyAction;
    short score;
    /**
     * Index whose meaning depends on the screen: the shop page 0 to 3, the highlighted home menu
     * entry, or the lobby list 0 to 2.
     */
    byte tab;
    float barLen;
    float floatH;
    float payScale;
    Bitmap pauseBG;
    /**
     * Zoom of the pay popup. setPayTip sets 0.5 and drawPayTip adds 0.1 per frame until it reaches
     * about 1.
     */
    float fadeScale;
    /**
     * Sub-state inside a screen. In the fight, 0 is playing, 1 the result panel, 2 the pause panel
     * and 4 settings; on home, 4 is settings and 0 the menu.
     */
    byte phase;
    /**
     * Weapon id handed to whichever fighter touches a type-10 pickup. It is chosen when the box
     * spawns, so one box gives one fixed weapon.
     */
    byte boxGunId;
    /**
     * Last successful server reply kept for later reads: the lobby draws its rank lists from it
     * and updatePvp builds opponents from it.
     */
    JSONObject lastResponse;
    boolean levelCompleted;
    /**
     * Day number 1 to 7 of the sign-in reward panel, with 0 hiding it. While it is above 0, the
     * home tick and home touches are taken by the panel.
     */
    byte signInDay;
    boolean firstEntry;
    //大关卡索引
    byte chapter;
    /**
     * Level slot 0 to 4 inside the current chapter; the role select screen reuses it for the
     * chosen card 0 to 2.
     */
    byte level;
    byte payIndex;
    byte payStep;
    byte bombSeq;
    byte copyStep;
    /**
     * 0 is campaign, 1 online duel and 2 endless. It selects rewards in finishGame, spawn rules in
     * updateFight and where back buttons lead.
     */
    byte mode;
    String[] promptTexts;
    /**
     * Recommended weapon slot. Values 0 to 4 index itemIds and itemPrices, and 5 means every
     * recommended weapon is owned. cycleWeaponSlot moves it, starting from -1.
     */
    byte itemIndex;
    //当前礼包对话框 -1:无
    byte payTip;
    /**
     * Match wait counter. The lobby sets 60 when it sends a match request, and updatePvp counts it
     * down and applies the reply only once it is 2 or less.
     */
    byte delayTimer;
    Bitmap[] logoImages;
    Bitmap[] loadingImages = new Bitmap[2];
    Bitmap popupImage;
    /**
     * Created by startLevel, so it is null on the menu screens; only the fight tick and drawFight
     * use it.
     */
    Joystick joystick;
    CardGame cardGame;
    String tipText;
    // 数据读取
    DataLoader dataLoader = new DataLoader(MainActivity.instance, this, this);
    byte lives;
    byte lastKey;
    short itemTimer;
    short weaponBoxTimer;
    /**
     * A random nickname joins one entry from this list with one from nameListB. Entering role
     * select and pressing its dice button both do this.
     */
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
    byte specialKey;
    short dcx;
    short dcy;
    //关卡选择的滚动位置
    short scrollX;
    short maxScrollX;
    /**
     * Latest text from the input field, kept by onTextChanged and checked against the blocked
     * words in onEditorAction.
     */
    String inputText;
    /**
     * Coins one online match costs. It is set to 100 when the lobby opens and checked before a
     * match or a challenge.
     */
    short coinCost;
    /**
     * Endless-mode counter. spawnWave reads it and then adds one, so during a fight it is one
     * above the kills so far.
     */
    short wave;
    // 通用信息
    public byte state;
    /**
     * Screen showing before the last setState; the shop's back button returns there.
     */
    public byte prevState;
    /**
     * Shows a pulsing circle and a hand hint on home and on the chapter map for a new player; the
     * first startLevel clears it.
     */
    public boolean glowVisible;
    /**
     * Exit dialog shown. While true, home and fight touches go to handleExitTouch and updateFight
     * freezes the world.
     */
    public boolean dialogVisible;
    /**
     * Created in surfaceCreated, so it is null until the surface exists. The handlers post message
     * ids 1 to 5 to it, and UpdateHandler acts on them.
     */
    Handler handler;
    /**
     * Index into shakeX and shakeY. A grenade blast sets 0 and each tick adds one up to 6, where
     * both offsets are 0, so a blast shakes the view for six frames.
     */
    byte shakeTick = 0;
    byte[] selections = new byte[3];
    // 当前触摸状态
    TouchState touchState = TouchState.TOUCH_NONE;
    /**
     * Flags 3 is ANTI_ALIAS_FLAG (1) plus FILTER_BITMAP_FLAG (2); nothing is cleared, so scaled
     * bitmaps drawn through this filter are smoothed.
     * Clears no flags and sets 0x3, which is anti-aliasing plus bitmap filtering.
     * Clears no flags and sets 3 (anti-alias plus bitmap filtering). Each draw method installs it
     * and removes it at the end.
     * Clears no paint flags and sets flags 3 (anti-alias and bitmap filtering), smoothing sprites
     * that are scaled or rotated.
     */
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
    String contactNumber = "100000000";
    /**
     * Help lines drawn by drawContact below the contact rows, 26 px apart, scrolling with scrollY.
     */
    String[] helpTexts = {"主菜单说明",
            "   战役模式: 完成混乱枪战的任务",
            "   联网模式: 网络在线玩家对战,通过战役模式第3关后开启",
            "   无限模式: 可以获得大量金币,通过战役模式第7关后开启",
            "   商        店: 这里有你想要的武器装备", "",
            "道具", "   红    心: 立即增加1条生命",
            "   手    雷: 立即增加3颗手雷道具",
            "   加    速: 15秒内移动速度增加80%",
            "   护    盾: 15秒内伤害减少30的伤害",
            "   隐    身: 15秒内隐身,使敌人发现不到",
            "   缩    小: 15秒内身体变小,使敌人难以击中自己",
            "   增    援: 呼叫小伙伴,获得一个增员持续20秒",
            "   飞行器:火箭飞行器可以在空中飞行3秒", "",
            "技能", "    手雷+3: 增加3颗手雷携带",
            "    弹药+33%: 增加33%的子弹数量",
            "    无限手雷: 战斗中无限制使用手雷",
            "    无限子弹: 战斗中子弹数量无限不会打光子弹",
            "    三 级 跳: 可以跳跃三次,救命很有帮助", ""};
    /**
     * Analytics labels indexed by payItemId in smsReslut, one for each pay id from 0 to 14.
     */
    String[] productNames = {"金币3000", "金币10000", "金币14000", "角色gold",
            "金币礼包", "超值礼包", "毁灭者礼包",
            "狙击手礼包", "散弹枪礼包", "复活礼包",
            "随机道具", "护盾5个", "超级武器5个",
            "无限手雷", "无限子弹"};
    float[] prices = {4.0F, 8.0F, 15.0F, 20.0F, 29.0F, 18.0F, 30.0F, 28.0F, 0.1F};
    float[] coinValues = {4000.0F, 9000.0F, 20000.0F, 25000.0F, 50000.0F, 10000.0F, 25000.0F, 25000.0F, 200.0F};
    /**
     * Five ids, one per itemPrices slot; the constructor offsets each by 5 when indexing shopItems.
     * Adding 5 to an entry gives a weapon id. The entry itself indexes gunOwned.
     */
    byte[] itemIds = {13, 14, 12, 9, 5};
    /**
     * Price labels for the five recommended weapons, filled in the constructor from
     * gameData.shopItems.
     */
    String[] itemPrices = new String[5];
    /**
     * Labels for the seven cells of the sign-in panel.
     */
    String[] dayNames = {"第一天", "第二天", "第三天", "第四天",
            "第五天", "第六天", "第七天"};
    /**
     * Stat bar widths in pixels, 0 to 235. barValue is what is drawn, barTarget is where each bar
     * is heading and barStep is how far it moves per frame.
     */
    float[] barValue = new float[4];
    float[] barTarget = new float[4];
    float[] barStep = new float[4];
    /**
     * Skill slots 0 to 4 share one index across giftNames, giftDescs, giftPrices,
     * gameData.skillOwned and the cells of skillIcons.
     */
    String[] giftNames = {"手雷+3","子弹+33%","无限手雷","无限子弹","三级跳"};
    String[] giftDescs = {"增加3颗手雷可以使用","子弹数量增加33%","无限使用手雷技能,可以尽情轰炸","子弹无限制,永远不会打光","获得三次跳跃的能力."};
    /**
     * Entries 0, 1 and 4 are coin amounts parsed with Integer.valueOf when bought. Slots 2 and 3
     * are sent to requestPay before any parse, so their text is only displayed.
     */
    String[] giftPrices = {"1000","3000","6元","8元","8000"};
    //游戏数据存储
    GameData gameData = GameData.getInstance();
    // 游戏对象列表
    /**
     * Vector methods lock individually, but iterating while the game thread adds or removes
     * elements still needs an outer lock.
     * Each list is cast to one type in drawHome (bullets Hint, grenades HitZone, pickups Pickup,
     * enemies Player, sparks Spark, shells Fragment, scorePopups ScorePopup, dropList Drop); adding
     * any other type throws ClassCastException there.
     */
    Vector bullets = new Vector<>();
    /**
     * Pickups on the field: type 10 is a weapon box, and types 2 to 9 are random items.
     */
    Vector pickups = new Vector<>();
    /**
     * Every fighter, the player included. startLevel adds the player first and revives reinsert it
     * at index 0, so the AI loops stop at index 1 while the player is in play.
     */
    Vector enemies = new Vector<>();
    /**
     * Temporary reinforcements. Each one is also in enemies, and both lists drop it once its
     * lifeTicks reach the limit.
     */
    Vector allies = new Vector<>();
    Vector sparks = new Vector<>();
    Vector shells = new Vector<>();
    Vector scorePopups = new Vector<>();
    Vector dropList = new Vector<>();
    Vector grenades = new Vector<>();
    // Seven entries each; the last one stays 0
    /**
     * Per-tick camera offsets indexed by shakeTick; both arrays must be non-null and longer than
     * shakeTick before drawHome runs.
     */
    private byte shakeX[] = new byte[] { -3, 3, 2, -2, -1, 1, 0 },
            shakeY[] = new byte[] { -3, 3, -2, 2, -1, 1, 0 };
    private byte syncIndex;
    ConfirmButton confirmButton;
    String[] optionTexts;
    String[] menuTexts;
    String[] noticeTexts;
    Bitmap hitImage;
    long lastTick;
    Bitmap[] effectImages;
    /**
     * Tutorial counter: itemCounts[0] counts hits on the shooting target and is reset when the
     * grenade step ends.
     */
    byte[] itemCounts = new byte[3];
    String[] nameLines;
    String[] descLines;
    Vector cardList;
    boolean soundOn;
    /**
     * Holder of this surface; run() draws while synchronized on it and postFrame posts through it.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Last touch in logical coordinates, compared by containsTouch.
     */
    GPoint touchPoint;
    /**
     * Camera target computed each tick; cameraX and cameraY ease toward it rather than jumping.
     */
    GPoint cameraGoal;
    /**
     * Where a drag began. A release within a few pixels of it counts as a tap on a list cell
     * instead of a fling.
     */
    GPoint dragAnchor;
    /**
     * Pointer id steering the joystick during play, or -1 when no finger is on it.
     */
    int joystickPointer;
    byte acCount;
    Thread gameThread;
    byte mapSelect;
    byte focusIndex2;
    /**
     * Tutorial step. Steps 1 to 12 are the fight tutorials on levels 1 and 3, steps 20 to 24 guide
     * the player through the shop after first clearing level 1, and 0 means none.
     */
    byte tutorialStep;
    /**
     * State of the last server request: 0 waiting, 1 accepted, 2 rejected, 3 no reply.
     */
    byte requestState;
    /**
     * Arrow 28 px wide and 40 px tall with its tip at (14, 0), pointing up. drawHome and drawFight
     * rotate it toward fighters that are off-screen.
     */
    Path arrowPath;
    byte animCounter;
    short touchTime;
    usedItemAction itemAction;
    byte levelB;
	byte subState;
	//按下的按钮索引
	// button currently held down
	byte pressedButton;
	/**
	 * Small vertical bob. updateState adds one for five frames and subtracts one for five, so it
	 * swings between about 0 and 5, and hint images bounce with it.
	 */
	byte bobOffset = 0;
	/**
	 * Coin-shop entries from buildPickList, one per cell on shop tab 3. Each value indexes
	 * packNames, packPrices and a shop frame.
	 */
	byte[] coinShopItems;
	/**
	 * Set when level 3 is first cleared and cleared again by startLevel.
	 */
	boolean onlineOpened;
	short cameraOffset;
	/**
	 * packPrices and packNames both hold eight entries.
	 */
	String[] packPrices = { "2元", "6元", "8元", "20元", "20元", "15元", "15元",
			"15元" };
	/**
	 * Labels for the eight coin-shop entries, matched by index with packPrices.
	 */
	String[] packNames = { "3000金币", "9000金币", "12000金币", "金币礼包", "超值礼包",
			"毁灭者礼包", "狙击手礼包", "散弹枪礼包" };

	/**
	 * Opponents built before the fight scene exists. startLevel, for scene 0 outside endless mode,
	 * binds them to the new map, moves them into enemies and empties the queue.
	 */
	Vector rivalQueue = new Vector();

	/**
	 * Second half of the random nicknames.
	 */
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

	/**
	 * Names for AI opponents in the home demo and in endless waves.
	 */
	String[] nameListC = { "宝马", "奔驰", "中华", "速腾", "秦", "大众", "朗逸",
			"朗行", "宝来", "途观", "途锐", "途胜", "思域", "思睿", "思铂睿", "上汽", "别克",
			"福特", "翼虎", "翼博", "迈腾", "华晨", "马自达", "丰田", "本田", "日产", "三菱",
			"君威", "君越", "翼神", "观致", "帝豪", "特斯拉", "荣威", "荣耀", "小米", "福克斯",
			"上汽", "总裁", "凯越", "现代", "起亚", "三星", "启辰", "标致", "逸动", "朗动",
			"雷凌", "凌派", "凌渡", "风神", "野马", "黄蜂", "坦克", "奥迪" };
    /**
     * Role select graphics, loaded when state 2 is entered and released before the screen is left.
     */
    Gun rolePanel;
    float dragBase;
    /**
     * Selected cell in the shop tabs. The card game reuses it as its pressed button, and the
     * briefing sets it before opening the shop.
     */
    byte selectIndex;
	//排行列表的滚动位置
	// vertical scroll offset of the shop list
	float scrollY;
    byte errorCode;
	/**
	 * When true, the sign-in panel shows a buy-all button and a close button, and claiming leads
	 * to a pay tip instead of coins.
	 */
	boolean fullUnlockOffer;
    //退出对话框中按下的按钮 0:无 1:退出 2:购买 3:关闭
    byte exitChoice;

	/**
	 * Scene being played: 0 for online and endless fights, 1 to 25 for campaign levels, where the
	 * scene is chapter * 5 + level + 1.
	 */
	static byte sceneId;
	//帧计数
	static long frameCount = 0L;
	/**
	 * The human fighter. loadResources makes one with lives -1 that stays out of the demo, and
	 * startLevel makes the real one.
	 */
	Player player;

	float viewScale;
	Bitmap[] images;
	short waitTime;
	Bitmap[] iconImages;
	Gun menuAnim;
	Gun uiAnim;
	Gun hitAction;
	/**
	 * Recommended skill slot 0 to 4, or 5 when every skill is owned; cycleSkillSlot moves it.
	 */
	byte giftIndex;
	//已解锁的最大关卡
	byte chargeMax;
	/**
	 * Tutorial tip text, already split into lines by Tool.getStringArray.
	 */
	String[] tipLines;
	public static byte dustEffect = 18;
	/**
	 * Result-panel star fill. updateFight raises it by one per frame up to chargeMax * 10, and
	 * drawFight shows frame chargeLevel / 10.
	 */
	byte chargeLevel;
	/**
	 * Intro tick counter driving updateIntro.
	 */
	short frameIndex;
	/**
	 * Set when a match reply (mid 4) arrives and cleared by updatePvp once it has built the
	 * opponents, so each reply is used once.
	 */
	boolean dataReady;
	/**
	 * Hint bitmaps for the tutorials and glow hints. startLevel leaves it null on levels without a
	 * tutorial, so only steps that load it should read it.
	 */
	Bitmap[] hintImages;
	GameAssets map;
	Gun extraAction;
	/**
	 * Sign-in panel graphics, loaded the first time updateHome sees signInDay above 0 and reused
	 * after that.
	 */
	Gun infoAction;
	Gun gunAction;
	Gun giftAction;
	Gun shopAction;
	/**
	 * Skill icon sheet of 50 by 50 cells in one row, cell i at x = 50 * i.
	 */
	Bitmap skillIcons;
	String serviceNumber = "000000000";
    static float scale;
    /**
     * Team-2 fighters knocked out this level, shown on the result panel.
     */
    short knockouts;
    byte menuState;

    /**
     * Effect ids passed as the Drop type to addDrop.
     */
    static  public byte hitEffectId = 12;
    static  public byte shotEffectId = 15;
	public static boolean silentMode = false;
	public static byte keyItemEffect = 17;
	public static final byte RIVAL_ID = 14;
	/**
	 * Frames per second of the last frame, computed in run().
	 */
	float fps;
	Panel panel;
	Panel popupPanel;
	short frameTimer;
	byte menuIndex;
	/**
	 * mid of the last request the server rejected. After a successful re-register (mid 1),
	 * onResponse repeats a rank or config request.
	 */
	byte failedRequest;
	/**
	 * Product id of the payment in flight; smsReslut reads it to decide what to grant.
	 */
	byte payItemId;
	/**
	 * Text shown through handler message 3, and the payload sent by claimReward and redeemCode.
	 */
	String serverMessage;
	short loadStepA;
	short loadStepB;
	/**
	 * X of the scrolling tip text. setTip puts it at the right edge and drawFrame moves it left 3
	 * px per frame.
	 */
	short tipX;
    Gun exitAction;
    static float ratio;
    //礼包对话框中按下的按钮 0:无 1:关闭 2:确定
    byte confirmChoice;
	
	private static final byte	MENU_SET_NICK	= 2;						// 设定昵称
	public static final byte	GAME_GAMING		= 8;						// 游戏中UI
	/**
	 * Players per online match: 1 for a duel or 3 for two against two. It is sent with the match
	 * request and picks the lobby frames.
	 */
	byte								matchSize;
	public byte levelIndex;
	public byte stageIndex;
	public static byte targetEffectId=11;
	Gun effectAction;
	short frameCounter;
	String[] briefingLines;
	public boolean payResult;
	public boolean ischange;
	GPoint lastTouch;

    {
        // The field initializers have already created these lists; this block runs after them and
        // before the constructor body, replacing each with a new empty Vector.
        bullets = new Vector<>();
        grenades = new Vector<>();
        pickups = new Vector<>();
        enemies = new Vector<>();
        allies = new Vector<>();
        sparks = new Vector<>();
        shells = new Vector<>();
        scorePopups = new Vector<>();
        dropList = new Vector<>();
    }
	/**
	 * Builds the view and starts the game loop at once, so the thread runs update and drawFrame
	 * while the rest of this constructor is still setting up state.
	 */
	public GameView(Context context) {
		super(context);
		setKeepScreenOn(true);
		// Focus is needed for onKeyDown to receive the back key.
		setFocusableInTouchMode(true);
		setFocusable(true);

		surfaceHolder = this.getHolder();
		// Registers for surface events; surfaceCreated creates the handler.
		surfaceHolder.addCallback(this);

		instance = this;

		touchPoint = new GPoint(0f, 0f);
		dragAnchor = new GPoint(0f, 0f);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(28);
		paint.setTextAlign(Paint.Align.LEFT);
		cameraGoal = new GPoint(0f, 0f);
		joystickPointer = -1;
		touchState = TouchState.TOUCH_NONE;
		pressedButton = 0;
		// The loop starts here, before initLogo, loadSounds and HttpRequest.init below; exceptions
		// thrown by early frames are caught in drawFrame and run().
		gameThread = new Thread(this);
		gameThread.start();
		tutorialStep = 0;

		initLogo();
		loadSounds();
		HttpRequest.init();
		requestState = signInDay = levelB = 0;

		// Halves red, green and blue and keeps alpha, for the darkened pressed buttons in
		// drawShop.
		colorMatrix.setScale(0.5f, 0.5f, 0.5f, 1f);
		arrowPath = new Path();
		arrowPath.moveTo(14, 0);
		arrowPath.lineTo(0, 18);
		arrowPath.lineTo(9, 18);
		arrowPath.lineTo(9, 40);
		arrowPath.lineTo(19, 40);
		arrowPath.lineTo(19, 18);
		arrowPath.lineTo(28, 18);
		arrowPath.lineTo(14, 0);
		// -1 means no pay popup is open.
		payTip = -1;
		        // Reads screenWidth, which must already hold the screen size when the view is
		        // built.
		        cameraOffset = (short) -screenWidth;
		cardGame = new CardGame();
		// Recommended slot i shows the price of weapon itemIds[i] + 5; for slot 0 that is
		// shopItems[18].
		itemPrices[0] = gameData.shopItems[itemIds[0] + 5].getPrice()+"金币" ;
		itemPrices[1] = gameData.shopItems[itemIds[1] + 5].getPrice()+"金币" ;
		itemPrices[2] = gameData.shopItems[itemIds[2] + 5].getPrice()+"金币" ;
		itemPrices[3] = gameData.shopItems[itemIds[3] + 5].getPrice()+"金币" ;
		itemPrices[4] = gameData.shopItems[itemIds[4] + 5].getPrice()+"金币" ;
		// Set to -1 so that the first cycleWeaponSlot call starts its search at slot 0.
		itemIndex = -1;
	}
	
	/**
	 * Shop touches for tab 0 weapons, 1 roles, 2 skills and 3 coin shop. The shop guide and any
	 * open pay popup take touches first.
	 */
	void onTouchShop(){
		if(tutorialStep>0){
			onTouchShopGuide();
			return ;
		}
		if(payTip>=0){
			handleGiftTouch();
			return ;
		}
		// Press only records which button was hit in pressedButton. Pressup acts only if pressedButton
		// still matches and the finger is still inside the same rectangle, so sliding off a button
		// cancels it.
		switch(touchCaseMap()[touchState.ordinal()]){
		// A press only records which button was hit; a press in the list area starts a drag
		// instead.
		case 2://press
			touchState=TouchState.TOUCH_NONE;
			if(containsTouch(0,0,100,60)){//return
				pressedButton=1;
			}else if(containsTouch(51,68,175,58)){
				pressedButton=2;
			}else if(containsTouch(227,68,175,58)){
				pressedButton=3;
			}else if(containsTouch(403,68,175,58)){
				pressedButton=4;
			}else if(containsTouch(579,68,175,58)){
				pressedButton=5;
			}else if(containsTouch(screenWidth-80,0,62,80)){
				pressedButton=10;
			}
			
			// tab is the open one: 0 weapons, 1 roles, 2 skills, 3 coin shop.
			if(tab<3){
				// In the list area, dragStartY follows the finger while dragAnchor keeps the press
				// point for the tap test on release.
				if(containsTouch(68, 142, 308, 295)){
					dragStartY=touchPoint.y;
					dragAnchor.x=touchPoint.x;
					dragAnchor.y=touchPoint.y;
				}else if(containsTouch(412, 370, 120, 94)){//Buy
					pressedButton=6;
				}else if(containsTouch(531, 370, 225, 94)){//choose
					pressedButton=7;
				}
			}else if(tab==3){
				// Eight coin-shop cells in four columns 178 px apart and two rows 172 px apart;
				// cell i becomes button 11 + i.
				for(byte i=0;i<8;i++){
					if(containsTouch(142+i%4*178, 235+i/4*172, 66, 50)){
						pressedButton=(byte)(11+i);
						break;
					}
				}
			}
			
			// Click sound 36 plays only when a button was hit, not for a drag.
			if(pressedButton!=0){
				Sound.instance.playSound((byte)36,1,0);
			}
			break;
		case 3://pressup
			// Back restores the previous screen. It reloads the equipped gun's sprite, because
			// drawShop replaces gunSprite for its previews, and submits the score.
			if(pressedButton==1&&containsTouch(0,0,100,60)){
				setState(prevState);
				gunSprite=Tool.loadGun("gun"+gameData.gunIndex);
				
				submitScore((byte)0);
			}else if(pressedButton==2&&containsTouch(51,68,175,58)){
				tab=0;
				selectIndex=0;
				// Weapon slot i stands for shopItems[i + 5].
				updateStatBars(gameData.shopItems[selectIndex+5]);
			}else if(pressedButton==3&&containsTouch(227,68,175,58)){
				tab=1;
				
				// Opens on the current role. roleIndex is below 0 before a role is chosen, so it
				// is clamped to 0.
				selectIndex=(byte)Math.max(0,gameData.roleIndex);
				updateStatBars(gameData.shopItems[selectIndex%5]);
			}else if(pressedButton==4&&containsTouch(403,68,175,58)){
				tab=2;
				selectIndex=0;
			}else if(pressedButton==5&&containsTouch(579,68,175,58)){
				tab=3;
				selectIndex=0;
			}else if(pressedButton==10&&containsTouch(screenWidth-80,0,62,80)){
				setPayTip(0);
			}
			
			if(tab<3){
				if(dragStartY!=-1){
					// Moving less than 3 px counts as a tap on a list cell; anything more is a
					// fling.
					if(GPoint.length(touchPoint.x-dragAnchor.x, touchPoint.y-dragAnchor.y)<3){
						if(tab==0){
							// Fifteen weapon cells, three per row, each 112 by 64 from (59, 133);
							// they ignore scrollY.
							for(byte i=0;i<15;i++){
								if(containsTouch(59+i%3*112,133+i/3*64,112,64)){
									selectIndex=i;
									updateStatBars(gameData.shopItems[selectIndex+5]);
									HashMap<String, String>map=new HashMap<String, String>();
									map.put("type","武器_"+selectIndex);
									MobclickAgent.onEvent(MainActivity.instance, "Item_Count", map);
									break;
								}
							}
						}else if(tab==1){
							for(byte i=0;i<12;i++){
								// i is lowered once it passes 4, so cells 4 and 5 both pick 4, and
								// cell 11 maps to 10, which the guard below ignores, keeping the
								// current selectIndex. Changing i is harmless only because the loop
								// breaks right after.
								if(containsTouch(60+i%3*110,143+scrollY+i/3*105,110,90)){
									if(i>4)i--;
									if(i<10)selectIndex=i;
									updateStatBars(gameData.shopItems[selectIndex%5]);
									HashMap<String, String>map=new HashMap<String, String>();
									map.put("type","角色_"+selectIndex);
									MobclickAgent.onEvent(MainActivity.instance, "Item_Count", map);
									break;
								}
							}
						}else if(tab==2){
							for(byte i=0;i<5;i++){
								if(containsTouch(90+i%3*107,140+i/3*80,107,70)){
									selectIndex=i;
									HashMap<String, String>map=new HashMap<String, String>();
									map.put("type","技能_"+selectIndex);
									MobclickAgent.onEvent(MainActivity.instance, "Item_Count", map);
									break;
								}
							}
						}
					}else{
						// The fling speed is half the distance moved since the last slide event;
						// updateSmallScroll decays it afterwards.
						dragOffset=(touchPoint.y-dragStartY)/2;
					}
					
					dragAnchor.x=0;
					dragAnchor.y=0;
					dragStartY=-1;
				}else if(pressedButton==6&&containsTouch(412, 370, 120, 94)){//Buy
					choosePayTip();
				}else if(pressedButton==7&&containsTouch(531, 370, 225, 94)){//choose
					if(tab==0){
						// An owned weapon is only equipped. The gun id is slot + 5, while gunOwned
						// is indexed by the slot itself.
						if(gameData.gunOwned[selectIndex]){
							gameData.gunIndex=(byte)(selectIndex+5);
							gameData.save();
						}else if(GameData.getCoins()>=gameData.shopItems[selectIndex+5].getPrice()){
							// Buying deducts the listed price, equips the weapon and marks the
							// slot owned.
							GameData.addCoins(-gameData.shopItems[selectIndex+5].getPrice());
							gameData.gunIndex=(byte)(selectIndex+5);
							gameData.gunOwned[selectIndex]=true;
							
							HashMap<String, String>map=new HashMap<String, String>();
							map.put("type","武器_"+selectIndex);
							MobclickAgent.onEvent(MainActivity.instance, "Item_Pay", map);
							
							// payFlags[3] is set once guns 6, 8 and 9 are all owned, and the pick
							// list is rebuilt to match.
							if(gameData.gunOwned[6]&&gameData.gunOwned[8]&&gameData.gunOwned[9]){
								gameData.payFlags[3]=1;
								buildPickList();
							}
							gameData.save();
						}else{
							// Not enough coins opens the coin pay tip.
							setPayTip(0);
						}
					}else if(tab==1){
						// An owned role is equipped. A gunIndex below 5 is a role's default gun
						// and follows the role's slot % 5, while a bought gun (5 and up) is kept.
						if(gameData.roleOwned[selectIndex]){
							gameData.roleIndex=selectIndex;
							if(gameData.gunIndex<5)gameData.gunIndex=(byte)(selectIndex%5);
							gameData.save();
						}else if(selectIndex%5==4){//神武
							requestPay(3);
						}else if(GameData.getCoins()>=gameData.shopItems[selectIndex%5].getPrice()){
							GameData.addCoins(-gameData.shopItems[selectIndex%5].getPrice());
							gameData.roleIndex=selectIndex;
							if(gameData.gunIndex<5)gameData.gunIndex=(byte)(selectIndex%5);
							gameData.roleOwned[selectIndex]=true;
							gameData.save();
							
							HashMap<String, String>map=new HashMap<String, String>();
							map.put("type","角色_"+selectIndex);
							MobclickAgent.onEvent(MainActivity.instance, "Item_Pay", map);
						}else{
							setPayTip(0);
						}
					}else if(tab==2){
						// Skills 2 and 3 are sold through pay ids 13 and 14; the others cost the
						// coins listed in giftPrices.
						if(gameData.skillOwned[selectIndex]){
							gameData.skillIndex=selectIndex;
							gameData.save();
						}else if(selectIndex==2){
							requestPay(13);
						}else if(selectIndex==3){
							requestPay(14);
						}else if(GameData.getCoins()>=Integer.valueOf(giftPrices[selectIndex])){
							GameData.addCoins(-Integer.valueOf(giftPrices[selectIndex]));
							gameData.skillIndex=selectIndex;
							gameData.skillOwned[selectIndex]=true;
							gameData.save();
							
							HashMap<String, String>map=new HashMap<String, String>();
							map.put("type","技能_"+selectIndex);
							MobclickAgent.onEvent(MainActivity.instance, "Item_Pay", map);
						}else{
							setPayTip(0);
						}
					}
				}
			}else if(tab==3){
				for(byte i=0;i<8;i++){
					if(pressedButton==11+i&&containsTouch(142+i%4*178, 235+i/4*172, 66, 50)){
						// Entries 0 to 2 are coin packs paid directly under the same id. Entries 3
						// to 7 open pay tip entry - 3, so entry 4 opens tip 1.
						if(coinShopItems[i]>2)setPayTip(coinShopItems[i]-3);
						else requestPay(coinShopItems[i]);
						
						HashMap<String, String>map=new HashMap<String, String>();
						map.put("type","金币_"+i);
						MobclickAgent.onEvent(MainActivity.instance, "Item_Count", map);
						break;
					}
				}
			}
			
			// Every release clears the pressed button, whether or not it acted.
			pressedButton=0;
			touchState=TouchState.TOUCH_NONE;
			break;
		case 4://slide
			// A slide inside the list scrolls it by the finger's movement, clamped to 40 .. -140;
			// leaving the area ends the drag with a fling.
			if(tab<3&&dragStartY!=-1){
				if(containsTouch(68,142,308,295)){
					scrollY+=touchPoint.y-dragStartY;
					dragStartY=touchPoint.y;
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

	 /**
	  * Role select touches: three role cards, a confirm button, a name button and a dice button
	  * that picks a random name.
	  */
	 void onTouchRoleSelect(){
		if(payTip>=0){
			handleGiftTouch();
			return ;
		}
		switch(touchCaseMap()[touchState.ordinal()]){
		case 2://press
			touchState=TouchState.TOUCH_NONE;
			// Cards are picked on press, not on release, and they do not set pressedButton, so no
			// click sound plays for them.
			if(containsTouch(208,153,124,134)){
				level=0;
			}else if(containsTouch(341,153,124,134)){
				level=1;
			}else if(containsTouch(477,153,124,134)){
				level=2;
			}else if(containsTouch(301,281,194,74)){
				pressedButton=1;
			}else if(containsTouch(305,103,175,56)){
				pressedButton=2;
			}else if(containsTouch(482,103,65,56)){
				pressedButton=3;
			}
			
			if(pressedButton!=0){
				Sound.instance.playSound((byte)36,1,0);
			}
			break;
		case 3://pressup
			if(pressedButton==1&&containsTouch(301,281,194,74)){
				// Card 0 is the free role. It is granted, saved and registered with the server,
				// and the screen's assets are released before the chapter map opens.
				if(level==0){
					gameData.roleIndex=0;
					gameData.roleOwned[gameData.roleIndex]=true;
					gameData.save();
					
					errorCode=3;
					level=0;
					registerUser();
					Tool.releaseImg(actionDir+"ui_role"+imageExt);
					// The role screen image and rolePanel are released before leaving for state 6.
					rolePanel.release();
					setState((byte)6);
				}else if(level==1){//神武
					// Card 1 costs money; in this state, smsReslut for pay id 3 grants role 4 and
					// moves to home.
					requestPay(3);
				}else if(level==2){
					// Card 2 pays id 6 directly when flags[3] is set; otherwise pay tip 2 is shown
					// first.
					if(flags[3]!=0)requestPay(6);
					else setPayTip(2);
				}
			}else if(pressedButton==2&&containsTouch(305,103,175,56)){
				
				inputText=gameData.playerName;
				// Message 1 opens the name input, starting from the current name; onEditorAction
				// writes the result back.
				handler.sendEmptyMessage(1);
			}else if(pressedButton==3&&containsTouch(482,103,65,56)){
				// Dice: a new random name from the two lists.
				gameData.playerName=""+nameListA[(int)(Math.random()*nameListA.length)]
				+nameListB[(int)(Math.random()*nameListB.length)];
			}
			
			pressedButton=0;
			touchState=TouchState.TOUCH_NONE;
			break;
		}
		
	}
	 /**
	  * Help screen touches: a close button, a button at the top of the list, and the scrollable
	  * list itself.
	  */
	 void onTouchContact(){
		switch(touchCaseMap()[touchState.ordinal()]){
		case 2://press
			// This button moves with the list and only responds while scrollY is above -30.
			if(scrollY>-30&&containsTouch(198,98+scrollY,172,50)){
				exitChoice=2;
			}
			// A press in the list also starts a drag, so the button above and a drag can begin
			// together.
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
			// Close returns to home.
			if(exitChoice==1&&containsTouch(694, 27, 70, 58)){
				setState((byte)3);
			}else if(exitChoice==2&&Math.abs(dragAnchor.y-dragStartY)<3){
				handler.sendEmptyMessage(5);
			}
			exitChoice=0;
			// Releasing after a drag flings at half the last step's distance; updateScroll decays
			// it.
			if(dragStartY!=-1)dragOffset=(touchPoint.y-dragStartY)/2;
			dragStartY=-1;
			touchState=TouchState.TOUCH_NONE;
			break;
		case 4://slide
			if(dragStartY!=-1){
				if(containsTouch(48,90,704,338)){
					scrollY+=touchPoint.y-dragStartY;
					dragStartY=touchPoint.y;
					// Drag range is 40 .. -450; updateScroll then springs anything below -405 back
					// to -405.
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

	/**
	 * Home touches, by priority: exit dialog, sign-in panel, pay popup, settings, then the menu.
	 */
	void onTouchHome(){
		if(broken)return ;
		
		// handleExitTouch resets touchState for a press or a release, so the menu switch that
		// follows only ever sees a slide.
		if(dialogVisible){
			//the menu touch below is still handled afterwards
			handleExitTouch();
		}else{
			// While the daily reward panel is up (signInDay above 0), it takes every touch and
			// returns before the menu.
			if(signInDay>0){
				switch(touchCaseMap()[touchState.ordinal()]){
				case 2:
					touchState=TouchState.TOUCH_NONE;
					// Sign-in panel: button 11 claims and button 12 closes.
					if(containsTouch(300,390,202,80)){
						pressedButton=11;
					}else if(containsTouch(697, 34, 60, 60)){
						
						pressedButton=12;
					}
					break;
				case 3:
					if(pressedButton==11&&containsTouch(300,390,202,80)){
						// With the buy-all offer, claiming gives no coins, and every day except
						// the first also opens the next pay tip.
						if(fullUnlockOffer){
							if(signInDay!=1){
								choosePayTip();
							}
							signInDay=0;
							MobclickAgent.onEvent(MainActivity.instance, "Day_AllGet");
							Tool.releaseImg(actionDir+"ui_denglu"+imageExt);
							fullUnlockOffer=false;
						}else{
							// The reward grows by 50 per step from 100: signInDay 3 gives 200
							// gold.
							GameData.addCoins((signInDay-1)*50+100);
							
							gameData.save();
							// Day 1 follows the reward with the coin pay tip; later days show the
							// first unpaid pack only when flags[2] is set.
							if(signInDay==1){
								setPayTip((byte)0);
							}else if(flags[2]!=0){
								choosePayTip();
							}
							signInDay=0;
							Tool.releaseImg(actionDir+"ui_denglu"+imageExt);
							MobclickAgent.onEvent(MainActivity.instance, "Day_Free");
						}
						
					}else if(pressedButton==12&&containsTouch(697, 34, 60, 60)){
						// Closing releases the panel image and gives no coins.
						Tool.releaseImg(actionDir+"ui_denglu"+imageExt);
						fullUnlockOffer=false;
						if(signInDay!=1){
							choosePayTip();
						}
						signInDay=0;
					}
					pressedButton=0;
					touchState=TouchState.TOUCH_NONE;
					break;
				}
				return ;
			}
			
			if(payTip>=0){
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
			byte i=0;
			// Four menu entries on the right, 90 px apart from y 64. Pressing one also moves the
			// banner through tab.
			for(;i<4;i++){
				if(containsTouch(screenWidth-200,64+90*i,200,70)){
					pressedButton=(byte)(i+1);
					tab=i;
					break;
				}
			}
			if(pressedButton!=0){
				Sound.instance.playSound((byte)36,1,0);
			}else{
				// Without a menu hit, five bottom icons 100 px wide become buttons 5 to 9, then
				// the lower-right area becomes button 10.
				for(i=0;i<5;i++){
					if(containsTouch(0+i*100,screenHeight-100,100,100)){
						pressedButton=(byte)(5+i);
						break;
					}
				}
				if(pressedButton==0&&containsTouch(screenWidth-180,screenHeight-80,180,80)){
					pressedButton=10;
				}
				if(pressedButton!=0){
					Sound.instance.playSound((byte)36,1,0);
				}	
			}
			break;
		case 3:
			if(pressedButton==1&&containsTouch(screenWidth-200,64,200,70)){
				// Campaign takes its chapter from the map scroll, at 100 units per chapter. A
				// player without a role goes to role select first.
				mode=0;
				chapter=(byte)(scrollX/100);
				if(gameData.roleIndex<0)setState(MENU_SET_NICK);
				else setState((byte)6);
			}else if(pressedButton==2&&containsTouch(screenWidth-200,154,200,70)&&gameData.levelStars[2]!=0){
				setState((byte)5);
			}else if(pressedButton==3&&containsTouch(screenWidth-200,244,200,70)&&gameData.levelStars[6]!=0){
				mode=2;
				setState((byte)7);
			}else if(pressedButton==4&&containsTouch(screenWidth-200,334,200,70)){
				// The shop opens on the coin tab.
				setState((byte)4);
				tab=3;
			}else if(pressedButton==5&&containsTouch(0,screenHeight-80,80,80)){
				// Message 2 is sent with an empty inputText.
				inputText="";
				handler.sendEmptyMessage(2);
			}else if(pressedButton==6&&containsTouch(100,screenHeight-80,80,80)){
				setSettingsOpen(true);
			}else if(pressedButton==7&&containsTouch(200,screenHeight-80,80,80)){
				setState((byte)9);
			}else if(pressedButton==8&&containsTouch(300,screenHeight-80,80,80)){
				choosePayTip();
			}else if(pressedButton==9&&containsTouch(400,screenHeight-80,80,80)){//no action
			}else if(pressedButton==10&&containsTouch(screenWidth-180,screenHeight-80,180,80)){
				handler.sendEmptyMessage(5);
			}
			
			pressedButton=0;
			touchState=TouchState.TOUCH_NONE;
			break;
		case 4:
			// Sliding over the menu moves the highlight with the finger. There is no break, so the
			// last matching entry wins.
			for(byte n=0;n<4;n++){
				if(containsTouch(screenWidth-200,64+90*n,200,70)){
					pressedButton=(byte)(1+n);
					tab=n;
				}
			}
			break;
		}
	}
	/**
	 * Touch handling for the chapter map. While payTip is 0 or more, every touch goes to the
	 * gift dialog instead.
	 */
	void onTouchChapterMap()
	{
		if (payTip >= 0)
		{
			handleGiftTouch();
		} else
		{
			// This handler switches on touchState directly; most others go through touchCaseMap,
			// which maps to the same cases.
			switch (touchState)
			{
			case TOUCH_DOWN:
				touchState = TouchState.TOUCH_NONE;
				// A press on the map strip starts a horizontal drag; here dragStartY holds the X
				// position.
				if (containsTouch(0, 60, screenWidth, 346))
				{
					dragStartY = (short) touchPoint.x;
				} else if (containsTouch(10, 1, 120, 70))
					pressedButton = 1;
				else if (containsTouch(screenWidth - 80, 0, 62, 80))
				{
					pressedButton = 10;
				}
				else
				{
					// Five level buttons 95 px apart along the bottom become buttons 2 to 6.
					for (byte i = 0; i < 5; i++)
					{
						if (containsTouch(125 + i * 95, screenHeight - 102, 90,
								92))
						{
							pressedButton = (byte) (2 + i);
						}
					}
				}
				if (pressedButton != 0)
				{
					Sound.instance.playSound((byte) 36, 1, 0);
				}

				break;
			case TOUCH_UP:

				if (payTip >= 0)
				{
					handleGiftTouch();
					break;
				}
				// Ending a drag snaps to the next or previous chapter when scrollX is more than 30
				// past chapter * 100; for chapter 1 and scrollX 140 it moves to chapter 2.
				// drawChapterMap then eases scrollX toward the new chapter.
				if (dragStartY >= 0)
				{
					dragStartY = -1;
					if (scrollX - chapter * 100 > 30)
					{
						chapter++;
					} else if (scrollX - chapter * 100 < -30)
					{
						chapter--;
					}
					touchState = TouchState.TOUCH_NONE;
				}
				else if (pressedButton == 1
						&& containsTouch(10, 1, 120, 70))
				{
					setState((byte) 3);
					// Back to home, also showing the first unpaid pack when flags[2] is set.
					if (flags[2] != 0)
					{
						choosePayTip();
					}
				} else if (pressedButton == 10
						&& containsTouch(screenWidth - 80, 0, 62, 80))
				{
					setPayTip(0);
				} else
				{
					for (byte i = 0; i < 5; i++)
					{

						if (containsTouch(125 + i * 95, screenHeight - 102, 90,
								92) && (pressedButton == 2 + i))
						{
							// A level opens only in an unlocked chapter, and only when it is the
							// very first level or the level before it has stars; for chapter 1,
							// button 0 checks levelStars[4].
							if (chapter <= chargeMax)
							{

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
				pressedButton = 0;
				break;
			case TOUCH_MOVE:
				/* 拖动模拟 */
				if (dragStartY >= 0
						&& Math.abs(touchPoint.x - dragStartY) > 2)
				{
					// The map scrolls by a quarter of the finger's movement in the opposite
					// direction, clamped to 0 .. 400, at 100 units per chapter.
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

	/**
	 * Briefing touches. The shop guide, pay popups and the trial popup all come before the
	 * screen's own buttons.
	 */
	void onTouchBriefing()
	{
		if (tutorialStep > 0)
		{
			onTouchShopGuide();
		} else if (payTip >= 0)
		{
			handleGiftTouch();
		} else if (trialStep > 0 && trialStep <= 10)
		{
			// Only a release closes the trial popup; presses are ignored while it shows.
			if (touchState == TouchState.TOUCH_UP)
			{
				// Adding 10 pushes trialStep above 10, so the popup branch stops taking touches.
				trialStep += 10;
				popupImage = null;
			}
		} else
		{
			switch (touchState)
			{
			case TOUCH_DOWN:
				touchState = TouchState.TOUCH_NONE;
				// A press in the text panel starts a vertical scroll; the other rectangles are
				// buttons 1 to 10.
				if (containsTouch(416, 124, 340, 148))
				{
					dragStartY = touchPoint.y;
				} else if (containsTouch(10, 1, 120, 70))
				{
					pressedButton = 1;
				} else if (containsTouch(412, 370, 225, 94))
				{
					pressedButton = 2;
				} else if (containsTouch(632, 370, 120, 94))
				{
					pressedButton = 3;
				} else if (containsTouch(80, 197, 153, 113))
				{
					pressedButton = 4;
				} else if (containsTouch(246, 235, 129, 84))
				{
					pressedButton = 5;
				} else if (containsTouch(246, 146, 129, 84))
				{
					pressedButton = 6;
				} else if (containsTouch(79, 150, 156, 77))
				{
					pressedButton = 7;
				} else if (containsTouch(281, 411, 90, 32)
						|| flags[3] != 0 && containsTouch(62, 349, 326, 100))
				{
					// Buttons 8 and 9 are the small buy buttons of the skill and weapon panels;
					// with flags[3] set, the whole panel counts.
					pressedButton = 8;
				} else if (containsTouch(644, 337, 90, 32)
						|| flags[3] != 0 && containsTouch(417, 276, 326, 100))
				{
					pressedButton = 9;
				} else if (containsTouch(screenWidth - 80, 0, 62, 80))
				{
					pressedButton = 10;
				}
				if (pressedButton != 0)
				{
					Sound.instance.playSound((byte) 36, 1, 0);
				}
				break;
			case TOUCH_UP:
				touchState = TouchState.TOUCH_NONE;
				if (pressedButton == 1 && containsTouch(10, 1, 120, 70))
				{
					// Back goes to home from endless and to the chapter map otherwise.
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
				} else if (pressedButton == 2 && containsTouch(412, 370, 225, 94))
				{
					// Gift button: opens the pay tip after the recommended weapon slot, (itemIndex
					// + 1) % 5, so slot 4 opens tip 0 and slot 5 opens tip 1.
					setPayTip((itemIndex + 1) % 5);
				} else if (pressedButton == 3 && containsTouch(633, 370, 120, 94))
				{
					if (mode == 2)
					{
						// Endless costs one of remainingTimes; with none left the press is
						// ignored.
						if (gameData.remainingTimes <= 0)
						{
							pressedButton = 0;
							break;
						}
						gameData.remainingTimes--;
						loadScene((byte) 0);
						// wave is reset after loadScene, which is fine because startLevel, which
						// spawns the first wave, runs later from drawLoading.
						wave = 0;
					} else
					{
						// Campaign scene number; chapter 1, level 2 gives 8. The save records
						// changes made on this screen.
						loadScene((byte) (chapter * 5 + level + 1));
						gameData.save();
					}
				} else if (pressedButton == 4 && containsTouch(80, 197, 153, 113))
				{
					// The role button opens the shop's role tab once role 9 is owned, and pay tip
					// 2 otherwise.
					if (gameData.roleOwned[9])
					{
						tab = 1;
						selectIndex = 0;
						setState((byte) 4);
					} else
					{
						setPayTip(2);
					}
				} else if (pressedButton == 5 && containsTouch(246, 235, 129, 84))
				{
					tab = 0;
					selectIndex = 0;
					setState((byte) 4);
				} else if (pressedButton == 6 && containsTouch(246, 146, 129, 84))
				{
					tab = 2;
					selectIndex = 0;
					setState((byte) 4);
				} else if (pressedButton == 7 && containsTouch(79, 150, 156, 77))
				{
					inputText = gameData.playerName;
					handler.sendEmptyMessage(1);
				} else if (pressedButton == 8 && (containsTouch(281, 411, 90, 30)
						|| flags[3] != 0 && containsTouch(62, 349, 326, 100)))
				{
					// Skills 2 and 3 are paid for (pay ids 13 and 14) and slot 5 opens a pay tip.
					// None of them reach the price parse below, which only handles numeric entries.
					if (giftIndex == 2)
					{
						requestPay(13);
					} else if (giftIndex == 3)
					{
						requestPay(14);
					} else if (giftIndex == 5)
					{
						setPayTip(0);
					} else if (GameData.getCoins() >= Integer.valueOf(giftPrices[giftIndex]).intValue())
					{
						GameData.addCoins(-Integer.valueOf(giftPrices[giftIndex]).intValue());
						gameData.skillIndex = giftIndex;
						gameData.skillOwned[giftIndex] = true;
						gameData.save();
						cycleSkillSlot();
					} else
					{
						setPayTip(0);
					}
				} else if (pressedButton == 9 && (containsTouch(644, 337, 90, 32)
						|| flags[3] != 0 && containsTouch(417, 276, 326, 100)))
				{
					if (itemIndex < 4)
					{
						setPayTip((itemIndex + 1) % 5);
					} else if (itemIndex == 4)
					{
						// Slot 4 opens the shop's weapon tab when the coins cover the weapon, and
						// the coin pay tip otherwise; setState(4) runs with selectIndex 5 before
						// tab is set.
						selectIndex = itemIds[itemIndex];
						// Weapon price is looked up at itemIds[4] + 5, which is shopItems[10].
						if (GameData.getCoins() < gameData.shopItems[selectIndex + 5].getPrice())
						{
							setPayTip(0);
						} else
						{
							setState((byte) 4);
							tab = 0;
						}
					} else
					{
						setPayTip(0);
					}
				} else if (pressedButton == 10 && containsTouch(screenWidth - 80, 0, 62, 80))
				{
					setPayTip(0);
				}
				// dragStartY and the pressed button are cleared on every release.
				dragStartY = -1;
				pressedButton = 0;
				break;
			case TOUCH_MOVE:
				if (dragStartY != -1)
				{
					// Scrolling is clamped to 0 .. -70 during the drag; this list has no fling.
					scrollY += touchPoint.y - dragStartY;
					dragStartY = touchPoint.y;
					if (scrollY > 0)
					{
						scrollY = 0;
					} else if (scrollY < -70)
					{
						scrollY = -70;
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
		// Only a release inside the highlighted area advances a step. Every other touch is
		// swallowed, so the player cannot leave the guide.
		if (touchState == TouchState.TOUCH_UP)
		{
			switch (tutorialStep)
			{
			case 20:
				// Step 20, on the briefing screen: the weapon shop button opens shop tab 0.
				if (containsTouch(246, 235, 129, 84))
				{
					tab = 0;
					setState((byte) 4);
					tutorialStep++;
					tipLines = Tool.getStringArray("点击 Mac10\n微型冲锋枪 ", 128);
				}
				break;
			case 21:
				// Step 21: the first weapon cell.
				if (containsTouch(59, 133, 112, 64))
				{
					tutorialStep++;
					tipLines = Tool.getStringArray("点击获取 ", 126);
				}
				break;
			case 22:
				// Step 22: the get button, whose press is recorded below; the first weapon is
				// granted for free.
				if (pressedButton == 7 && containsTouch(531, 370, 225, 94))
				{
					// Weapon 5 corresponds to gunOwned[0], matching the id = index + 5 rule.
					gameData.gunIndex = 5;
					gameData.gunOwned[0] = true;
					gameData.save();
					tutorialStep++;
					tipLines = Tool.getStringArray("点击返回\n退出商店 ", 128);
				}
				break;
			case 23:
				// Step 23: back, returning to the briefing.
				if (containsTouch(0, 0, 85, 64))
				{
					setState(prevState);
					tutorialStep++;
					tipLines = Tool.getStringArray("点击开始,继续完成关卡 ", 90);
				}
				break;
			case 24:
				// Step 24: start, launching the level the briefing shows.
				if (pressedButton == 3 && containsTouch(633, 370, 120, 94))
				{
					loadScene((byte) (chapter * 5 + level + 1));
					tutorialStep = 0;
				}
				break;
			default:
				break;
			}
			pressedButton = 0;
			touchState = TouchState.TOUCH_NONE;
		} else if (touchState == TouchState.TOUCH_DOWN)
		{
			// On a press only steps 22 and 24 record a button, which their release then checks.
			switch (tutorialStep)
			{
			case 22:
				if (containsTouch(531, 370, 225, 94))
				{
					pressedButton = 7;
				}
				break;
			case 24:
				if (containsTouch(633, 370, 120, 94))
				{
					pressedButton = 3;
				}
				break;
			default:
				break;
			}
			touchState = TouchState.TOUCH_NONE;
		}
	}

	/**
	 * Buys or equips the recommended weapon from the result and pause panels while a fight is
	 * loaded.
	 */
	void buyWeapon()
	{
		// Slot 5 means every recommended weapon is owned, so a coin pay tip is shown instead.
		if (itemIndex == 5)
		{
			setPayTip(0);
		} else
		{
			if (gameData.gunOwned[itemIds[itemIndex]])
			{
				// For example, itemIndex 0 maps to itemIds 13, which is weapon 18 and
				// gunOwned[13].
				gameData.gunIndex = (byte) (itemIds[itemIndex] + 5);
				// An owned weapon is switched to at once in the running fight.
				player.changeWeapon((byte) (itemIds[itemIndex] + 5));
			}
			else if (GameData.getCoins() >= gameData.shopItems[itemIds[itemIndex] + 5]
					.getPrice())
			{
				GameData.addCoins(-gameData.shopItems[itemIds[itemIndex] + 5]
						.getPrice());
				gameData.gunIndex = (byte) (itemIds[itemIndex] + 5);
				gameData.gunOwned[itemIds[itemIndex]] = true;
				// A purchase sets the player's gunId before changeWeapon, so the new weapon
				// applies mid-fight; the save follows.
				player.gunId = (byte) (itemIds[itemIndex] + 5);
				player.changeWeapon((byte) (itemIds[itemIndex] + 5));
				gameData.save();

			} else
			{
				setPayTip(0);
			}
		}
	}

	/**
	 * Result panel touches: button 1 leaves and button 2 buys the recommended weapon.
	 */
	void onTouchResult()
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
				// Leaving reloads the menu assets first, then goes to the briefing for campaign
				// and endless, or to the lobby for online.
				switch (mode)
				{
				case 0:
					loadResources();
					// After the first clear of level 1, the shop guide continues on level 2's
					// briefing.
					if (tutorialStep == 20)
					{
						level = 1;
						chapter = 0;
					} else if (chargeMax != 0 && sceneId < 25)
					{
						// After a win the briefing moves to the next level. sceneId is chapter * 5
						// + level + 1, so sceneId 8 (chapter 1, level 2) gives chapter 1, level 3.
						level = (byte) (sceneId % 5);
						chapter = (byte) (sceneId / 5);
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

	/**
	 * Pause panel touches: 1 quits to the menu, 2 opens settings, 3 resumes and 4 buys the
	 * recommended weapon.
	 */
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
				// Quitting reloads the menu assets; online returns to the lobby and the other
				// modes to the briefing.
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
				setSettingsOpen(true);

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

	/**
	 * Settings touches shared by home and the fight: music, sound and vibration toggles, plus a
	 * close button.
	 */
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
				Sound.instance.musicOn = !Sound.instance.musicOn;
				if (Sound.instance.musicOn)
					Sound.instance.resumeMusic();
				else
					Sound.instance.pauseMusic();
			} else if (exitChoice == 2
					&& containsTouch(333, 175, 118, 118))
			{ // sound
				// switch
				Sound.instance.soundOn = !Sound.instance.soundOn;
			} else if (exitChoice == 3
					&& containsTouch(451, 175, 118, 118))
			{ // vibrator
				// switch
				Sound.instance.vibrationOn = !Sound.instance.vibrationOn;
			} else if (exitChoice == 4
					&& containsTouch(515, 140, 60, 75))
			{ // exit
				// Closing returns to the pause panel in a fight or to the menu on home, and saves
				// the toggles.
				setSettingsOpen(false);
				gameData.save();
			}
			exitChoice = 0;
			touchState = TouchState.TOUCH_NONE;
			break;
		default:
			break;
		}
	}

	/**
	 * Card game touches. Before the flip, tapping any card starts it; afterwards only the confirm
	 * and close buttons act.
	 */
	void onTouchCardGame()
	{

		switch (touchState)
		{
		case TOUCH_DOWN:
			touchState = TouchState.TOUCH_NONE;
			if (containsTouch(338, 400, 125, 48))
			{
				selectIndex = 1;
			} else if (containsTouch(697, 34, 60, 60))
			{
				selectIndex = 2;
			}
			break;
		case TOUCH_UP:

			// Only the first pick counts; flipStep 1 starts the animation that drawCardGame plays.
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
				if (selectIndex == 1
						&& containsTouch(338, 400, 125, 48))
				{
					cardGame.visible = false;
					// Unless openMode is 1, confirming asks to pay (id 22) and logs an analytics event.
					// The close button only hides the card game.
					if (cardGame.openMode != 1)
					{
						requestPay(22);
						MobclickAgent.onEvent(MainActivity.instance,
								"FanPai_AllGet");
					}
				} else if (selectIndex == 2
						&& containsTouch(697, 34, 60, 60))
				{
					cardGame.visible = false;

				}
			}
			// selectIndex doubles as the card game's pressed button and is cleared on every
			// release.
			selectIndex = 0;
			touchState = TouchState.TOUCH_NONE;

			break;
		default:
			break;
		}

	}

	/**
	 * Card game overlay, drawn over the fight while cardGame.visible is true.
	 */
	void drawCardGame()
	{
		if (cardGame.visible)
		{
			paint.setColor(0x77000000);
			Tool.fillRect(0, 0, screenWidth, screenHeight, paint);
			paint.setColor(Color.WHITE);
			hitAction.drawFrame(0, 0, 0, 0, (byte) 0);
			// Before a pick, all six cards are drawn face down.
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
						400, 363, Tool.HCENTER | Tool.VCENTER, paint);
			} else if (cardGame.flipStep >= 10)
			{ // anim end
				// From flipStep 10 on, all card faces, the close and confirm buttons and a
				// blinking frame are shown.
				for (int j = 0; j < 6; j++)
				{
					hitAction.drawFrame(0, 4 + cardGame.items[j], 100
							+ j * 118, 150, (byte) 0);
				}
				paint.setColor(Color.GRAY);
				paint.setTextSize(17);
				hitAction.drawButton(0, 1, 0, 0,
						selectIndex == 2);
				if (cardGame.openMode != 1)
				{
					Tool.drawString(
							"只需10元，点击确定获取全部道具",
							screenWidth / 2, 360, Tool.HCENTER | Tool.VCENTER, paint);
				}

				hitAction.drawButton(0, 2, 0, 0, selectIndex == 1);
				hitAction.drawFrame(1, (int) frameCount, 0, 0, (byte) 0); // 闪烁
			} else
			{
				// Steps 1 to 4 narrow the backs to 1 - 0.2 * step, and steps 5 to 9 widen the
				// faces to 0.2 * (step - 5); step 3 draws the backs at 0.4 width.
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
				// Advances once per drawn frame, so the flip takes nine frames.
				cardGame.flipStep++;
				paint.setColor(Color.GRAY);
				paint.setTextSize(17);
			}

		}
	}

	/**
	 * Fight touches: dialogs first, then the result, pause or settings panel by phase, and during
	 * play the on-screen buttons.
	 */
	void onTouchFight() {
		if (dialogVisible) {
			handleExitTouch();
		} else {
			if (payTip >= 0) {
				handleGiftTouch();
				return;
			}
			// The card game takes touches next. In phase 0 the buttons below handle them; any
			// other phase goes to its panel and returns.
			if (cardGame.visible) {
				onTouchCardGame();
			} else if (phase == 0) {
			} else {
				switch (phase) {
				case 1:
					onTouchResult();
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
		switch (touchState) {
		case TOUCH_NONE:
			break;
		case TOUCH_DOWN:
			// The buttons only work while the player is in play.
			if (player.lives >= 0) {
				if (containsTouch(699.0F, 260.0F, 100.0F, 100.0F)) {
					// Jumping happens on the press; button 1 only highlights it.
					player.jump();
					// pressedButton records which button went down, so TOUCH_UP knows what to release.
					// Pause needs both press and release inside the top-right corner.
					pressedButton = 1;
				} else {
					// Two overlapping rectangles fire, and firing continues until a release clears
					// it.
					if (containsTouch(672.0F, 359.0F, 100.0F, 100.0F)
							|| containsTouch(659.0F, 355.0F, 56.0F, 52.0F)) {
						player.setFiring(true);
						pressedButton = 2;
					} else if (containsTouch(561.0F, 384.0F, 100.0F, 100.0F)) {
						// at most three grenades in flight
						if (grenades.size() < 3) {
							HashMap grenadeParams = new HashMap();
							grenadeParams.put("type", "手雷");
							MobclickAgent.onEvent(MainActivity.instance,
									"GameItem_Use", grenadeParams);
							// When throwGrenade(true) returns true and the infinite-grenade skill
							// is not owned, pay id 13 for that skill is offered.
							if (player.throwGrenade(true) && !gameData.skillOwned[2]) {
								requestPay(3 + 10);
							}
							pressedButton = 3;
						}
					} else {if (containsTouch(445.0F, 384.0F, 100.0F, 100.0F)) {
							// Random-item button: on tutorial step 9 it gives a free reinforcement
							// and moves to step 10; otherwise it spends stored item 0.
							pressedButton = 4;
							HashMap randomItemParams = new HashMap();
							randomItemParams.put("type", "随机道具");
							MobclickAgent.onEvent(MainActivity.instance,
									"GameItem_Use", randomItemParams);
							if (tutorialStep == 9) {
								Enemy reinforcement = new Enemy(player.skin,
										player.gunId, "增员", this, 60.0F
												+ player.posX, player.posY,
										player.team,
										map, (byte) 2);
								reinforcement.facing = player.facing;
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
							// Super weapon button: free on tutorial step 10 (effect 20 with a dust
							// puff), otherwise it spends stored item 2.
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
							// Shield button: free on step 11, which also ends the tutorial;
							// otherwise it spends stored item 1.
							if (containsTouch(703.0F, 151.0F, 100.0F, 100.0F)) {
								HashMap shieldParams = new HashMap();
								shieldParams.put("type", "护盾");
								MobclickAgent.onEvent(MainActivity.instance,
										"GameItem_Use", shieldParams);
								if (tutorialStep == 11) {
									tutorialStep = 0;
									player.applyPickup((byte) 2);
								} else {
									useItem(1);
								}
								touchState = TouchState.TOUCH_NONE;
								return;
							}
							// Pause button 7 acts on release.
							if (containsTouch(screenWidth - 80, 0.0F, 80.0F,
									80.0F)) {
								pressedButton = 7;
							}
						}
					}
					touchState = TouchState.TOUCH_NONE;
				}

				return;
			case TOUCH_UP:

				// Pause needs the release in the same corner. Every release also stops the jump
				// hold, grenade charge and firing, whatever button was held.
				if (pressedButton == 7
						&& containsTouch(screenWidth - 80, 0.0F, 80.0F, 80.0F)) {
					setGamePause(true);
				} else if ((pressedButton == 4)
						&& (containsTouch(445.0F, 384.0F, 100.0F, 100.0F))) {
				} else if (pressedButton == 5) {
					containsTouch(703.0F, 156.0F, 100.0F, 100.0F);
				}
				pressedButton = 0;
				player.pressed = false;
				player.throwGrenade(false);
				player.setFiring(false);
				touchState = TouchState.TOUCH_NONE;
		}
	}
	/**
	 * Decides whether the fight has ended and, if so, scores it and opens the result panel.
	 */
	void finishGame() {
		// lives -1 means the player is out with no lives left, so revive tip 5 is offered instead
		// of ending; declining sets -2 and calls back here.
		if (this.player.lives == -1) {
			setPayTip(5);
			return;
		}
		// While tip 3 is open the result waits, unless the player has given up (lives -2).
		if ((this.payTip == 3) && (this.player.lives != -2)) {
			return;
		}
		byte otherTeamCount = 0;
		byte teamOneCount = 0;
		// Counts fighters still in play per team; team 1 is the player's side.
		for (short i = 0;i < this.enemies.size(); i++) {
			if (((Player) this.enemies.elementAt(i)).team == 1) {
				teamOneCount = (byte) (teamOneCount + 1);
			} else {
				otherTeamCount = (byte) (otherTeamCount + 1);
			}
		}
		// the round is only over once one side has no fighters left
		if ((otherTeamCount != 0) && (teamOneCount != 0)) {
			return;
		}
		// Stars: 0 when team 1 is gone, otherwise 3 with more than 2 lives left, 2 with exactly 2,
		// and 1 with fewer.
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
		// startTime now holds the fight's length in seconds, used as the analytics value below.
		this.startTime = (System.currentTimeMillis() / 1000L - this.startTime);
		switch (this.mode) {
		case 0:
			modeParams.put("type", "关卡模式");
			if (this.chargeMax == 0) {
				UMGameAgent.failLevel("关卡" + this.sceneId);
			} else {
				UMGameAgent.finishLevel("关卡" + this.sceneId);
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
		// Clears held input so nothing keeps firing behind the result panel; phase 1 shows the
		// panel and chargeLevel restarts the star fill.
		this.exitChoice = 0;
		this.player.pressed = false;
		this.player.throwGrenade(false);
		this.player.setFiring(false);
		this.pressedButton = 0;
		this.touchState = TouchState.TOUCH_NONE;
		this.phase = 1;
		this.chargeLevel = 0;
		if (this.mode == 0) {
			// Only stars above the stored best earn coins, 10 per star. A best of 1 and a new
			// result of 3 gives starGain 2 and adds 20; replaying at or below the best adds
			// nothing. sceneId must be at least 1 because it indexes levelStars with sceneId - 1.
			byte starGain = (byte) (this.chargeMax - this.gameData.levelStars[(this.sceneId - 1)]);
			if (starGain > 0) {
				this.score = (short) (this.score + starGain * 10);
			}
			System.out.println("soff:" + starGain);
			// A first clear adds 100 and may unlock something: level 1 starts the shop guide at
			// step 20, level 3 opens online play and level 7 opens endless.
			if ((this.chargeMax > 0) && (this.gameData.levelStars[(this.sceneId - 1)] == 0)) {
				this.score = (short) (this.score + 100);
				if (this.sceneId == 1) {
					this.tutorialStep = 20;
					paint.setTextSize(21.0F);
					this.tipLines = Tool.getStringArray("点击区域进入武器商店界面", 126);
				} else if (this.sceneId == 3) {
					this.onlineOpened = true;
					setTip("恭喜您，开启了联网对战模式！");
				}else if (this.sceneId == 7) {
					setTip("恭喜您，开启了无尽挑战模式！");
				}
				submitScore(0);
			} else if (this.chargeMax == 0) {
				// Losing the same level again lengthens a streak that startLevel uses to weaken
				// the enemies; failing a different level restarts the count at 1.
				if (this.gameData.lastFailedLevel == this.sceneId) {
					this.gameData.failCount = (byte) (this.gameData.failCount + 1);
				} else {
					this.gameData.lastFailedLevel = this.sceneId;
					this.gameData.failCount = 1;
				}
			}
			GameData.addCoins(this.score);
			// Only the best star count is kept.
			this.gameData.levelStars[(this.sceneId - 1)] = ((byte) Math.max(
					this.gameData.levelStars[(this.sceneId - 1)], this.chargeMax));
		} else if (this.mode == 1) {
			if (this.chargeMax != 0) {
				// An online win pays 100 plus 10 per life left, 130 with 3 lives, and submits that
				// score.
				this.score = (short) (this.player.lives * 10 + 100);
				GameData.addCoins(this.score);
				submitScore(this.score);
				// Daily online win count, capped at 4 and reset by updateIntro on a new day.
				if (this.gameData.pvpWinsToday < 4) {
					this.gameData.pvpWinsToday = (byte) (this.gameData.pvpWinsToday + 1);
				}
			}
		} else if (this.mode == 2) {
			// Endless pays the score built up by spawnWave.
			GameData.addCoins(this.score);
		}
		this.gameData.save();
	}

	/**
	 * Logo ticks: frame 1 loads the save and asks for server settings, and frame 50 leaves for
	 * home.
	 */
	public void updateIntro() {
		if (this.frameIndex == 1) {
			this.gameData.load();
			// sid 3 is answered as mid 3, which fills flags.
			new HttpRequest(this, "&sid=3");
		} else {
			// 50 ticks is about 2.5 s at 50 ms a frame.
			if (this.frameIndex == 50) {
				if (this.gameData.registered) {
					setState((byte) 3);
					// A new day is detected when days since the first day exceed the recorded
					// login count. signInDay is set to loginDays + 1 only during the first week.
					if (this.gameData.today - this.gameData.firstDay > this.gameData.loginDays) {
						this.gameData.loginDays = (short) (this.gameData.today - this.gameData.firstDay);
						this.gameData.pvpWinsToday = 0;
						this.gameData.save();
						if (this.gameData.loginDays < 7) {
							this.signInDay = (byte) (1 + this.gameData.loginDays);
						}
					} else if (flags[2] != 0) {
						choosePayTip();
					}
				} else {
					// A first-time player gets the home hint and the day 1 reward.
					this.glowVisible = true;
					this.signInDay = 1;
				}
				// setState(3) is called again after loadResources builds the home demo.
				loadResources();
				setState((byte) 3);
				Tool.releaseImg("ui/logo.jpg");
			}
		}
		// Stops at 100, so frame 50 is passed only once.
		if (this.frameIndex < 100) {
			this.frameIndex = (short) (1 + this.frameIndex);
		}
	}

	/**
	 * Help list motion when not dragging: it springs back past either end and otherwise glides.
	 */
	public void updateScroll() {
		if (this.dragStartY == -1.0F){

			if (this.scrollY > 0.0F) {
				// Above 0 it loses a third of the overshoot each frame (30, 20, 13.3 and so on)
				// and snaps to 0 once under 1.
				this.scrollY -= this.scrollY / 3.0F;
				if (this.scrollY < 1.0F) {
					this.scrollY = 0.0F;
					this.dragOffset = 0.0F;
				}
			} else if (this.scrollY < -405.0F) {
				// Below -405 it recovers a third of the gap each frame and snaps to -405.
				this.scrollY += (-405.0F - this.scrollY) / 3.0F;
				if (this.scrollY > -406.0F) {
					this.scrollY = -405.0F;
					this.dragOffset = 0.0F;
				}
			} else if (this.dragOffset != 0.0F) {
				// A fling adds dragOffset and slows it by 2 each frame; 7 gives 7 + 5 + 3 + 1, 16
				// px in all.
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
	/**
	 * The same spring and glide for the shop; it acts only on the role tab, whose list is taller
	 * than its window.
	 */
	public void updateSmallScroll() {
		if (this.dragStartY == -1.0F) {
			// This list only scrolls when tab is 1, within -110..0.
			if (this.tab == 1) {
				if (this.scrollY > 0.0F) {
					this.scrollY -= this.scrollY / 3.0F;
					if (this.scrollY < 1.0F) {
						this.scrollY = 0.0F;
						this.dragOffset = 0.0F;
					}
				} else if (this.scrollY < -110.0F) {
					this.scrollY += (-110.0F - this.scrollY) / 3.0F;
					if (this.scrollY > -111.0F) {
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
	/**
	 * Lobby tick: scrolls the rank list, waits out the match delay and turns a match reply into a
	 * fight.
	 */
	public void updatePvp() {
		if (this.dragStartY == -1.0F) {
			// The rank list springs back inside 0 .. -2820.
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
					// Here the fling loses a fifteenth of its speed per frame and stops under 0.5,
					// a longer glide for the long list.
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
		// With 60 set by the lobby, the reply is held for 57 frames and can be applied on the
		// 58th.
		if (this.delayTimer > 0) {
			this.delayTimer = (byte) (this.delayTimer - 1);
			if (this.delayTimer > 2) {
				return;
			}
		}
		try {
			if (this.dataReady) {
				// The entry cost is deducted once parsing succeeds. The inner catch swallows JSON errors,
				// so save and the dataReady reset still run, and each response is applied at most
				// once.
				this.mode = 1;
				// loadScene only switches to the loading screen, so these enemies get the current
				// map; startLevel rebinds queued enemies to the new one.
				loadScene((byte) 0);
				try {
					// each entry: [name, skin, gun]
					JSONArray opponents = this.lastResponse.getJSONArray("arr");
					// Each entry is [name, skin, gun]. One entry is a duel rival on team 2; three
					// entries are a teammate on team 1 and two rivals, the last one delayed by
					// spawnDelay. The last argument is 3 to 5 at random.
					if (opponents.length() == 1) {
						Enemy rival = new Enemy((byte) opponents.getJSONArray(0).getInt(1), (byte) opponents.getJSONArray(0).getInt(2),opponents.getJSONArray(0).getString(0),
								this, GameAssets.mapWidth / 2 + 140, -130.0F, (byte) 2, map, (byte) (3.0D + Math.random() * 3.0D));
						this.rivalQueue.add(rival);
					} else {
						Enemy teammate = new Enemy((byte) opponents.getJSONArray(0).getInt(1), (byte) opponents.getJSONArray(0).getInt(2),opponents.getJSONArray(0).getString(0),
								this, GameAssets.mapWidth / 2 - 140, -130.0F, (byte) 1, map, (byte) (3.0D + Math.random() * 3.0D));
						this.rivalQueue.add(teammate);
						Enemy firstRival = new Enemy((byte) opponents.getJSONArray(1).getInt(1), (byte) opponents.getJSONArray(1).getInt(2),opponents.getJSONArray(1).getString(0),
								this, GameAssets.mapWidth / 2 + 170, -130.0F, (byte) 2, map, (byte) (3.0D + Math.random() * 3.0D));
						this.rivalQueue.add(firstRival);
						Enemy secondRival = new Enemy((byte) opponents.getJSONArray(2).getInt(1), (byte) opponents.getJSONArray(2).getInt(2),opponents.getJSONArray(2).getString(0),
								this, GameAssets.mapWidth / 2 + 130, -130.0F, (byte) 2, map, (byte) (3.0D + Math.random() * 3.0D));
						this.rivalQueue.add(secondRival);
						secondRival.spawnDelay = 15;
					}
					GameData.addCoins(-this.coinCost);
				} catch (Exception ignored) {}
				this.gameData.save();
				this.dataReady = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("PVP请求解析错误");
		}
	}

	/**
	 * Returns to the menus: stops and reloads music, empties every object list, frees all images
	 * and actions, loads menu art, and builds the demo fight that updateHome runs behind the home
	 * screen.
	 */
	public void loadResources() {
		Sound.instance.releaseMusicAll();
		Sound.instance.loadMusic((byte) 100);
		this.bullets.removeAllElements();
		this.grenades.removeAllElements();
		this.pickups.removeAllElements();
		this.enemies.removeAllElements();
		this.allies.removeAllElements();
		this.sparks.removeAllElements();
		this.shells.removeAllElements();
		this.scorePopups.removeAllElements();
		this.dropList.removeAllElements();
		Tool.releaseAllImgge();
		Tool.releaseAllAction();
		// Camera centred on the map.
		cameraX = (GameAssets.mapWidth - screenWidth >> 1);
		cameraY = 0.0F;
		this.scrollY = 0.0F;
		this.selectIndex = 0;
		this.tab = 0;
		// Shop guide steps 20 and up survive, so the guide can continue after the result panel.
		if (this.tutorialStep < 20) {
			this.tutorialStep = 0;
		}
		this.extraAction = null;
		this.pressedButton = 0;
		skillIcons = Tool.LoadImage( "ui/sSkill" + imageExt);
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
		// Preloads the five role guns and player images 0 to 9; gunSprite ends up as the equipped
		// gun below.
		while (gun < 5) {
			gunSprite = Tool.loadGun("gun" + gun);
			Tool.LoadImage(actionDir + "player" + gun + imageExt);
			Tool.LoadImage(actionDir + "player" + (gun + 5) + imageExt);
			gun = (byte) (gun + 1);
		}
		byte n = 0;
		String[] gunNames = new String[15];
		// Icon names gun5 .. gun19, so icon piece i is weapon i + 5.
		while (n < 15) {
			gunNames[n] = ("gun" + (n + 5));
			n = (byte) (n + 1);
		}
		gunIcons = Tool.loadAction("gun", gunNames);
		gunAction = Tool.loadAction("ui_gun", new String[] { "ui_gun" });
		gunSprite = Tool.loadGun("gun" + this.gameData.gunIndex);
		buttonPanel = Tool.loadAction("ui0", new String[] { "ui_0", "ui_1" });
		Sound.instance.playMusic((byte) 100, true);
		this.phase = 0;
		this.map = new GameAssets((byte) 0, (byte) 0);
		this.player = new Player(this.gameData.roleIndex < 0 ? 0 : this.gameData.roleIndex,
				this.gameData.gunIndex, this.gameData.playerName, this,
				GameAssets.mapWidth / 2 - 160, -160, (byte) 1, this.map);
		// lives -1 keeps this player out of play, and it is not added to enemies here, so the
		// demo's AI loop starts at index 0.
		this.player.lives = -1;
		// Two AI fighters, one per team, each with a random skin 0 to 9 and gun 5 to 19.
		Enemy rival = new Enemy((byte) (10.0D * Math.random()),
				(byte) (5.0D + 15.0D * Math.random()), this.nameListC[((int) (this.nameListC.length * Math
						.random()))], this, GameAssets.mapWidth / 2 + 160, -150,
				(byte) 2, this.map, (byte) 4);
		Enemy teammate = new Enemy((byte) (10.0D * Math.random()),
				(byte) (5.0D + 15.0D * Math.random()), this.nameListC[((int) (this.nameListC.length * Math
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
		shellImages = new Bitmap[2];
		shellImages[0] = Tool.LoadImage(imageDir + "danke0" + imageExt);
		shellImages[1] = Tool.LoadImage(imageDir + "danke1" + imageExt);
		numberImages = new Bitmap[2];
		this.numberImages[0] = Tool.LoadImage(imageDir + "num0" + imageExt);
		this.numberImages[1] = Tool.LoadImage(imageDir + "num1" + imageExt);
		this.hitImage = Tool.LoadImage(imageDir + "hit" + imageExt);

		hintImages = new Bitmap[1];
		this.hintImages[0] = Tool.LoadImage(imageDir + "shouzhi" + imageExt);
	}

    /**
     * Home tick: runs the demo fight behind the menu unless the sign-in panel is open.
     */
    public void updateHome() 
    {
    	  // While signInDay is set, the rest of the frame is skipped. The info action is loaded
    	  // once and then reused.
    	  if (this.signInDay > 0) 
    		  {
                  if (infoAction == null) {
                   
                      infoAction = Tool.loadAction(
                          "ui_denglu",
                          new String[]{"ui_0", "ui_denglu"});
                  }
                  return;
             }

         // Shake ticks since the last grenade blast, capped at 6.
         if (this.shakeTick < 6) {
             this.shakeTick++;
         }

         // Bullet vs character hit detection.
         for (int k = this.bullets.size() - 1; k >= 0; k--) {
             Hint bullet = (Hint) this.bullets.elementAt(k);
             boolean consumed = false;
             // A bullet hits at most one fighter of another team, and the hit consumes it.
             for (byte ei = 0; ei < this.enemies.size(); ei++) {
                 Player enemy = (Player) this.enemies.elementAt(ei);
                 if (enemy.team == bullet.team) {
                     continue;
                 }
                 if (enemy.hitBy(bullet)) {
                     // Mark the hit, show a popup and spark effects.
                     enemy.stunTimer = 30;
                     enemy.hitCount++;
                     this.scorePopups.add(new ScorePopup(enemy.posX, enemy.posY, enemy.hitCount));
                     addDrop(enemy.posX, enemy.posY - 36.0f, shotEffectId, (byte) 0);
                     this.sparks.add(new Spark(enemy.posX, enemy.posY - 40.0f));
                     this.sparks.add(new Spark(enemy.posX, enemy.posY - 40.0f));
                     // A third spark is added on even frames.
                     if (frameCount % 2 == 0) {
                         this.sparks.add(new Spark(enemy.posX, enemy.posY - 40.0f));
                     }
                     consumed = true;
                     break;
                 }
             }
             // A bullet that hits nothing moves on; update returns true when it expires.
             if (!consumed) {
                 consumed = bullet.update();
             }
             if (consumed) {
                 this.bullets.remove(k);
             }
         }

         // Grenade blasts push nearby characters away.
         for (int k = this.grenades.size() - 1; k >= 0; k--) {
             HitZone zone = (HitZone) this.grenades.elementAt(k);
             if (zone.update(this.map.tiles)) {
                 this.grenades.remove(k);
                 Sound.instance.playSound((byte) 34, 0.7f, 0);
                 addDrop(zone.posX, zone.posY - 30.0f, hitEffectId, (byte) 0);
                 // A blast resets the shake counter, which otherwise climbs to 6 and stays there.
                 this.shakeTick = 0;
                 for (byte ei = 0; ei < this.enemies.size(); ei++) {
                     Player enemy = (Player) this.enemies.elementAt(ei);
                     // Blast radius is 170 px, and the pushes below are computed from each
                     // fighter's offset to the grenade.
                     if (GPoint.length(enemy.posX - zone.posX, enemy.posY - zone.posY) < 170.0f) {
                         float pushX = enemy.posX - zone.posX;
                         float pushY = enemy.posY - zone.posY;
                         // 50 px above the grenade gives (-170 + 50) * 0.1 = -12. Vertical push is
                         // much weaker than horizontal.
                         if (pushY < 0.0f) {
                             pushY = Math.max((-170.0f - pushY) * 0.1f, -20.0f);
                         } else if (pushY > 0.0f) {
                             pushY = Math.min((170.0f - pushY) * 0.1f, 20.0f);
                         }
                         // Closer characters are pushed harder. At 70 px to the right the push is
                         // (170 - 70) * 0.28 + 10 = 38, and within about 48 px it hits the 44 cap.
                         // A character exactly level with the grenade (offset 0) gets no horizontal
                         // push.
                         if (pushX < 0.0f) {
                             pushX = Math.max((-170.0f - pushX) * 0.28f - 10.0f, -44.0f);
                         } else if (pushX > 0.0f) {
                             pushX = Math.min((170.0f - pushX) * 0.28f + 10.0f, 44.0f);
                         }
                         // Any vertical component cuts the horizontal push to 70%, and the grenade
                         // owner's own team is pushed at a further 70%.
                         if (pushY != 0.0f) {
                             pushX *= 0.7f;
                         }
                         if (zone.team == enemy.team) {
                             pushY *= 0.7f;
                             pushX *= 0.7f;
                         }
                         enemy.knockX(pushX);
                         enemy.knockY(pushY);
                     }
                 }
             }
         }

         // Character vs pickup collision detection.
         for (int k = this.pickups.size() - 1; k >= 0; k--) {
             Pickup pickup = (Pickup) this.pickups.elementAt(k);
             boolean consumed = false;
             for (byte ei = 0; ei < this.enemies.size(); ei++) {
                 Player enemy = (Player) this.enemies.elementAt(ei);
                 // The first fighter touching a pickup takes it: type 6 adds a reinforcement and
                 // type 10 gives the box weapon.
                 if (pickup.touches(enemy)) {
                     consumed = true;
                     enemy.applyPickup(pickup.type);
                     if (pickup.type == 6) {
                         // Spawn a new follower Enemy.
                         Enemy follower = new Enemy(enemy.skin, enemy.gunId, enemy.name, this,
                                 enemy.posX, enemy.posY, enemy.team, this.map, (byte) 2);
                         follower.floor = enemy.floor;
                         this.allies.add(follower);
                         this.enemies.add(follower);
                     } else if (pickup.type == 10) {
                         enemy.changeWeapon(this.boxGunId);
                     }
                     break;
                 }
             }
             if (consumed) {
                 this.pickups.remove(k);
                 continue;
             }
             if (pickup.update()) {
                 this.pickups.remove(k);
             }
         }

         // Update and remove expired sparks.
         for (int k = this.sparks.size() - 1; k >= 0; k--) {
             if (((Spark) this.sparks.elementAt(k)).update()) {
                 this.sparks.remove(k);
             }
         }

         // Update and remove expired animation effects.
         for (int k = this.shells.size() - 1; k >= 0; k--) {
             if (((Fragment) this.shells.elementAt(k)).update()) {
                 this.shells.remove(k);
             }
         }

         // Update and remove expired score popups.
         for (int k = this.scorePopups.size() - 1; k >= 0; k--) {
             if (((ScorePopup) this.scorePopups.elementAt(k)).update()) {
                 this.scorePopups.remove(k);
             }
         }

         // Update and remove expired drop indicators.
         for (int k = this.dropList.size() - 1; k >= 0; k--) {
             if (((Drop) this.dropList.elementAt(k)).update()) {
                 this.dropList.remove(k);
             }
         }

         // AI target acquisition for each enemy.
         for (byte ei = (byte) (this.enemies.size() - 1); ei >= (this.player.lives >= 0 ? 1 : 0); ei--) {
             HitZone target = null;
             Enemy self = (Enemy) this.enemies.elementAt(ei);
             float bestDist = 10000.0f;

             // Look for a nearby grenade to target.
             if (this.grenades.size() > 0 && self.skill > 1) {
                 for (byte b = 0; b < this.grenades.size(); b++) {
                     float d = GPoint.length(self.posX - ((HitZone) this.grenades.get(b)).posX,
                             self.posY - ((HitZone) this.grenades.get(b)).posY);
                     if (d < bestDist) {
                         bestDist = d;
                         target = (HitZone) this.grenades.get(b);
                     }
                 }
                 // Only a grenade old enough for this skill is chased. At skill 3 it must be at
                 // least 11 ticks old, and more than 160 px away horizontally it is dropped.
                 if (target.age < 14 - self.skill
                         || Math.abs(target.posX - self.posX) > 160) {
                     target = null;
                 } else {
                     self.targetGrenade(target);
                 }
             }

             // Look for a pickup to target (if no grenade targeted).
             Pickup pickupTarget = null;
             // Only the first pickup in the list is considered, and reinforcements ignore pickups;
             // at skill 3 a fighter goes for it once it is 60 ticks old.
             if (target == null && this.pickups.size() > 0) {
                 Pickup candidate = (Pickup) this.pickups.elementAt(0);
                 if (!this.allies.contains(self) && candidate.age >= 120 - self.skill * 20) {
                     pickupTarget = candidate;
                     self.targetPickup(pickupTarget);
                 }
             }

             // Look for a player/enemy to target (if nothing else targeted).
             if (target == null && pickupTarget == null) {
                 // Skips teammates, fighters below the tile grid or more than 160 px above it, and
                 // knocked fighters that are not invincible. Any same-floor fighter beats those on
                 // other floors, the last one in the list winning; otherwise the smallest floor
                 // gap wins, ties keeping the earlier fighter. The result may be null.
                 Player bestTarget = null;
                 for (byte b = 0; b < this.enemies.size(); b++) {
                     Player other = (Player) this.enemies.elementAt(b);
                     if (other.team == self.team) {
                         continue;
                     }
                     if (other.posY > GameAssets.gridTop + this.map.tiles.length * GameAssets.tileHeight) {
                         continue;
                     }
                     if (other.posY < GameAssets.gridTop - 160) {
                         continue;
                     }
                     if (other.knockedTimer > 0 && other.invincibleTimer == 0) {
                         continue;
                     }
                     int dx = Math.abs(other.floor - self.floor);
                     if (dx != 0 && bestTarget != null
                             && dx >= Math.abs(bestTarget.floor - self.floor)) {
                         continue;
                     }
                     bestTarget = other;
                 }
                 self.targetPlayer(bestTarget);
             }

             // Handle an enemy whose update reports it out of play.
             if (self.update(self.moveDir)) {
                 if (allies.contains(self)) {
                     this.enemies.remove(self);
                 } else {
                     self.changeWeapon((byte) (Math.random() * 15.0D + 5.0D));
                 }
             }
         }

         // Advance the spawn timers depending on which pickups are on the field.
         boolean allBoxes = true;
         boolean noBox = true;
         for (byte k = 0; k < this.pickups.size(); k++) {
             if (((Pickup) this.pickups.get(k)).type == 10) {
                 noBox = false;
             } else {
                 allBoxes = false;
             }
         }

         if (noBox) {
             weaponBoxTimer++;
         }
         if (allBoxes) {
             itemTimer++;
         }

         // Spawn a weapon box or a random item when its timer runs out.
         if (weaponBoxTimer >= 278) {
             // boxGunId ranges 5 to 19. It is stored on the field so the character that later
             // touches the box receives it through changeWeapon.
             boxGunId = (byte) (5.0D + Math.random() * 15.0D);

             pickups.add(new Pickup(10, map));

             weaponBoxTimer = 0;
         } else if (itemTimer >= 167) {
             // Only the random part is cast before adding 2, so the type is 2 to 9 and never 6's
             // neighbours 0, 1 or the weapon box type 10.
             pickups.add(new Pickup((byte) (Math.random() * 8.0D) + 2, map));
             itemTimer = 0;
         }

         // Check expired allies and remove them.
         for (int k = this.allies.size() - 1; k >= 0; k--) {
             Enemy ally = (Enemy) this.allies.elementAt(k);
             if (ally.lifeTicks >= 250) {
                 this.allies.remove(k);
                 this.enemies.remove(ally);
             }
         }

         // Camera target lies between the first character and the farthest one.
         Player pivot = (Player) this.enemies.elementAt(0);
         float maxDX = 0.0f;
         float maxDY = 0.0f;
         float farX = 0.0f;
         float farY = 0.0f;
         for (byte b = 1; b < this.enemies.size(); b++) {
             Player o = (Player) this.enemies.elementAt(b);
             if (Math.abs(o.posX - pivot.posX) > maxDX) {
                 maxDX = Math.abs(o.posX - pivot.posX);
                 farX = o.posX;
             }
             if (Math.abs(o.posY - pivot.posY) > maxDY) {
                 maxDY = Math.abs(o.posY - pivot.posY);
                 farY = o.posY;
             }
         }

         // With only one fighter, farX and farY stay 0 and fall back to the pivot; a far fighter
         // standing exactly at 0 is treated the same way.
         if (farX == 0.0f) {
             farX = pivot.posX;
         }
         if (farY == 0.0f) {
             farY = pivot.posY;
         }

         // Half the spread keeps both fighters in view: a pivot at x 500 and a far fighter at 900
         // aim at 700, and the camera's left edge goes to 700 minus half the screen width.
         float offsetX = (farX - pivot.posX) / 2.0f;
         float offsetY = (farY - pivot.posY) / 2.0f;
         if (offsetX < -screenWidth / 2 + 20) {
             offsetX = -screenWidth / 2 + 20;
         } else if (offsetX > screenWidth / 2 - 20) {
             offsetX = screenWidth / 2 - 20;
         }
         if (offsetY < -screenHeight / 2) {
             offsetY = -screenHeight / 2;
         }

         // Map the pivot position to the camera target (top-left corner).
         float targetX = offsetX + pivot.posX;
         float targetY = pivot.posY + offsetY;
         cameraGoal.x = Math.max(0.0f, targetX - screenWidth / 2);
         cameraGoal.y = Math.max(0.0f, targetY - screenHeight / 2);
         cameraGoal.x = Math.min(cameraGoal.x, GameAssets.mapWidth - screenWidth);
         cameraGoal.y = Math.min(cameraGoal.y, GameAssets.mapHeight - screenHeight);

         // Smoothly lerp the camera toward the target.
         cameraX += (cameraGoal.x - cameraX) / 3.0f;
         if (Math.abs(cameraGoal.y - cameraY) > 50.0f) {
             cameraY += (cameraGoal.y - cameraY) / 5.0f;
         } else {
             cameraY += (cameraGoal.y - cameraY) / 3.0f;
         }
     }

     /**
      * Fight tick: the result star fill, then the world, the player, the tutorial or the AI, item
      * spawns, reinforcement expiry and the camera.
      */
     public void updateFight() 
       {
          if (phase == 1 && chargeLevel < chargeMax * 10) {
              chargeLevel++;
          }

          // In mode 1 the world runs in any phase but 1. Otherwise it needs phase 0 and a negative
          // payTip.
          if (mode == 1 ? phase != 1 : phase == 0 && payTip < 0) {
              // The exit dialog freezes the world.
              if (!dialogVisible) 
              {
                  if (shakeTick < 6) {
                      shakeTick++;
                  }

                  // Drop effects are advanced first here, while the home tick does them after the
                  // other effects.
                  for (int k = dropList.size() - 1; k >= 0; k--) {
                      if (((Drop) dropList.elementAt(k)).update()) {
                          dropList.remove(k);
                      }
                  }

                  for (int k = bullets.size() - 1; k >= 0; k--) {
                      Hint bullet = (Hint) bullets.elementAt(k);
                      boolean consumed = false;
                      for (byte ei = 0; ei < enemies.size(); ei++) {
                          Player enemy = (Player) enemies.elementAt(ei);
                          if (enemy.team == bullet.team) {
                              continue;
                          }
                          if (enemy.hitBy(bullet)) {
                              enemy.stunTimer = 30;
                              enemy.hitCount++;
                              scorePopups.add(new ScorePopup(enemy.posX, enemy.posY, enemy.hitCount));
                              addDrop(enemy.posX, enemy.posY - 36.0f, shotEffectId, (byte) 0);
                              sparks.add(new Spark(enemy.posX, enemy.posY - 40.0f));
                              sparks.add(new Spark(enemy.posX, enemy.posY - 40.0f));
                              if (frameCount % 2 == 0) {
                                  sparks.add(new Spark(enemy.posX, enemy.posY - 40.0f));
                              }
                              consumed = true;
                              break;
                          }
                      }
                      if (!consumed) {
                          consumed = bullet.update();
                      }
                      if (consumed) {
                          bullets.remove(k);
                      }
                  }

                  for (int k = grenades.size() - 1; k >= 0; k--) {
                      HitZone zone = (HitZone) grenades.elementAt(k);
                      if (zone.update(map.tiles)) {
                          grenades.remove(k);
                          Sound.instance.playSound((byte) 34, 0.7f, 0);
                          addDrop(zone.posX, zone.posY - 30.0f, hitEffectId, (byte) 0);
                          shakeTick = 0;
                          for (byte ei = 0; ei < enemies.size(); ei++) {
                              Player enemy = (Player) enemies.elementAt(ei);
                              if (GPoint.length(enemy.posX - zone.posX, enemy.posY - zone.posY) < 170.0f) {
                                  float pushX = enemy.posX - zone.posX;
                                  float pushY = enemy.posY - zone.posY;
                                  if (pushY < 0.0f) {
                                      pushY = Math.max((-170.0f - pushY) * 0.1f, -20.0f);
                                  } else if (pushY > 0.0f) {
                                      pushY = Math.min((170.0f - pushY) * 0.1f, 20.0f);
                                  }
                                  if (pushX < 0.0f) {
                                      // Same push with a weaker curve: at 70 px, (170 - 70) * 0.26
                                      // + 10 = 36, capped at 40 within about 57 px. Teammates of
                                      // the grenade get half.
                                      pushX = Math.max((-170.0f - pushX) * 0.26f - 10.0f, -40.0f);
                                  } else if (pushX > 0.0f) {
                                      pushX = Math.min((170.0f - pushX) * 0.26f + 10.0f, 40.0f);
                                  }
                                  if (pushY != 0.0f) {
                                      pushX *= 0.7f;
                                  }
                                  if (zone.team == enemy.team) {
                                      pushY *= 0.5f;
                                      pushX *= 0.5f;
                                  }
                                  enemy.knockX(pushX);
                                  enemy.knockY(pushY);
                              }
                          }
                      }
                  }

                  for (int k = pickups.size() - 1; k >= 0; k--) {
                      Pickup pickup = (Pickup) pickups.elementAt(k);
                      boolean consumed = false;
                      for (byte ei = 0; ei < enemies.size(); ei++) {
                          Player enemy = (Player) enemies.elementAt(ei);
                          if (pickup.touches(enemy)) {
                              consumed = true;
                              enemy.applyPickup(pickup.type);
                              if (pickup.type == 6) {
                                  // Reinforcements here get a fixed label instead of the fighter's
                                  // name.
                                  Enemy follower = new Enemy(enemy.skin, enemy.gunId, "增员", this,
                                          enemy.posX, enemy.posY, enemy.team, map, (byte) 2);
                                  follower.floor = enemy.floor;
                                  allies.add(follower);
                                  enemies.add(follower);
                              } else if (pickup.type == 10) {
                                  enemy.changeWeapon(boxGunId);
                              }
                              break;
                          }
                      }
                      if (consumed) {
                          pickups.remove(k);
                          continue;
                      }
                      if (pickup.update()) {
                          pickups.remove(k);
                      }
                  }

                  for (int k = sparks.size() - 1; k >= 0; k--) {
                      if (((Spark) sparks.elementAt(k)).update()) {
                          sparks.remove(k);
                      }
                  }

                  for (int k = shells.size() - 1; k >= 0; k--) {
                      if (((Fragment) shells.elementAt(k)).update()) {
                          shells.remove(k);
                      }
                  }

                  for (int k = scorePopups.size() - 1; k >= 0; k--) {
                      if (((ScorePopup) scorePopups.elementAt(k)).update()) {
                          scorePopups.remove(k);
                      }
                  }

                  // Apply joystick input to the player.
                  GPoint dir = joystick.getPostion();
                  // The player moves only when the joystick is more than 5 px sideways, and a y
                  // value above 32 calls jump.
                  if (dir.x < -5.0f) {
                      player.moveDir = -1;
                  } else if (dir.x > 5.0f) {
                      player.moveDir = 1;
                  } else {
                      player.moveDir = 0;
                  }
                  if (dir.y > 32.0f) {
                      player.jump();
                  }

                  // When the player's update reports it out and no lives remain, it leaves enemies
                  // and finishGame decides the outcome, offering a revive first.
                  if (player.update(player.moveDir) && player.lives < 0) {
                      enemies.remove(player);
                      finishGame();
                  }

                  // During tutorial steps 1 to 11 the AI, spawns and camera below are skipped and
                  // updateTutorial runs instead; step 12 hands back to normal play.
                  if (tutorialStep > 0 && tutorialStep < 12) {
                      updateTutorial();
                      return;
                  }

                  for (byte ei = (byte) (enemies.size() - 1); ei >= (player.lives >= 0 ? 1 : 0); ei--) {
                      HitZone target = null;
                      Enemy self = (Enemy) enemies.elementAt(ei);
                      float bestDist = 10000.0f;

                      if (grenades.size() > 0 && self.skill > 1) {
                          for (byte b = 0; b < grenades.size(); b++) {
                              float d = GPoint.length(self.posX - ((HitZone) grenades.get(b)).posX,
                                      self.posY - ((HitZone) grenades.get(b)).posY);
                              if (d < bestDist) {
                                  bestDist = d;
                                  target = (HitZone) grenades.get(b);
                              }
                          }
                          // Here a grenade must be at least 11 - skill ticks old, 9 at skill 2,
                          // compared with 14 - skill on home.
                          if (target.age < 11 - self.skill
                                  || Math.abs(target.posX - self.posX) > 160) {
                              target = null;
                          } else {
                              self.targetGrenade(target);
                          }
                      }

                      Pickup pickupTarget = null;
                      if (target == null && pickups.size() > 0) {
                          Pickup candidate = (Pickup) pickups.elementAt(0);
                          if (!allies.contains(self) && candidate.age >= 120 - self.skill * 20) {
                              pickupTarget = candidate;
                              self.targetPickup(pickupTarget);
                          }
                      }

                      if (target == null && pickupTarget == null) {
                          Player bestTarget = null;
                          for (byte b = 0; b < enemies.size(); b++) {
                              Player other = (Player) enemies.elementAt(b);
                              if (other.team == self.team) {
                                  continue;
                              }
                              if (other.posY > GameAssets.gridTop + map.tiles.length * GameAssets.tileHeight) {
                                  continue;
                              }
                              if (other.posY < GameAssets.gridTop - 160) {
                                  continue;
                              }
                              if (other.knockedTimer > 0 && other.invincibleTimer == 0) {
                                  continue;
                              }
                              int dx = Math.abs(other.floor - self.floor);
                              if (dx != 0 && bestTarget != null
                                      && dx >= Math.abs(bestTarget.floor - self.floor)) {
                                  continue;
                              }
                              bestTarget = other;
                          }
                          self.targetPlayer(bestTarget);
                      }

                      if (self.update(self.moveDir)) {
                          // Team-2 knockouts are counted for the result panel.
                          if (self.team == 2) {
                              knockouts++;
                          }
                          // Endless replaces each knocked-out enemy with the next wave, while
                          // reinforcements just leave.
                          if (mode == 2) {
                              if (allies.contains(self)) {
                                  enemies.remove(self);
                                  allies.remove(self);
                              } else {
                                  enemies.remove(self);
                                  spawnWave();
                              }
                          } else if (allies.contains(self)) {
                              // Outside endless, a leaving reinforcement also runs the end check,
                              // and an enemy leaves only once its lives are below 0.
                              enemies.remove(self);
                              allies.remove(self);
                              finishGame();
                          } else if (self.lives < 0) {
                              enemies.remove(self);
                              finishGame();
                          }
                      }
                  }

                  boolean allBoxes = true;
                  boolean noBox = true;
                  for (byte k = 0; k < pickups.size(); k++) {
                      if (((Pickup) pickups.get(k)).type == 10) {
                          noBox = false;
                      } else {
                          allBoxes = false;
                      }
                  }

                  if (noBox) {
                      weaponBoxTimer++;
                  }
                  if (allBoxes) {
                      itemTimer++;
                  }

                  if (mode == 0) {
                      // The timers are compared with ==, so each fires only on the exact tick it
                      // reaches its threshold. From sceneId 5 on, the thresholds are longer.
                      if (weaponBoxTimer == (sceneId < 5 ? 300 : 410)) {
                          rollBoxGun();
                          // The box is added and its timer reset only when rollBoxGun
                          // leaves boxGunId nonzero.
                          if (boxGunId != 0) {
                              pickups.add(new Pickup(10, map));
                              weaponBoxTimer = 0;
                          }
                      } else if (itemTimer == (sceneId < 5 ? 380 : 500)) {
                          pickups.add(new Pickup((byte) (Math.random() * 8.0D) + 2, map));
                          itemTimer = 0;
                      }
                  } else if (mode == 1) {
                      // Online play uses fixed 420 and 520 tick timers and any gun 5 to 19.
                      if (weaponBoxTimer == 420) {
                          weaponBoxTimer = 0;
                          boxGunId = (byte) (Math.random() * 15.0D + 5.0D);
                          pickups.add(new Pickup(10, map));
                      } else if (itemTimer == 520) {
                          pickups.add(new Pickup((byte) (Math.random() * 8.0D) + 2, map));
                          itemTimer = 0;
                      }
                  }

                  for (int k = allies.size() - 1; k >= 0; k--) {
                      Enemy ally = (Enemy) allies.elementAt(k);
                      // Reinforcements last 240 ticks in a fight, against 250 on home, and each
                      // expiry runs the end check.
                      if (ally.lifeTicks >= 240) {
                          allies.remove(k);
                          enemies.remove(ally);
                          finishGame();
                      }
                  }

                  // Camera follows the player, or the first character once the player is out.
                  Player cameraTarget = player.lives >= 0 ? player : (Player) enemies.elementAt(0);
                  // The camera leads a fifth of the screen ahead in the facing direction and stays
                  // at least 20 px from the top; it eases x by a twelfth and y by a seventh per
                  // frame.
                  cameraGoal.x = Math.max(0.0f, cameraTarget.posX - screenWidth / 2 + cameraTarget.facing * screenWidth / 5);
                  cameraGoal.y = Math.max(20.0f, cameraTarget.posY - screenHeight / 2);
                  cameraGoal.y = Math.min(cameraGoal.y, GameAssets.mapHeight - screenHeight);
                  cameraGoal.x = Math.min(cameraGoal.x, GameAssets.mapWidth - screenWidth);
                  cameraX += (cameraGoal.x - cameraX) / 12.0f;
                  cameraY += (cameraGoal.y - cameraY) / 7.0f;
               }
          }
       }

	// advances the tutorial once the player has done what the current tip asks, then moves the camera
	public void updateTutorial() {
		// Each case checks for the action its tip asks for, then sets the next step and its tip.
		switch (tutorialStep) {
		case 1:
			// Step 1: any horizontal movement. enemies[1], the level's enemy, is also given
			// actionFlag 1.
			if (Math.abs(player.velocityX) > 0) {
				tutorialStep = 2;
				Tool.setFontSize(21);
				tipLines = Tool.getStringArray("点击跳跃按钮控制人物跳跃", 160);
				((Player) enemies.get(1)).actionFlag = 1;
			}
			break;
		case 2:
			// Step 2: a negative vertical speed, meaning the player has jumped.
			if (player.velocityY < 0) {
				tutorialStep = 3;
				Tool.setFontSize(21);
				tipLines = Tool.getStringArray("走到这里点击跳跃触碰目标", 160);
			}
			break;
		case 3:
			// Step 3: reaching the marked zone above the platform moves straight to step 5.
			if (Tool.isPointColl(player.posX, player.posY, 313, GameAssets.floorY - 90, 120, 20)) {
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
			// Step 5: reaching the lower target, 60 px below floorY.
			if (Tool.isPointColl(player.posX, player.posY, 460, GameAssets.floorY + 60, 40, 25)) {
				tutorialStep++;
				Tool.setFontSize(21);
				tipLines = Tool.getStringArray("按开枪键对目标进行射击", 160);
			}
			break;
		case 6:
			// Step 6: a bullet inside the 40 px target is removed and counted, and the third hit
			// advances.
			for (short i = 0; i < bullets.size(); i++) {
				if (Tool.isPointColl(((Hint) bullets.get(i)).x, ((Hint) bullets.get(i)).y, 610,
								GameAssets.floorY + GameAssets.floorHeight - 57, 40, 40)) {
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
			// Step 7: a grenade blast (a hitEffectId drop) within 160 px of the second target.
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
					// A box appears at the first spawn point with boxGunId 10, and the player is
					// unfrozen.
					pickups.add(new Pickup(map, map.spawnPoints[0][0], 350));
					boxGunId = 10;
					player.frozen = false;
					break;
				}
			}
			break;
		case 8:
			// Step 8 ends when the box is picked up; step 12 shows the final tip and returns
			// control to updateFight.
			if (pickups.size() == 0) {
				tutorialStep = 12;
				Tool.setFontSize(21);
				tipLines = Tool.getStringArray("把所有敌人击落到台子下面游戏胜利", 160);
			}
			break;
		default:
			break;
		}
		cameraGoal.x = Math.max(0, player.posX - screenWidth / 2);
		cameraGoal.y = Math.max(0, player.posY - screenHeight / 2);
		cameraGoal.x = Math.min(cameraGoal.x, GameAssets.mapWidth - screenWidth);
		cameraGoal.y = Math.min(cameraGoal.y, GameAssets.mapHeight - screenHeight);
		// the camera eases halfway towards its target each frame
		GameView.cameraX += (cameraGoal.x - GameView.cameraX) / 2;
		GameView.cameraY += (cameraGoal.y - GameView.cameraY) / 2;
	}

	/**
	 * Weapon for the next box, by campaign scene; scenes not listed leave 0, meaning no box.
	 */
	void rollBoxGun() {
		boxGunId = 0;
		switch (sceneId) {
		case 2:
			// Scene 2 gives 7 plus 0 to 2, so 7 to 9; the byte cast truncates, which keeps the
			// random part below its factor.
			boxGunId = 7;
			boxGunId += (byte) (Math.random() * 3);
			break;
		case 3:
		case 7:
			boxGunId = 15;
			boxGunId += (byte) (Math.random() * 3);
			break;
		case 4:
		case 15:
			boxGunId = 11;
			boxGunId += (byte) (Math.random() * 4);
			break;
		case 5:
		case 6:
		case 13:
			boxGunId = 5;
			boxGunId += (byte) (Math.random() * 13);
			break;
		case 12:
		case 14:
		case 21:
			boxGunId = 5;
			boxGunId += (byte) (Math.random() * 14);
			break;
		case 19:
			boxGunId = 10;
			boxGunId += (byte) (Math.random() * 5);
			break;
		case 1:
		case 9:
		case 10:
		case 11:
		case 18:
		case 20:
		case 22:
		case 23:
			boxGunId = 5;
			boxGunId += (byte) (Math.random() * 15);
			break;
		default:
			break;
		}
	}

	/**
	 * Waves 0 to 14 give one enemy of level 5 to 19. Wave 15 adds a second enemy that acts as the
	 * rival. Later waves use level wave % 15 + 5 with defence 10, or defence 18 from wave 30
	 * on. wave is raised only at the end, so every check sees this wave's number.
	 */
	public void spawnWave() {
		if (wave < 15) {
			// The name index needs at least one name in nameListC.
			Enemy e = new Enemy((byte) ((wave + 2) % 10),
					(byte) (wave + 5), nameListC[wave
							% nameListC.length], this, GameAssets.mapWidth / 2 + 140,
					-130, (byte) 2, map, (byte) 4);
			e.setAggressive(true);
			enemies.add(e);
		} else if (wave == 15) {
			Enemy e = new Enemy((byte) ((wave + 1) % 10), (byte) 5,
					nameListC[wave % nameListC.length], this,
					GameAssets.mapWidth / 2 + 140, -130, (byte) 2, map, (byte) 4);
			enemies.add(e);
			e.setAggressive(true);
			e = new Enemy((byte) ((wave + 2) % 10), (byte) 6,
					nameListC[wave % (nameListC.length - 1) + 1], this,
					GameAssets.mapWidth / 2 + 170, -130, (byte) 2, map, (byte) 5);
			enemies.add(e);
			e.setAggressive(true);
			e.behavior = RIVAL_ID;
		} else if (wave < 30) {
			Enemy e = new Enemy((byte) ((wave + 2) % 10),
					(byte) (wave % 15 + 5), nameListC[wave
							% (nameListC.length - 1) + 1], this,
					GameAssets.mapWidth / 2 + 130 + (frameCount % 40), -130, (byte) 2,
					map, (byte) 5);
			enemies.add(e);
			e.setAggressive(true);
			e.behavior = (byte) (frameCount % 30);
			e.setDefense(10);
		} else {
			Enemy e = new Enemy((byte) ((wave + 2) % 10),
					(byte) (wave % 15 + 5), nameListC[wave
							% (nameListC.length - 1) + 1], this,
					GameAssets.mapWidth / 2 + 130 + (frameCount % 40), -130, (byte) 2,
					map, (byte) 5);
			enemies.add(e);
			e.aggressive = true;
			e.behavior = (byte) (frameCount % 30);
			e.setDefense(18);
		}
		// Kill reward by wave: 10 up to wave 10, 15 up to 15, 20 up to 20, 25 up to 25, then 30.
		// Wave 0 is the opening spawn and pays nothing.
		if (wave != 0) {
			if (wave <= 5) {
				score += 10;
			} else if (wave <= 10) {
				score += 10;
			} else if (wave <= 15) {
				score += 15;
			} else if (wave <= 20) {
				score += 20;
			} else if (wave <= 25) {
				score += 25;
			} else if (wave <= 30) {
				score += 30;
			} else {
				score += 30;
			}
		}
		// every fifth kill pays an extra bonus
		if (wave == 0) {
			setTip("每击杀5个敌人会获得一次额外奖励哦!");
		} else if (wave % 5 == 0) {
			// Every fifth kill adds wave / 5 * 100, 200 at wave 10; at remainders 3 and 4 a tip
			// counts down to the next bonus.
			score += (wave / 5) * 100;
			setTip("恭喜你获得额外奖励金币:" + (wave / 5) * 100);
		} else if (wave % 5 > 2)
			setTip("再击杀" + (5 - wave % 5) + "个敌人会额外奖励"
					+ (wave / 5 + 1) * 100 + "金币哦~加油吧！");
		wave++;
	}

	// offers the first pay item not bought yet
	void choosePayTip() {
		// Tips 1 to 4 are the one-time packs tracked by payFlags[0..3]; when all of them are
		// bought, the coin tip 0 is shown.
		for (byte i = 0; i < 4; i++) {
			if (gameData.payFlags[i] == 0) {
				setPayTip(i + 1);
				return;
			}
		}
		setPayTip(0);
	}

	/**
	 * Moves itemIndex to the next recommended weapon not yet owned, trying at most five slots.
	 */
	void cycleWeaponSlot() {
		// From slot 3 the search restarts at 0, so slot 4 is reached only after slots 0 to 3 are
		// found owned.
		if (itemIndex == 3) {
			itemIndex = -1;
		}
		int i;
		for (i = 0; i < 5; i++) {
			itemIndex++;
			itemIndex %= 5;
			if (!gameData.gunOwned[itemIds[itemIndex]]) {
				break;
			}
		}
		// With all five owned it leaves 5, which the panels draw as a coin pack.
		if (i == 5) {
			itemIndex = 5;
		}
	}

	/**
	 * Starts a level change: frees the current assets, shows the loading screen and records the
	 * scene. drawLoading calls startLevel when the bar is full, so mode and any queued enemies
	 * must be set before then.
	 */
	void loadScene(byte scene) {
		Sound.instance.releaseMusicAll();
		Tool.releaseAllImgge();
		Tool.releaseAllAction();
		setState((byte) 1);
		sceneId = scene;
		loadingImages[0] = Tool.LoadImage("ui/loading1.jpg");
		loadingImages[1] = Tool.LoadImage("ui/loading2.png");
		loadStepA = 0;
		loadStepB = 0;
	}

	/**
	 * Called by fighters and by this view to spawn a short effect at a world position.
	 */
	@Override
	public void addDrop(float x, float y, byte type, byte effect) {
		dropList.add(new Drop(x, y, type, effect));
	}

	/**
	 * Grenades thrown by fighters; the tick methods explode them and push fighters away.
	 */
	@Override
	public void addGrenade(float x, float y, int angle, byte type, byte damageType, byte owner) {
		grenades.add(new HitZone(x, y, angle, type, damageType, owner));
	}

	// uses a stored item, or asks to buy it when none is left
	void useItem(int item) {
		// Items 0 to 2 are the random item, the shield and the super weapon; with none stored, pay
		// ids 10 to 12 sell five more.
		if (gameData.itemCounts[item] <= 0) {
			requestPay(item + 10);
		} else {
			gameData.itemCounts[item]--;
			switch (item) {
			case 0: {
				// Random bonus 2 to 9, the same range as field items; 6 also calls a
				// reinforcement.
				byte bonus = (byte) (Math.random() * 8 + 2);
				player.applyPickup(bonus);
				addDrop(player.posX, player.posY, dustEffect, (byte) 0);
				if (bonus == 6) {
					Enemy ally = new Enemy(player.skin, player.gunId, "增员", this, player.posX, player.posY,
							player.team, map, (byte) 2);
					ally.floor = player.floor;
					allies.add(ally);
					enemies.add(ally);
				}
				break;
			}
			case 1:
				player.applyPickup((byte) 2);
				addDrop(player.posX, player.posY, dustEffect, (byte) 0);
				break;
			case 2:
				addDrop(player.posX, player.posY, dustEffect, (byte) 0);
				player.applyEffect((byte) 20);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Spawns a bullet at the muzzle and a flash effect for the firing fighter.
	 */
	@Override
	public void addBullet(Player player) {
		// Muzzle offset by gun: ids below 4 use 40 and 30, gun 18 uses 70 and 20, ids 4 to 14 and
		// from 19 up use 58 and 36, and 15 to 17 keep 70 and 36. Crouching halves both.
		float x = 70;
		float y = 36;
		if (player.gunId < 4) {
			x = 40;
			y = 30;
		} else if (player.gunId == 18) {
			y = 20;
		} else if (player.gunId <= 14 || player.gunId >= 18) {
			x = 58;
		}
		if (player.crouchTimer > 0) {
			x /= 2;
			y /= 2;
		}
		float bulletX = player.posX + x * player.facing;
		// Bullet height wobbles by up to 5 px with the frame count.
		float bulletY = (float) (player.posY - y + Math.sin(frameCount) * 5);
		bullets.add(new Hint(player.gunId, bulletX, bulletY, player.facing, player.team));
		float flashX = player.crouchTimer > 0 ? player.posX + player.facing * 30 : player.posX + player.facing * 15;
		shells.add(new Fragment(flashX, bulletY, (byte) 0, player.facing));
	}

	// scales the weapon stats to the 235 px bars; the bars move a sixth of the way per step
	void updateStatBars(GameEvent gameEvent) {
		// Damage 25 fills 14 / 29 of 235, about 113 px, and damage 40 fills the bar.
		barTarget[0] = (gameEvent.damage - 11) / 29.0f * 235;
		barTarget[1] = (23 - gameEvent.fireDelay) / 21.0f * 235;
		barTarget[2] = Math.min(gameEvent.range - 11, 56) / 56.0f * 235;
		barTarget[3] = gameEvent.capacity / 15.0f * 235;
		barStep[0] = (barTarget[0] - barValue[0]) / 6;
		barStep[1] = (barTarget[1] - barValue[1]) / 6;
		barStep[2] = (barTarget[2] - barValue[2]) / 6;
		barStep[3] = (barTarget[3] - barValue[3]) / 6;
	}

	// handles the server's reply; "mid" tells which request it answers
	@Override
	public void onResponse(String s) {
		// A null reply means no answer, so requestState becomes 3.
		if (s == null) {
			requestState = 3;
		} else {
			System.out.println("返回:" + s);
			try {
				JSONObject object = new JSONObject(s);
				if (object.getInt("ret") == 0) {
					requestState = 1;
					switch (object.getInt("mid")) {
					case 0: {
						lastResponse = object;
						// Rank reply: my[3] is a coin reward, granted and announced when above 0.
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
						// Registration succeeded, so the request that was rejected is repeated.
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
						lastResponse = object;
						JSONArray jsonArray = lastResponse.getJSONArray("var");
						if (silentMode) {
							Sound.instance.pauseMusic();
							Sound.instance.soundOn = false;
							Sound.instance.musicOn = false;
							Sound.instance.vibrationOn = false;
						}
						// var[0] is skipped, and at most flags.length entries are copied.
						for (int i = 0; i < jsonArray.length() - 1 && i < flags.length; i++) {
							flags[i] = (byte) jsonArray.getInt(i + 1);
						}
						break;
					}
					case 4:
						lastResponse = object;
						dataReady = true;
						break;
					case 6: {
						serverMessage = object.getString("value");
						// Redeem reply: value 0 is an invalid code, and any other value is that
						// many coins.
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
						// Claim reply: flags[5] marks the reward as taken and 300 coins are added.
						flags[5] = 1;
						GameData.addCoins(300);
						break;
					}
					default:
						break;
					}
				} else {
					// A rejected request other than registration re-registers and remembers its
					// mid for a retry.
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
	 * Strict bounds, so a touch exactly on an edge misses; (60, 70) is inside (51, 68, 175, 58).
	 */
	public boolean containsTouch(float x, float y, float width, float height) {
		return touchPoint.x > x && touchPoint.x < x + width && touchPoint.y > y && touchPoint.y < y + height;
	}

	/**
	 * sid 1 sends the name, total score, kills and wins.
	 */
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

	/**
	 * sid 0 asks for the rank list; requestState 0 shows the loading text meanwhile.
	 */
	public void requestRank() {
		requestState = 0;
		new HttpRequest(this, "&sid=0");
	}

	public void redeemCode() {
		// the code is user input, so it is escaped as a JSON string
		requestState = 0;
		new HttpRequest(this, "&sid=6&cs=" + new JSONArray().put(serverMessage).toString());
	}

	@Override
	public void afterTextChanged(Editable editable) {}

	/**
	 * Moves giftIndex to the next skill not owned, in the order 2, 3, 4, 0, 1, or to 5 when all
	 * are owned.
	 */
	void cycleSkillSlot() {
		giftIndex = 1;
		int i;
		for (i = 0; i < 5; i++) {
			giftIndex++;
			giftIndex %= 5;
			if (!gameData.skillOwned[giftIndex]) {
				break;
			}
		}
		if (i == 5) {
			giftIndex = 5;
		}
	}

	// items 5 to 8 can be bought only once
	public void requestPay(int id) {
		if ((id != 5 || gameData.payFlags[0] != 1) && (id != 6 || gameData.payFlags[1] != 1)
				&& (id != 7 || gameData.payFlags[2] != 1) && (id != 8 || gameData.payFlags[3] != 1)) {
			// The payment itself runs from handler message 4, and smsReslut receives the outcome
			// for payItemId.
			payItemId = (byte) id;
			handler.sendEmptyMessage(4);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

	/**
	 * Draws one frame into the locked canvas: the state picks the screen, and the tip banner goes
	 * on top.
	 */
	void drawFrame() {
		try {
			// lockCanvas returns null when the surface is not ready; the exception that follows is
			// caught below, and postFrame skips a null canvas.
			Tool.canvas = surfaceHolder.lockCanvas(null);
			Tool.canvas.drawColor(Color.BLACK);
			// Everything drawn after this uses logical coordinates scaled to the screen.
			Tool.canvas.scale(scaleX, scaleY);
			switch (state) {
			case 0:
				drawLogo();
				break;
			case 1:
				drawLoading();
				break;
			case MENU_SET_NICK:
				drawRoleSelect();
				break;
			case 3:
				drawHome();
				break;
			case 4:
				drawShop();
				break;
			case 5:
				drawMatchScreen();
				break;
			case 6:
				drawChapterMap();
				break;
			case 7:
				drawBriefing();
				break;
			case GAME_GAMING:
				drawFight();
				break;
			case 9:
				drawContact();
				break;
			default:
				break;
			}
			// the tip scrolls to the left until it is out of the screen
			if (tipX > -400) {
				paint.setColor(0x80000000);
				Tool.fillRect(0, 45, screenWidth, 36, paint);
				paint.setColor(Color.WHITE);
				Tool.setFontSize(26);
				Tool.drawString(tipText, tipX, 75, Tool.LEFT, paint);
				tipX -= 3;
			}
			paint.setColor(Color.WHITE);
			paint.setTextSize(30);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// posts the frame that drawFrame drew; run() calls it even when drawing threw
	// Posting runs outside the try, so the canvas is released even when drawing throws.
	void postFrame() {
		if (Tool.canvas != null) {
			surfaceHolder.unlockCanvasAndPost(Tool.canvas);
			Tool.canvas = null;
		}
	}

	// the touch handler of the current screen, then the screen's logic
	void update() {
		switch (state) {
		case MENU_SET_NICK:
			onTouchRoleSelect();
			break;
		case 3:
			onTouchHome();
			break;
		case 4:
			onTouchShop();
			break;
		case 5:
			onTouchLobby();
			break;
		case 6:
			onTouchChapterMap();
			break;
		case 7:
			onTouchBriefing();
			break;
		case GAME_GAMING:
			onTouchFight();
			break;
		case 9:
			onTouchContact();
			break;
		default:
			break;
		}
		updateState();
	}

	// maps TouchState ordinals to the switch cases of the touch handlers: 2 press, 3 release, 4 slide
	static int[] touchCaseMap() {
		if (touchStateMap == null) {
			int[] map = new int[TouchState.values().length];
			map[TouchState.TOUCH_DOWN.ordinal()] = 2;
			map[TouchState.TOUCH_UP.ordinal()] = 3;
			map[TouchState.TOUCH_MOVE.ordinal()] = 4;
			touchStateMap = map;
		}
		return touchStateMap;
	}

	/**
	 * sid 2 sends the name, score, kills, wins, two zeros, value, coins and play time.
	 */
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
		requestState = 0;
		new HttpRequest(this, "&sid=2&cs=" + array.toString());
	}

    /**
     * 按当前状态执行逻辑
     */
    void updateState() {
        switch (state) {
            case 0:
                updateIntro();
                break;
            case 3:
                updateHome();
                break;
            case 4:
                updateSmallScroll();
                break;
            case 5:
                updatePvp();
                break;
            case GAME_GAMING:
                updateFight();
                break;
            case 9:
                updateScroll();
                break;
            default:
                break;
        }
        // Runs every frame whatever the state, so the hint bobbing never stops.
        if (frameCount % 10L < 5L) {
            bobOffset++;
        } else {
            bobOffset--;
        }
    }

    /**
     * 初始化Logo画面
     */
    void initLogo() {
        setState((byte) 0);  // 设置为Logo状态
        logoImages = new Bitmap[1];
        logoImages[0] = Tool.LoadImage("ui/logo.jpg");  // Logo背景图
        frameIndex = 0;
    }

    /**
     * 绘制加载界面
     */
    void drawLoading() {
        Tool.drawImage(loadingImages[0], 0, 0, Tool.LEFT | Tool.TOP);
        Tool.drawImage(loadingImages[1], loadProgress, 313, Tool.RIGHT | Tool.TOP); // 加载条
        // The bar moves 15 px a frame up to 380, then 40 px; from 0 it passes 380 after 26 frames.
        if (loadProgress < 380) {
            loadProgress += 15;
        } else {
            loadProgress += 40;
        }
        // The level starts in the same call that crosses screenWidth. Both loading images are
        // released and loadingImages is emptied, so they must be loaded again before drawLoading runs
        // again. loadProgress goes back to 0.
        if (loadProgress >= screenWidth) {
            startLevel();
            Tool.releaseImg("ui/loading1.jpg");
            Tool.releaseImg("ui/loading2.png");
            loadingImages[0] = null;
            loadingImages[1] = null;
            loadProgress = 0;
        }
    }

    /**
     * 游戏开始本关，初始化加载关卡相关资源和数据
     */
    void startLevel() {
        // Seconds; finishGame later turns this into the fight's length.
        this.startTime = System.currentTimeMillis() / 1000L;  // 当前时间戳
        final HashMap<String, String> param = new HashMap<>();
        switch (this.mode) {
            case 0: // 关卡模式
                param.put("type", "关卡模式");
                // 关卡名称
                final String levelName = String.format("关卡%s", Byte.valueOf(sceneId));
                UMGameAgent.startLevel(levelName);
                break;
            case 1: // 联网模式
                param.put("type", "联网模式");
                break;
            case 2: // 无尽模式
                param.put("type", "无尽模式");
                break;
        }
        MobclickAgent.onEvent(MainActivity.instance, "GameType_Count", param); // 友盟统计游戏类型
        this.onlineOpened = false;
        // Records the highest scene started.
        if (sceneId > this.gameData.maxLevel) {
            this.gameData.maxLevel = sceneId;  // 更新最高关卡记录
        }
        if (this.glowVisible) {
            this.glowVisible = false;
        } else {
            this.cardGame.cardIndex = 1;
            for (byte i = 23; i >= 0; --i) {
                if (this.gameData.levelStars[i] != 0) {
                    break;
                }
            }
        }
        // Sends the current totals with value 0.
        this.submitScore((byte) 0);
        // Math.random() lies in [0, 1), so musicId is 101, 102 or 103. The same musicId must reach
        // playMusic at the end.
        final byte musicId = (byte) (101.0 + Math.random() * 3.0); // 随机背景音乐
        Sound.instance.loadMusic(musicId);  // 预先加载音乐
        this.tutorialStep = 0;  // 新手引导为空
        this.cameraOffset = (short) (-screenWidth);  // 摄像机左偏移到负宽度
        GameView.cameraX = (GameAssets.mapWidth - screenWidth) >> 1;  // 摄像机X居中
        GameView.cameraY = 0;
        this.weaponBoxTimer = 0;
        this.itemTimer = 0;
        this.score = 0;
        this.knockouts = 0;
        this.phase = 0;
        this.bullets.removeAllElements();
        this.grenades.removeAllElements();
        this.pickups.removeAllElements();
        this.enemies.removeAllElements();
        this.allies.removeAllElements();
        this.sparks.removeAllElements();
        this.shells.removeAllElements();
        this.scorePopups.removeAllElements();
        this.dropList.removeAllElements();
        byte weaker = 0;
        // weaker is 1 only when the same level is replayed after more than min(6, level) failures,
        // for example level 3 after 4 failures or level 10 after 7. From level 3 on it lowers the
        // last Enemy argument by one.
        if (this.gameData.lastFailedLevel == sceneId && this.gameData.failCount > Math.min(6, sceneId)) {
            weaker = 1;
        }
        // Six scenes use map variant 1, and the rest use variant 0.
        switch (sceneId) {
            case 3:
            case 10:
            case 15:
            case 17:
            case 20:
            case 24: {
                this.map = new GameAssets(sceneId, (byte) 1);
                break;
            }
            default: {
                this.map = new GameAssets(sceneId, (byte) 0);
                break;
            }
        }
        // Each trialStep branch resets trialStep to 0, so its effect applies to a single level
        // start, and each break skips the checks after it. 13 also swaps the role for 9 and skips
        // the extra ammo and weapon changes. Other values are left as they are. Outside mode 0,
        // trialStep is neither read nor reset.
        createPlayer:
        {
            if (this.mode == 0) {
                if (trialStep == 13) {
                    this.player = new Player((byte) 9, this.gameData.gunIndex, this.gameData.playerName, this, GameAssets.mapWidth / 2 - 80 * 2, -80 * 2, (byte) 1, this.map);
                    trialStep = 0;
                    break createPlayer;
                }
                this.player = new Player(this.gameData.roleIndex, this.gameData.gunIndex, this.gameData.playerName, this, GameAssets.mapWidth / 2 - 80 * 2, -80 * 2, (byte) 1, this.map);
                if (trialStep == 12) {
                    this.player.setExtraAmmo(true);
                    trialStep = 0;
                    break createPlayer;
                }
                if (trialStep == 11) {
                    this.player.changeWeapon((byte) 18);
                    trialStep = 0;
                } else if (trialStep == 14) {
                    this.player.changeWeapon((byte) 17);
                    trialStep = 0;
                }
            } else {   // 无尽模式或联网模式
                this.player = new Player(this.gameData.roleIndex, this.gameData.gunIndex, this.gameData.playerName, this, GameAssets.mapWidth / 2 - 40 * 4, -40 * 4, (byte) 1, this.map);
            }
        }
        this.shopAction = Tool.loadAction("ui_shop", new String[]{"ui_shop"});
        this.gunAction = Tool.loadAction("ui_gun", new String[]{"ui_gun"});
        this.giftAction = Tool.loadAction("ui_libao", new String[]{"libao_0", "libao_7", "libao_3", "libao_4", "libao_5", "libao_6", "libao_7", "ui_1"});
        GameView.actionEffect = Tool.loadAction("effect", new String[]{"daoju", "texiao", "wupin"});
        // 武器子弹
        GameView.actionBullet = Tool.loadAction("zidan", new String[]{"zidan-5", "zidan-1", "zidan-2", "zidan-3", "zidan-4"});

        // Values 0–4 of skillIndex each grant one bonus, and any other value grants none. It is
        // applied after the trialStep bonuses, so the two can stack.
        switch (this.gameData.skillIndex) {
            case 0:
                this.player.setExtraGrenades(true);
                break;
            case 1:
                this.player.setExtraAmmo(true);
                break;
            case 2:
                this.player.infiniteGrenades = true;
                break;
            case 3:
                this.player.infiniteBullets = true;
                break;
            case 4:
                this.player.tripleJump = true;
                break;
        }
        // Added after the map and bonuses but before any enemy, so the player is index 0 of
        // enemies.
        this.enemies.add(this.player);
        final Bitmap knobImage = Tool.LoadImage("ui/j1" + GameView.imageExt);
        final Bitmap ringImage = Tool.LoadImage("ui/j2" + GameView.imageExt);
        // Joystick centred at (140, 380), inside the 280 by 200 corner that onTouchEvent reserves
        // for it.
        this.joystick = new Joystick(140, 380, ringImage, knobImage);
        GameView.bombImage = Tool.LoadImage(GameView.imageDir + "bomb" + GameView.imageExt);
        GameView.bloodImage = Tool.LoadImage(GameView.imageDir + "xuedi" + GameView.imageExt);
        GameView.shellImages = new Bitmap[2];
        GameView.shellImages[0] = Tool.LoadImage(GameView.imageDir + "danke0" + GameView.imageExt);
        GameView.shellImages[1] = Tool.LoadImage(GameView.imageDir + "danke1" + GameView.imageExt);
        this.numberImages = new Bitmap[2];
        this.numberImages[0] = Tool.LoadImage(GameView.imageDir + "num0" + GameView.imageExt);
        this.numberImages[1] = Tool.LoadImage(GameView.imageDir + "num1" + GameView.imageExt);
        this.hitImage = Tool.LoadImage(GameView.imageDir + "hit" + GameView.imageExt);
        this.buttonPanel = Tool.loadAction("ui1", new String[]{"ui1"});
        this.pauseAction = Tool.loadAction("ui_pause", new String[]{"ui_pause"});
        this.bottomButtons = Tool.loadAction("ui_end", new String[]{"ui_end"});
        // From here updateState routes every frame to updateFight.
        this.setState(GAME_GAMING);
        // levelStars is indexed by level minus one: level 1 checks [0], level 3 checks [2] and
        // level 10 checks [9]. The joystick tutorial runs only while level 1 has no record, and it
        // turns on infinite grenades.
        if (GameView.sceneId == 1 && this.gameData.levelStars[0] == 0) {  // 摇杆引导
            this.tutorialStep = 1;
            Tool.setFontSize(22);
            this.tipLines = Tool.getStringArray("按住摇杆滑动控制人物移动", 170);
            this.hintImages = new Bitmap[3];
            this.player.infiniteGrenades = true;
            this.hintImages[0] = Tool.LoadImage(GameView.imageDir + "qipao" + GameView.imageExt);
            this.hintImages[1] = Tool.LoadImage(GameView.imageDir + "shouzhi" + GameView.imageExt);
            this.hintImages[2] = Tool.LoadImage(GameView.imageDir + "target" + GameView.imageExt);
            this.itemCounts[0] = this.itemCounts[1] = this.itemCounts[2] = 0;
        } else if (GameView.sceneId == 3 && this.gameData.levelStars[2] == 0) {  //道具
            // Level 3 without stars starts the item tutorial at step 9, the first free item.
            this.tutorialStep = 9;
            this.hintImages = new Bitmap[2];
            this.hintImages[0] = Tool.LoadImage(GameView.imageDir + "qipao" + GameView.imageExt);
            this.hintImages[1] = Tool.LoadImage(GameView.imageDir + "shouzhi" + GameView.imageExt);
            Tool.setFontSize(22);
            this.tipLines = Tool.getStringArray("点击按钮,免费体验一次获得随机道具", 170);
        } else {
            // Levels without a tutorial leave hintImages null.
            this.hintImages = null;
        }
        // Levels outside 0–25 add no enemy. Levels 1 and 2 ignore weaker, so their enemies are
        // never weakened.
        switch (GameView.sceneId) {
            case 0: {
                if (this.mode == 2) {   // 无尽模式
                    this.spawnWave();
                    break;
                }
                // Queued entries are bound to the map built above before they join enemies. The
                // queue is then emptied so they are not added twice. rivalQueue is not created by
                // the initializer and must be set before level 0 starts outside mode 2.
                for (int j = 0; j < this.rivalQueue.size(); ++j) {
                    ((Enemy) this.rivalQueue.get(j)).map = this.map;
                    this.enemies.add(this.rivalQueue.get(j));
                }
                this.rivalQueue.clear();
                break;
            }
            case 1: {
                Enemy item = new Enemy((byte) 1, (byte) 0, "敌人1", this, GameAssets.mapWidth / 2 + 80 * 2, -75 * 2, (byte) 2, this.map, (byte) 0);
                this.enemies.add(item);
                break;
            }
            case 2: {
                Enemy item = new Enemy((byte) 2, (byte) 1, "敌人2", this, GameAssets.mapWidth / 2 + 80 * 2, -75 * 2, (byte) 2, this.map, (byte) 0);
                this.enemies.add(item);
                break;
            }
            case 3: {
                Enemy item = new Enemy((byte) 7, (byte) 2, "敌人3", this, GameAssets.mapWidth / 2 + 80 * 2, -75 * 2, (byte) 2, this.map, (byte) (1 - weaker));
                this.enemies.add(item);
                if (this.gameData.levelStars[2] == 0) {
                    this.setTip("完成本关，可开启联网对战模式！");
                    break;
                }
                break;
            }
            case 4: {
                Enemy item = new Enemy((byte) 6, (byte) 1, "敌人3", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (2 - weaker));
                this.enemies.add(item);
                Enemy item2 = new Enemy((byte) 9, (byte) 2, "敌人4", this, GameAssets.mapWidth / 2 + 85 * 2, -75 * 2, (byte) 2, this.map, (byte) 1);
                this.enemies.add(item2);
                item2.attackDelay = 12;
                break;
            }
            case 5: {
                Enemy item = new Enemy((byte) 8, (byte) 7, "敌人5", this, GameAssets.mapWidth / 2 + 85 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - weaker));
                this.enemies.add(item);
                item.attackDelay = 12;
                if (this.gameData.levelStars[4] == 0) {
                    this.setTip("通过本关，将开启新的场景！！！");
                    break;
                }
                break;
            }
            case 6: {
                Enemy item = new Enemy((byte) 3, (byte) 6, "敌人5", this, GameAssets.mapWidth / 2 + 85 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - weaker));
                this.enemies.add(item);
                item.attackDelay = 12;
                break;
            }
            case 7: {
                Enemy item = new Enemy((byte) 4, (byte) 8, "敌人9", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (2 - weaker));
                item.setExtraAmmo(true);
                this.enemies.add(item);
                Enemy item2 = new Enemy((byte) 0, (byte) 5, "敌人10", this, GameAssets.mapWidth / 2 + 85 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - weaker));
                this.enemies.add(item2);
                item2.attackDelay = 12;
                if (this.gameData.levelStars[6] == 0) {
                    this.setTip("完成第本关，可开启无尽挑战模式！");
                    break;
                }
                break;
            }
            case 8: {
                Enemy item = new Enemy((byte) 2, (byte) 0, "敌人3", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (2 - weaker));
                this.enemies.add(item);
                // Level 8 gives the player unlimited grenades.
                this.player.infiniteGrenades = true;
                this.setTip("本关可有无限使用手雷，尽情狂炸吧！");
                break;
            }
            case 9: {
                Enemy item = new Enemy((byte) 5, (byte) 11, "敌人5", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - weaker));
                item.setSpeedUp(true);
                this.enemies.add(item);
                break;
            }
            case 10: {
                Enemy item = new Enemy((byte) 5, (byte) 0, "敌人5", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - weaker));
                this.enemies.add(item);
                Enemy item2 = new Enemy((byte) 6, (byte) 1, "敌人3", this, GameAssets.mapWidth / 2 + 85 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - weaker));
                this.enemies.add(item2);
                item2.attackDelay = 10;
                if (this.gameData.levelStars[9] == 0) {
                    this.setTip("通过本关，将开启新的场景！！！");
                    break;
                }
                break;
            }
            case 11: {
                Enemy item = new Enemy((byte) 5, (byte) 7, "敌人3", this, GameAssets.mapWidth / 2 + 85 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - weaker));
                this.enemies.add(item);
                item.setShrunk(true);
                item.attackDelay = 13;
                break;
            }
            case 12: {
                Enemy item = new Enemy((byte) 3, (byte) 9, "敌人4", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - weaker));
                this.enemies.add(item);
                item.attackDelay = 10;
                break;
            }
            case 13: {
                Enemy item = new Enemy((byte) 2, (byte) 6, "敌人2", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - weaker));
                this.enemies.add(item);
                Enemy item2 = new Enemy((byte) 8, (byte) 7, "敌人8", this, GameAssets.mapWidth / 2 + 85 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - weaker));
                this.enemies.add(item2);
                item2.attackDelay = 13;
                break;
            }
            case 14: {
                Enemy item = new Enemy((byte) 9, (byte) 11, "敌人9", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (4 - weaker));
                this.enemies.add(item);
                break;
            }
            case 15: {
                Enemy item = new Enemy((byte) 6, (byte) 15, "敌人6", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - weaker));
                this.enemies.add(item);
                item.attackDelay = 13;
                if (this.gameData.levelStars[14] == 0) {
                    this.setTip("通过本关，将开启新的场景！！！");
                    break;
                }
                break;
            }
            case 16: {
                Enemy item = new Enemy((byte) 8, (byte) 12, "敌人8", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - weaker));
                item.tripleJump = true;
                this.enemies.add(item);
                break;
            }
            case 17: {
                Enemy item = new Enemy((byte) 2, (byte) 7, "敌人2", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (4 - weaker));
                item.setInvisible(true);
                this.enemies.add(item);
                break;
            }
            case 18: {
                Enemy item = new Enemy((byte) 4, (byte) 8, "敌人4", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (4 - weaker));
                this.enemies.add(item);
                item.setSpeedUp(true);
                item.attackDelay = 10;
                break;
            }
            case 19: {
                Enemy item = new Enemy((byte) 8, (byte) 3, "敌人2", this, GameAssets.mapWidth / 2 + 80 * 2, -75 * 2, (byte) 2, this.map, (byte) (4 - weaker));
                item.setJetpack(true);
                this.enemies.add(item);
                item.attackDelay = 12;
                break;
            }
            case 20: {
                Enemy item = new Enemy((byte) 7, (byte) 4, "敌人7", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (4 - weaker));
                this.enemies.add(item);
                item.setSpeedUp(true);
                item.setShrunk(true);
                if (this.gameData.levelStars[19] == 0) {
                    this.setTip("通过本关，将开启新的场景！！！");
                    break;
                }
                break;
            }
            case 21: {
                Enemy item = new Enemy((byte) 6, (byte) 9, "敌人6", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (4 - weaker));
                item.tripleJump = true;
                item.setExtraAmmo(true);
                this.enemies.add(item);
                break;
            }
            case 22: {
                Enemy item = new Enemy((byte) 5, (byte) 6, "敌人5", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (4 - weaker));
                this.enemies.add(item);
                item.setExtraAmmo(true);
                item.setSpeedUp(true);
                Enemy item2 = new Enemy((byte) 1, (byte) 12, "敌人1", this, GameAssets.mapWidth / 2 + 80 * 2, -75 * 2, (byte) 2, this.map, (byte) (4 - weaker));
                item2.setExtraAmmo(true);
                this.enemies.add(item2);
                item2.attackDelay = 15;
                break;
            }
            case 23: {
                Enemy item = new Enemy((byte) 4, (byte) 18, "敌人4", this, GameAssets.mapWidth / 2 + 80 * 2, -75 * 2, (byte) 2, this.map, (byte) (4 - weaker));
                item.tripleJump = true;
                item.setShrunk(true);
                this.enemies.add(item);
                break;
            }
            case 24: {
                Enemy item = new Enemy((byte) 8, (byte) 18, "敌人8", this, GameAssets.mapWidth / 2 + 80 * 2, -75 * 2, (byte) 2, this.map, (byte) (4 - weaker));
                item.setJetpack(true);
                this.enemies.add(item);
                break;
            }
            case 25: {
                Enemy item = new Enemy((byte) 9, (byte) 19, "敌人9", this, GameAssets.mapWidth / 2 + 80 * 2, -75 * 2, (byte) 2, this.map, (byte) (4 - weaker));
                item.setInvisible(true);
                item.tripleJump = true;
                this.enemies.add(item);
                break;
            }
        }
        // Plays the music chosen and preloaded at the start of this method.
        Sound.instance.playMusic(musicId, true);
    }

    /**
     * Preloads the sound effects by id; 36 is the click used by the touch handlers and 34 the
     * blast in the tick methods.
     */
    void loadSounds() {
        Sound.instance.loadSound((byte) 0);
        Sound.instance.loadSound((byte) 1);
        Sound.instance.loadSound((byte) 2);
        Sound.instance.loadSound((byte) 3);
        Sound.instance.loadSound((byte) 5);
        Sound.instance.loadSound((byte) 6);
        Sound.instance.loadSound((byte) 7);
        Sound.instance.loadSound((byte) 8);
        Sound.instance.loadSound((byte) 9);
        Sound.instance.loadSound((byte) 10);
        Sound.instance.loadSound((byte) 11);
        Sound.instance.loadSound((byte) 12);
        Sound.instance.loadSound((byte) 13);
        Sound.instance.loadSound((byte) 15);
        Sound.instance.loadSound((byte) 16);
        Sound.instance.loadSound((byte) 31);
        Sound.instance.loadSound((byte) 32);
        Sound.instance.loadSound((byte) 33);
        Sound.instance.loadSound((byte) 30);
        Sound.instance.loadSound((byte) 34);
        Sound.instance.loadSound((byte) 35);
        Sound.instance.loadSound((byte) 36);
        Sound.instance.loadSound((byte) 37);
    }

    /**
     * Draws the home menu over the demo fight: world objects with camera and shake, off-screen
     * markers, foreground, banner, buttons, sign-in panel and dialogs.
     */
    void drawHome() {
        if (broken) {
            paint.setColor(Color.BLACK);
            Tool.fillRect(0.0F, 0.0F, screenWidth, screenHeight, paint);
            paint.setColor(Color.WHITE);
            Tool.drawString("游戏损坏,请从其他渠道重新下载", screenWidth / 2, screenHeight / 2, Tool.HCENTER | Tool.VCENTER, paint);
            return;
        }
        Tool.save();
        Tool.canvas.translate(-cameraX + shakeX[shakeTick], -cameraY + shakeY[shakeTick]);
        map.drawBackground();
        Tool.setFontSize(22);
        for (int i = bullets.size() - 1; i >= 0; i--)
            ((Hint) bullets.elementAt(i)).draw(actionBullet);

        Tool.canvas.setDrawFilter(drawFilter);
        for (int i = enemies.size() - 1; i >= 0; i--) {
            ((Player) enemies.elementAt(i)).draw();
            Player player = (Player) enemies.elementAt(i);
            if (player.currentAction != Player.AWAY) {
                float markerX = 0.0F;
                float markerY = 0.0F;
                // The marker number is half the height above baseY + 200, so a fighter 100 px
                // above baseY shows 150.
                int distance = (int) (GameAssets.baseY + 200 - player.posY) / 2;
                paint.setColor(Color.WHITE);

                // off-screen marker pinned to the nearest screen edge
                if (player.posY < cameraY + 80.0F) {
                    markerX = player.posX;
                    markerY = cameraY + 120.0F;
                    Tool.drawString(String.valueOf(distance), markerX + 14.0F, markerY + 28.0F, Tool.HCENTER | Tool.VCENTER, paint);
                } else if (player.posX < cameraX + 80.0F) {
                    markerX = cameraX + 100.0F;
                    markerY = cameraY + 300.0F;
                    Tool.drawString(String.valueOf(distance), markerX + 10.0F, markerY, Tool.LEFT, paint);
                } else if (player.posX >= cameraX + screenWidth - 80F) {
                    markerX = cameraX + screenWidth - 100F;
                    markerY = cameraY + 300.0F;
                    Tool.drawString(String.valueOf(distance), markerX - 20.0F, markerY, Tool.RIGHT, paint);
                } else if (player.posY >= cameraY + screenHeight - 80F) {
                    markerX = player.posX;
                    markerY = (cameraY + screenHeight) - 120F;
                    Tool.drawString(String.valueOf(distance), markerX + 14.0F, markerY - 5.0F, Tool.HCENTER | Tool.VCENTER, paint);
                }

                // The four checks above run in the order top, left, right, bottom; an on-screen
                // fighter leaves markerX at 0 and gets no arrow.
                if (markerX != 0.0F) {
                    // baseY cancels, so this is atan2(dx, markerY - posY): a fighter straight
                    // above gives 0 and the up-pointing arrow stays upright, while one to the
                    // right gives 90 degrees.
                    float angle = (float) Math.atan2(player.posX - markerX, GameAssets.baseY - player.posY - GameAssets.baseY + markerY);
                    Tool.save();
                    Tool.canvas.translate(markerX, markerY);
                    Tool.canvas.rotate((float) ((angle / Math.PI) * 180D));
                    if (player.team == 1) {
                        paint.setColor(Color.GREEN);
                    } else {
                        paint.setColor(Color.RED);
                    }
                    Tool.canvas.drawPath(arrowPath, paint);
                    Tool.restore();
                }
            }
        }
        for (int i = dropList.size() - 1; i >= 0; i--)
            ((Drop) dropList.elementAt(i)).draw();
        for (int i = pickups.size() - 1; i >= 0; i--)
            ((Pickup) pickups.elementAt(i)).draw();
        for (int i = grenades.size() - 1; i >= 0; i--)
            ((HitZone) grenades.elementAt(i)).draw(bombImage);
        for (int i = scorePopups.size() - 1; i >= 0; i--)
            ((ScorePopup) scorePopups.elementAt(i)).draw(numberImages[1], hitImage);

        // Sparks and shells are drawn without filtering.
        Tool.canvas.setDrawFilter(null);
        for (int i = sparks.size() - 1; i >= 0; i--)
            ((Spark) sparks.elementAt(i)).draw(bloodImage);
        for (int i = shells.size() - 1; i >= 0; i--) {
            Fragment fragment = (Fragment) shells.elementAt(i);
            // imageIndex must be a valid index into shellImages.
            fragment.draw(shellImages[fragment.imageIndex]);
        }

        Tool.restore();
        // Foreground and UI are drawn in screen space once the camera translate is undone.
        map.drawForeground();
        Tool.canvas.setDrawFilter(drawFilter);
        Tool.save();
        paint.setColor(0x90000000);
        // Banner drops 80 px per tab: 0, 1, 2 put it at y 42, 122, 202. It is tilted 8
        // degrees and starts 80 px left of the screen so its edge stays off-screen after the tilt.
        Tool.canvas.translate(screenWidth, tab * 80 + 42);
        Tool.canvas.rotate(-8F);
        Tool.fillRect(-screenWidth - 80, 0.0F, screenWidth + 80, 75F, paint);
        paint.setColor(0x72ffffff);
        paint.setTextSize(26F);
        // Only tab 0 to 2 have text; any other value draws an empty banner.
        switch (tab) {
            case 0:
                Tool.drawString("完成街机枪战的任务", (-screenWidth) + 10, 55F, Tool.LEFT, paint);
                break;

            case 1:
                if (gameData.levelStars[2] == 0)
                    Tool.drawString("网络在线玩家对战,完成第三关开启", (-screenWidth) + 10, 52F, Tool.LEFT, paint);
                else
                    Tool.drawString("消耗金币联网战斗获取积分奖励", (-screenWidth) + 10, 52F, Tool.LEFT, paint);
                break;

            case 2:
                if (gameData.levelStars[6] == 0)
                    Tool.drawString("挑战获取大量金币,完成第七关开启", (-screenWidth) + 10, 52F, Tool.LEFT, paint);
                else
                    Tool.drawString("每场战斗消耗1点体力", (-screenWidth) + 10, 52F, Tool.LEFT, paint);
                break;

            default:
                break;
        }
        Tool.restore();
        paint.setColor(Color.WHITE);
        buttonPanel.drawFrame(1, tab, 0.0F, 0.0F, (byte) 0);
        // Buttons 5 to 7 use frames 4 to 6.
        for (byte i = 5; i < 8; i++)
            buttonPanel.drawButton(1, i - 1, 0.0F, 0.0F, pressedButton == i);

        buttonPanel.drawButton(5, (int) frameCount, 0.0F, 0.0F, pressedButton == 8);
        for (byte i = 0; i < 3; i++) {
            Tool.save();
            // Two trails of three dots swing on a 34 px circle around (355, 431); the first set is
            // offset by pi, so the two trails move opposite each other.
            float orbitAngle = (float) ((Math.sin(Tool.toRadians(frameCount * 4L) + i * 0.22F) * Math.PI) + Math.PI);
            float orbitX = (float) (Math.cos(orbitAngle) * 34D) + 355F;
            float orbitY = (float) (Math.sin(orbitAngle) * 34D) + 431F;
            Tool.canvas.translate(orbitX, orbitY);
            Tool.canvas.scale(0.7F - i * 0.1F, 0.7F - i * 0.1F);
            buttonPanel.drawPiece(62, 0.0F, 0.0F, (byte) 0);
            Tool.restore();
        }
        for (byte i = 0; i < 3; i++) {
            Tool.save();
            float orbitAngle = (float) (Math.sin(Tool.toRadians(frameCount * 4L) + i * 0.22F) * Math.PI);
            float orbitX = (float) (Math.cos(orbitAngle) * 34D) + 355F;
            float orbitY = (float) (Math.sin(orbitAngle) * 34D) + 431F;
            Tool.canvas.translate(orbitX, orbitY);
            Tool.canvas.scale(0.7F - i * 0.1F, 0.7F - i * 0.1F);
            buttonPanel.drawPiece(62, 0.0F, 0.0F, (byte) 0);
            Tool.restore();
        }
        Tool.setFontSize(20);
        paint.setColor(0xffdbd90a);
        Tool.drawString("客服QQ：" + serviceNumber, screenWidth - 200, screenHeight - 8, Tool.LEFT, paint);
        if (glowVisible) {
            paint.setColor(0x99ffffff);
            // The pulse radius grows from 5 to 33 over 15 frames and restarts.
            Tool.canvas.drawCircle(690F, 91F, (frameCount % 15L) * 2L + 5L, paint);
            paint.setColor(Color.WHITE);
            Tool.drawImage(hintImages[0], 660F, bobOffset + 35, Tool.LEFT | Tool.TOP);
        }
        drawPayTip();
        switch (phase) {
            case 4:
                pauseAction.drawButton(0, 1, 0.0F, 0.0F, false);
                // Each toggle shows image 0 to 2 when on and 3 to 5 when off; exitChoice 1 to 3
                // marks the focused one.
                pauseAction.drawButton(2, Sound.instance.musicOn ? 0 : 3, 0.0F, 0.0F, exitChoice == 1);
                pauseAction.drawButton(2, Sound.instance.soundOn ? 1 : 4, 0.0F, 0.0F, exitChoice == 2);
                pauseAction.drawButton(2, Sound.instance.vibrationOn ? 2 : 5, 0.0F, 0.0F, exitChoice == 3);
                break;

            default:
                break;
        }
        // Four cells per row, 176 px apart, with the second row 140 px lower and shifted 93 px, so
        // day 6 (i = 5) sits at (322, 256). Piece 2 marks today, and every text is drawn four
        // times, one pixel apart, to look bold.
        if (signInDay > 0) {
            infoAction.drawPiece(0, 0.0F, 0.0F, (byte) 0);
            paint.setColor(Color.BLACK);
            Tool.fillRect(49F, 91F, 701F, 340F, paint);
            paint.setTextSize(26F);
            infoAction.drawPiece(2, ((signInDay - 1) % 4) * 176 + 53 + ((signInDay - 1) / 4) * 93, ((signInDay - 1) / 4) * 140 + 116, (byte) 0);
            for (byte i = 0; i < 7; i++) {
                infoAction.drawPiece(1, (i % 4) * 176 + 53 + (i / 4) * 93, (i / 4) * 140 + 116, (byte) 0);
                Tool.drawString(dayNames[i], (i % 4) * 176 + 132 + (i / 4) * 93, (i / 4) * 140 + 142, Tool.HCENTER | Tool.VCENTER, paint);
                Tool.drawString(dayNames[i], (i % 4) * 176 + 133 + (i / 4) * 93, (i / 4) * 140 + 142, Tool.HCENTER | Tool.VCENTER, paint);
                Tool.drawString(dayNames[i], (i % 4) * 176 + 132 + (i / 4) * 93, (i / 4) * 140 + 143, Tool.HCENTER | Tool.VCENTER, paint);
                Tool.drawString(dayNames[i], (i % 4) * 176 + 133 + (i / 4) * 93, (i / 4) * 140 + 143, Tool.HCENTER | Tool.VCENTER, paint);
                // The rewards shown match onTouchHome: 100 plus 50 per day.
                Tool.drawString((i * 50 + 100) + "金币", (i % 4) * 176 + 132 + (i / 4) * 93, (i / 4) * 140 + 224, Tool.HCENTER | Tool.VCENTER, paint);
                Tool.drawString((i * 50 + 100) + "金币", (i % 4) * 176 + 133 + (i / 4) * 93, (i / 4) * 140 + 224, Tool.HCENTER | Tool.VCENTER, paint);
                Tool.drawString((i * 50 + 100) + "金币", (i % 4) * 176 + 132 + (i / 4) * 93, (i / 4) * 140 + 225, Tool.HCENTER | Tool.VCENTER, paint);
                Tool.drawString((i * 50 + 100) + "金币", (i % 4) * 176 + 133 + (i / 4) * 93, (i / 4) * 140 + 225, Tool.HCENTER | Tool.VCENTER, paint);
            }

            if (fullUnlockOffer) {
                paint.setTextSize(16F);
                paint.setColor(Color.GRAY);
                Tool.drawString("2元即可全部领取,资费由运营商代收", screenWidth / 2, 390F, Tool.HCENTER | Tool.VCENTER, paint);
                infoAction.drawButton(0, 1, 0.0F, 0.0F, pressedButton == 11);
                infoAction.drawButton(0, 2, 0.0F, 0.0F, pressedButton == 12);
            } else {
                infoAction.drawButton(0, 0, 0.0F, 0.0F, pressedButton == 11);
            }
        }
        drawExitDialog();
        Tool.canvas.setDrawFilter(null);
    }

    /**
     * A negative payTip hides the popup; 0 or more selects its frame. fadeScale grows 0.1 per
     * drawn frame until it reaches 1, so the caller must lower it to replay the zoom-in.
     */
    void drawPayTip() {
        if (payTip >= 0) {
            paint.setColor(0x77000000);
            Tool.fillRect(0.0F, 0.0F, screenWidth, screenHeight, paint);
            paint.setColor(Color.WHITE);
            Tool.save();
            Tool.canvas.translate(screenWidth / 2, screenHeight / 2);
            Tool.canvas.scale(fadeScale, fadeScale);
            // flags[3] picks the popup's frame set and confirm button art, and payTip picks the
            // frame.
            giftAction.drawFrame(flags[3] != 0 ? 0 : 2, payTip, 0.0F, 0.0F, (byte) 0);
            giftAction.drawButton(1, flags[3] == 0 ? 0 : 4, 0.0F, 0.0F, confirmChoice == 2);
            giftAction.drawButton(1, 1, 0.0F, 0.0F, confirmChoice == 1);

            if (fadeScale < 1.0F) {
                fadeScale += 0.1D;
            }
            Tool.restore();
        }
    }

    /**
     * Exit dialog with quit (1), buy (2) and close (3), matching handleExitTouch.
     */
    void drawExitDialog() {
        if (dialogVisible) {
            Tool.save();
            Tool.canvas.translate(screenWidth / 2, screenHeight / 2);
            giftAction.drawFrame(flags[3] == 0 ? 2 : 0, 1, 0.0F, 0.0F, (byte) 0);
            giftAction.drawButton(1, 3, 0.0F, 0.0F, exitChoice == 1);
            giftAction.drawButton(1, 2, 0.0F, 0.0F, exitChoice == 2);
            giftAction.drawButton(1, 1, 0.0F, 0.0F, exitChoice == 3);
            Tool.restore();
        }
    }

    /**
     * The background is drawn without the tick offset used in drawHome, so it does not shake here.
     */
    void drawRoleSelect() {
        Tool.canvas.setDrawFilter(drawFilter);
        Tool.save();
        Tool.canvas.translate((-cameraX), (-cameraY));
        map.drawBackground();
        Tool.restore();
        paint.setColor(0x99000000);
        Tool.fillRect(0.0F, 0.0F, screenWidth, screenHeight, paint);
        paint.setColor(Color.WHITE);
        rolePanel.drawFrame(0, 6, 0.0F, 0.0F, (byte) 0);
        // Frame index is level + 1, so level must match a frame in rolePanel.
        rolePanel.drawFrame(0, level + 1, 0.0F, 0.0F, (byte) 0);
        rolePanel.drawButton(0, 5, 0.0F, 0.0F, pressedButton == 3);
        rolePanel.drawButton(0, 4, 0.0F, 0.0F, pressedButton == 1);
        // Previews player images 0 and 4 with the gun0 sprite that setState loaded.
        gunSprite.drawFrameImage(0, (int) frameCount, 269F, 245F, (byte) 0, Tool.LoadImage(actionDir + "player0" + imageExt));
        gunSprite.drawFrameImage(0, (int) frameCount, 403F, 245F, (byte) 0, Tool.LoadImage(actionDir + "player4" + imageExt));
        Tool.setFontSize(28);
        paint.setColor(Color.WHITE);
        Tool.drawString(gameData.playerName, screenWidth >> 1, 140F, Tool.HCENTER | Tool.VCENTER, paint);
        drawPayTip();
        Tool.canvas.setDrawFilter(null);
    }

    /**
     * Help screen: a scroll bar, then clipped contact rows and help text that move with scrollY.
     */
    void drawContact() {
        Tool.save();
        Tool.canvas.translate((-cameraX), (-cameraY));
        map.drawBackground();
        Tool.restore();
        Tool.canvas.setDrawFilter(drawFilter);
        buttonPanel.drawFrame(1, 9, 0.0F, 0.0F, (byte) 0);
        paint.setColor(Color.BLACK);
        Tool.fillRect(48F, 90F, 704F, 338F, paint);
        paint.setColor(0xff00201c);
        Tool.fillRect(695F, 120F, 7F, 270F, paint);
        // scroll bar thumb position, clamped to the track
        float scrollOffset = scrollY > 0.0F ? 0.0F : (scrollY < -260F ? 260F : -scrollY);
        // The thumb travels 270 px over scroll 0 .. -260, so scrollY -130 puts it at y 255.
        buttonPanel.drawPiece(55, 699F, (scrollOffset / 260F) * 270F + 120F, (byte) 0);
        Tool.setClip(100F, 98F, 650F, 320F);
        paint.setColor(0xffdbd90a);
        paint.setTextSize(20F);
        Tool.drawString(serviceNumber, 280F, 126F + scrollY, Tool.HCENTER | Tool.VCENTER, paint);
        Tool.canvas.drawLine(210F, 127F + scrollY, 350F, 127F + scrollY, paint);
        Tool.drawString("1234567890", 210F, 152F + scrollY, Tool.LEFT, paint);
        Tool.drawStringArray(helpTexts, 105F, scrollY + 188F, 26, 20, 0xffa7a7a7);
        Tool.drawString(" 客服电话:", 105F, 126F + scrollY, Tool.LEFT, paint);
        Tool.drawString("  客服QQ : ", 105F, 152F + scrollY, Tool.LEFT, paint);
        Tool.drawString("  开 发 商: 某某游戏工作室", 105F, (float) 786 + scrollY, Tool.LEFT, paint);
    }
	
	/**
	 * Builds the pick list: ids 0 to 3 always come first, then index+4 for each of the four slots
	 * still at zero in gameData.payFlags. For example, owned {1,0,1,0} gives {0,1,2,3,5,7}, so the
	 * length is always between 4 and 8.
	 */
	void buildPickList() {
		coinShopItems = null;
		Vector<Integer> temp = new Vector<Integer>();
		temp.clear();
		temp.add(0);
		temp.add(1);
		temp.add(2);
		temp.add(3);
		for (byte index = 0; index < 4; index++) {
			if (gameData.payFlags[index] == 0) {
				temp.add(index + 4);
			}
		}
		coinShopItems = new byte[temp.size()];
		for (byte index = 0; index < temp.size(); index++) {
			coinShopItems[index] = temp.get(index).byteValue();
		}
	}

	/**
	 * Online lobby: tabs, match size, the equipped gun, skill and role, coins, the name, and the
	 * rank, own-rank or challenge list from lastResponse.
	 */
	void drawMatchScreen() {
		try {
			Tool.canvas.setDrawFilter(drawFilter);
			buttonPanel.drawFrame(4, 0, 0, 0, (byte) 0);
			paint.setColor(Color.BLACK);
			Tool.fillRect(411, 123, 342, 263, paint);
			buttonPanel.drawFrame(4, 1, 0, 0, (byte) 0);
			buttonPanel.drawButton(4, 2, 0, 0, tab == 0);
			buttonPanel.drawButton(4, 3, 0, 0, tab == 1);
			buttonPanel.drawButton(4, 4, 0, 0, tab == 2);
			buttonPanel.drawButton(4, 9, 0, 0, pressedButton == 5);
			buttonPanel.drawButton(4, 10, 220, 0, pressedButton == 6);
			// Match sizes 1 and 3 highlight different frames.
			if (matchSize == 1) {
				buttonPanel.drawFrame(4, 5, 0, 0, (byte) 0);
				buttonPanel.drawFrame(4, 8, 0, 0, (byte) 0);
			} else {
				buttonPanel.drawFrame(4, 6, 0, 0, (byte) 0);
				buttonPanel.drawFrame(4, 7, 0, 0, (byte) 0);
			}
			if (tab == 2) {
				buttonPanel.drawFrame(4, 12, 0, 0, (byte) 0);
			} else {
				buttonPanel.drawFrame(4, 11, 0, 0, (byte) 0);
			}
			// Pieces start at gun 5, so gun 5 draws piece 0 and gun 7 draws piece 2.
			if(gameData.gunIndex>4){
				Tool.fillRect(0xff211c19, 616, 270, 100, 36, paint);
				gunIcons.drawPiece(gameData.gunIndex-5, 667, 286, (byte) 0);
			}
			if(gameData.skillIndex>=0){
				Tool.fillRect(0xff211c19, 616, 177, 100, 42, paint);
				gunIcons.drawPiece(gameData.skillIndex, 667, 286, (byte) 0);
				// The skill icon sheet holds 50x50 cells side by side, so skillIndex 2 reads from x=100.
				Tool.drawRegion(skillIcons,50*gameData.skillIndex, 0, 50, 50, 1,1, 667,198);
			}
			//绘制头像
			gunSprite.drawFrameImage(0, (int) frameCount, 510, 285, (byte) 0, 
				Tool.LoadImage(actionDir
					+ "player" + gameData.roleIndex+imageExt));
			//积分
			Tool.drawNumReturnWidth(numberImages[0],GameData.getCoins(), screenWidth-84, 18, 10, Tool.VCENTER, 0);
			//昵称
			Tool.setFontSize(22);
			paint.setColor(0xffffb017);
			Tool.drawString(gameData.playerName, 515, 184, Tool.HCENTER | Tool.VCENTER, paint);
			Tool.drawString(gameData.playerName, 514, 183, Tool.HCENTER | Tool.VCENTER, paint);
			Tool.drawString(gameData.playerName, 514, 183, Tool.HCENTER | Tool.VCENTER, paint);
			Tool.setFontSize(28);
		
			if (requestState == 0) {
				// 加载中
				String text = "加载中";
				// Zero to three dots, changing every five frames.
				for (byte index = 0; index < (frameCount / 5) % 4; index++) {
					text += ".";
				}
				Tool.drawString(text, 224, 337, Tool.HCENTER | Tool.VCENTER, paint);
			} else if (delayTimer > 0) {
				// 匹配中
				String text = "玩家匹配中";
				for (byte index = 0; index < (frameCount / 5) % 4; index++) {
					text += ".";
				}
				Tool.drawString(text, 224, 337, Tool.HCENTER | Tool.VCENTER, paint);
			} else {
				if (requestState == 1) {
					paint.setColor(Color.WHITE);
					Tool.setFontSize(22);
					if(tab==0){
						//排行榜
						
						JSONArray	array	= lastResponse.getJSONArray("rank");
						// Rows 31 px apart inside a clipped window, shifted by scrollY.
						Tool.setClip(60, 207, 340, 247);
						for (byte i = 0; i < array.length(); i++) {
							Tool.drawString((i + 1) + "  ", 70, scrollY + 227 + i * 31, Tool.LEFT, paint);
							Tool.drawString(array.getJSONArray(i).getString(0), 130, scrollY + 227 + i * 31, Tool.LEFT, paint);
							Tool.drawString(array.getJSONArray(i).getInt(1) + "", 360, scrollY + 227 + i * 31, Tool.RIGHT, paint);
						}
						Tool.restore();
					}
					else if(tab==1){
						//我的排名
						int myRank = lastResponse.getJSONArray("my").getInt(2);
						// Ranks of 999 and above show as 999+.
						Tool.drawString(myRank<999?(myRank + ""):"999+", 70, 228, Tool.LEFT, paint);
						Tool.drawString(gameData.playerName, 130, 228, Tool.LEFT, paint);
						Tool.drawString(lastResponse.getJSONArray("my").getString(1), 360, 228, Tool.RIGHT, paint);
					
					}
					else if(tab==2){
						//挑战
						JSONArray	array	= lastResponse.getJSONArray("rank");
						Tool.setClip(60, 207, 340, 247);
						for (byte i = 0; i < array.length(); i++) {
							Tool.drawString((i + 1) + "  ", 70, scrollY + 228 + i * 31, Tool.LEFT, paint);
							Tool.drawString(array.getJSONArray(i).getString(0), 130, scrollY + 228 + i * 31, Tool.LEFT, paint);
							Tool.drawString("挑战", 360, scrollY + 228 + i * 31, Tool.RIGHT, paint);
						}
						Tool.restore();
					}
					
					paint.setColor(0xff00201c);
					Tool.fillRect(377, 218, 7, 225, paint);
					// The thumb travels 220 px over scroll 0 .. -2820, so scrollY -1410 puts it at
					// y 328.
					float posy = scrollY;
					if (posy > 0)
						posy = 0;
					if (posy < -3045 + 225)
						posy = -3045 + 225;
					buttonPanel.drawPiece(55, 381, 218 + -posy / (3045 - 225) * (225 - 5), (byte) 0);
				} else {
					Tool.drawString("无法连接到网路", 205, 300, Tool.HCENTER | Tool.VCENTER,paint);
				}
			}
			
			drawPayTip();
		} catch (Exception e) {
			// JSON errors from an incomplete reply are caught so the frame still posts, and
			// finally removes the draw filter.
			e.printStackTrace();
		} finally{
			Tool.canvas.setDrawFilter(null);
		}
	}

	/**
	 * Handles the Done key of the text input: blocked words clear the text; otherwise the name is
	 * set, and also saved on the briefing and lobby.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// A blocked word anywhere in the text rejects it.
			for (int index = 0; index < BlockedWords.words.length; index++) {
				if (inputText.contains(BlockedWords.words[index])) {
					inputText = "";
					return false;
				}
			}

			if (state == MENU_SET_NICK) {
				gameData.playerName = inputText;
			} else if (state == 7 || state == 5) {
				gameData.playerName = inputText;
				gameData.save();
			}
		}
		// false lets the input field handle the action as well.
		return false;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Keeps at most five characters; longer text is cut, abcdefg to abcde, and handed back
		// through dataLoader.
		inputText = s.toString();
		if (!inputText.equals("")
				&& (state == MENU_SET_NICK || state == 7 || state == 5)) {
			if (inputText.length() > 5) {
				inputText = inputText.substring(0, 5);
				dataLoader.setStr(inputText);
			}
		}
	}

	/**
	 * Back key by screen; other keys go to SurfaceView.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (state) {
				case GAME_GAMING:
					switch (phase) {
						case 2:
							// From the pause panel, back toggles the exit dialog until payFlags[0]
							// is set, and then asks with a system dialog instead.
							if (gameData.payFlags[0] == 0) {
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
							// During play back pauses, and from settings it returns to the pause
							// panel.
							setGamePause(true);
							break;
						case 4:
							setSettingsOpen(false);
							break;
					}
					break;
				case 5:
				case 6:
				case 9:
					// payTip of -1 means nothing pending, so the first back press only
					// cancels the pending item and a second one leaves the screen.
					if (payTip >= 0) {
						payTip = -1;
					} else {
						setState((byte) 3);
					}
					break;
				case 7:
					if (payTip >= 0) {
						payTip = -1;
					} else if (mode == 2) {
						setState((byte) 3);
					} else {
						setState((byte) 6);
					}
					break;
				case 4:
					if (payTip >= 0) {
						payTip = -1;
					} else {
						setState(prevState);
						submitScore(0);
					}
					break;
				case 3:
					// While payFlags[0] is zero, back toggles the in-game dialog instead of asking to
					// quit.
					if (gameData.payFlags[0] == 0) {
						if (payTip >= 0) {
							payTip=-1;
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
		// Returning true consumes back on every screen, including those without a case.
		return true;
	}
	
	/**
	 * Runs on the UI thread and only stores touch data for the game thread. During play, fingers
	 * are split between the joystick and the buttons; elsewhere one touch state is kept.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = event.getPointerCount();
		if(state == GAME_GAMING&&phase==0&&!dialogVisible){

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					// The lower-left 280 by 200 area starting at y 280 belongs to the joystick.
					float x = event.getX() / scaleX;
					float y = event.getY() / scaleY;
					// 左下角虚拟按键1
					if (Tool.isPointColl(x, y, 0f, 280f, 280f, 200f)) {
						this.joystickPointer = 0;
						joystick.touch(x, y, TouchState.TOUCH_DOWN);
					} else {
						touchPoint.x = x;
						touchPoint.y = y;
						touchState = TouchState.TOUCH_DOWN;
					}
					break;
				}
				case MotionEvent.ACTION_UP: {
					// The last finger to lift releases the joystick if it owned it, and is a
					// button release otherwise.
					float x = event.getX() / scaleX;
					float y = event.getY() / scaleY;
					// joystickPointer holds the pointer id steering the joystick, or -1 when none
					// is.
					if (this.joystickPointer == event.getPointerId(0)) {
						this.joystickPointer = -1;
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
					// Only the joystick's finger is tracked while moving; button fingers do not
					// slide.
					for (int i = 0; i < count; i++) {
						float mx = event.getX(i) / scaleX;
						float my = event.getY(i) / scaleY;	
						if (event.getPointerId(i) == this.joystickPointer) {
							joystick.touch(mx, my, TouchState.TOUCH_MOVE);
						}
					}
					break;
				}
				// Motion event:多点接触
				case MotionEvent.ACTION_POINTER_DOWN: {
					// getAction keeps the pointer index bits, so this matches a non-primary finger
					// going down at index 0; a finger at index 1 arrives as ACTION_POINTER_2_DOWN.
					float x = event.getX(0) / scaleX;
					float y = event.getY(0) / scaleY;
					// 左下角虚拟按键1
					if (Tool.isPointColl(x, y, 0f, 280f, 280f, 200f)) {
						this.joystickPointer = 0;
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
						this.joystickPointer = 1;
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
					if (this.joystickPointer == 1) {
						this.joystickPointer = -1;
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
					if (this.joystickPointer == 0) {
						joystick.touch(x, y, TouchState.TOUCH_UP);
						this.joystickPointer = -1;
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
					// A move registers only when no press or release is pending, so the handlers
					// never miss one.
					if (touchState == TouchState.TOUCH_NONE) {
						touchState = TouchState.TOUCH_MOVE;
					}
					break;
				}
			}
			// Outside play, every event also updates touchPoint in logical coordinates.
			touchPoint.x = event.getX()/scaleX;
			touchPoint.y = event.getY()/scaleY;
		}
		return true;
	}

	void drawShop() {										//画出里面的图案
		Tool.canvas.setDrawFilter(drawFilter);
		buttonPanel.drawButton(0, 0, 0.0f, 0, false);
		// Tab buttons 1 to 4, with the open tab drawn pressed.
		for (byte i = 1; i < 5; i++) {
			if (tab + 1 == i)
				buttonPanel.drawButton(0, i, 0.0f, 0, true);
			else
				buttonPanel.drawButton(0, i, 0.0f, 0, false);
		}
		if (tab == 0) {							//武器选择界面
			paint.setColor(Color.BLACK);
			Tool.fillRect(480 - 70, 45 + 224, 344, 112, paint);
			
			if (pressedButton == 6)
				buttonPanel.drawButton(0, 5, 0.0f, 0, true);
			else 
				buttonPanel.drawButton(0, 5, 0.0f, 0, false);
			// Three columns of 112 by 64 cells. For example, selectIndex 4 gives column 1, row 1, so
			// the box is at x 171, y 197.
			float boxX = 59 + selectIndex % 3 * 112;
			float boxY = 133 + selectIndex / 3 * 64;
			paint.setColor(0xff00f3f7);
			Tool.canvas.drawRoundRect(new RectF(boxX, boxY, boxX + 112, boxY + 64), 5, 5, paint);
			paint.setColor(0xff3f4445);
			Tool.canvas.drawRoundRect(new RectF(boxX + 2, boxY + 2, boxX + 110, boxY + 62), 5, 5, paint);
			// Fifteen weapon icons, three per row; owned ones get frame 9.
			for (byte i = 0; i < 15; i++) {									//画枪
				gunIcons.drawPiece(i, 115 + i % 3 * 112, 165 + i / 3 * 64, (byte) 0);
				if (gameData.gunOwned[i]) {
					
					paint.setColor(0xffdd0000);
					Tool.setFontSize(18);
					buttonPanel.drawFrame(0, 9, 106 + i % 3 * 112, 160 + i / 3 * 64, (byte) 0);
				}
			}
			// Weapon slot selectIndex stands for gun id selectIndex + 5, which is also what gunIndex
			// is compared against below.
			gunSprite = Tool.loadGun("gun" + (selectIndex + 5));
			// The preview alternates every 40 frames between an idle pose and two firing layers.
			if (frameCount % 80 < 40)
				gunSprite.drawFrameImage(1, (int)frameCount, 580, 235, (byte) 0, Tool.LoadImage(actionDir + "player" + gameData.roleIndex + imageExt));
			else {
				gunSprite.drawFrameImage(4, (int)frameCount, 580, 235, (byte) 0, Tool.LoadImage(actionDir + "player" + gameData.roleIndex + imageExt));
				gunSprite.drawFrameImage(9, (int)frameCount, 580, 235, (byte) 0, Tool.LoadImage(actionDir + "player" + gameData.roleIndex + imageExt));
			}
			// The colour matrix goes on the shared static paint only around the buttons when
			// pressedButton is 7. It is cleared after them so the rest of the page is not tinted.
			if (pressedButton == 7) paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
			if (gameData.gunOwned[selectIndex]) {
				if (gameData.gunIndex == selectIndex + 5) buttonPanel.drawPiece(8, 0.0f, 0, (byte) 0);
				else buttonPanel.drawPiece(7, 0.0f, 0, (byte) 0);
			} else buttonPanel.drawPiece(6, 0.0f, 0, (byte) 0);
			if (pressedButton == 7) paint.setColorFilter(null);

		} else if (tab == 1) {						//人物选择界面
			paint.setColor(Color.BLACK);
			Tool.fillRect(480 - 70, 45 + 224, 344, 112, paint);
			
			if (pressedButton == 6)
				buttonPanel.drawButton(0, 5, 0.0f, 0, true);
			else 
				buttonPanel.drawButton(0, 5, 0.0f, 0, false);
			
			final int boxWidth = 110, boxHeight = 105;
			
			Tool.setClip(68, 142, 308, 295);
			
			float boxX, boxY;
			// Slots 0 to 4 sit in the upper block, and 5 to 9 in a lower block starting 210 px
			// further down.
			if (selectIndex < 5) {
				boxX = 75 + selectIndex % 3 * boxWidth;
				boxY = 143 + scrollY + selectIndex / 3 * boxHeight;
				
			} else {
				boxX = 75 + (selectIndex - 5) % 3 * boxWidth;
				boxY = 353 + scrollY + (selectIndex - 5) / 3 * boxHeight;
			}
			paint.setColor(0xff00f3f7);
			Tool.canvas.drawRoundRect(new RectF(boxX, boxY, boxX + 82, boxY + 90), 5, 5, paint);
			paint.setColor(0xff3f4445);										//灰色框
			Tool.canvas.drawRoundRect(new RectF(boxX + 2, boxY + 2, boxX + 80, boxY + 88), 5, 5, paint);

			for (byte i = 0; i < 5; i++) {
				
				gunSprite = Tool.loadGun("gun" + i);
				gunSprite.drawFrameImage(0, (int)frameCount, 115 + i % 3 * boxWidth, 223 + scrollY + i / 3 * boxHeight, (byte) 0, Tool.LoadImage(actionDir + "player" + i + imageExt));
				if (gameData.roleOwned[i]) {
					paint.setColor(0xffdd0000);
					Tool.setFontSize(18);
					buttonPanel.drawFrame(0, 9, 90 + i % 3 * 112, 200 + scrollY + i / 3 * boxHeight, (byte) 0);
					
				}
				// Role i + 5 is drawn 210 px below role i in the same column.
				gunSprite.drawFrameImage(0, (int)frameCount, 115 + i % 3 * boxWidth, 433 + scrollY + i / 3 * boxHeight, (byte) 0, Tool.LoadImage(actionDir + "player" + (i + 5) + imageExt));
				if (gameData.roleOwned[i + 5]) {
					paint.setColor(0xffdd0000);
					Tool.setFontSize(18);
					buttonPanel.drawFrame(0, 9, 90 + i % 3 * 112, 410 + scrollY + i / 3 * boxHeight, (byte) 0);
				}
			}
			Tool.restore();
			gunSprite = Tool.loadGun("gun" + selectIndex % 5);
			if (frameCount % 80 < 40)
				gunSprite.drawFrameImage(1, (int)frameCount, 580, 235, (byte) 0, Tool.LoadImage(actionDir + "player" + selectIndex + imageExt));
			else {
				gunSprite.drawFrameImage(4, (int)frameCount, 580, 235, (byte) 0, Tool.LoadImage(actionDir + "player" + selectIndex + imageExt));
				gunSprite.drawFrameImage(9, (int)frameCount, 580, 235, (byte) 0, Tool.LoadImage(actionDir + "player" + selectIndex + imageExt));
			}
			paint.setColor(0xff00201c);
			Tool.fillRect(377, 175, 7, 230, paint);
			float thumb = scrollY > 0 ? 0 : scrollY;
			// The thumb travels 230 px over scroll 0 .. -110, so scrollY -55 puts it at y 290.
			thumb = thumb < -110 ? 110 : -thumb;
			buttonPanel.drawPiece(55, 381, 175 + thumb / 110f * 230, (byte) 0);
			if (pressedButton == 7) paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
			if (gameData.roleOwned[selectIndex]) {
				if (gameData.roleIndex == selectIndex) buttonPanel.drawPiece(8, 0.0f, 0, (byte) 0);
				else buttonPanel.drawPiece(7, 0.0f, 0, (byte) 0);
			} else if (selectIndex % 5 == 4) {
				// Role slots 4 and 9 show a money price instead of the buy frame.
				buttonPanel.drawPiece(66, 0.0f, 0, (byte) 0);
				paint.setTextSize(34);
				paint.setColor(Color.BLACK);
				Tool.drawString("4元购买", 640 + 1, 437, Tool.HCENTER | Tool.VCENTER, paint);
				Tool.drawString("4元购买", 640, 437 + 1, Tool.HCENTER | Tool.VCENTER, paint);
			} else buttonPanel.drawPiece(6, 0.0f, 0, (byte) 0);
			if (pressedButton == 7) paint.setColorFilter(null);

		} else if (tab == 2) {						//道具选择界面
			if (pressedButton == 6)
				buttonPanel.drawButton(0, 5, 0.0f, 0, true);
			else 
				buttonPanel.drawButton(0, 5, 0.0f, 0, false);

			if (pressedButton == 7) paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
			if (gameData.skillOwned[selectIndex]) {
				if (gameData.skillIndex == selectIndex) buttonPanel.drawPiece(8, 0.0f, 0, (byte) 0);
				else buttonPanel.drawPiece(7, 0.0f, 0, (byte) 0);
			} else if (selectIndex == 2) {
				buttonPanel.drawPiece(66, 0.0f, 0, (byte) 0);
				paint.setTextSize(34);
				paint.setColor(Color.BLACK);
				Tool.drawString("6元购买", 640 + 1, 437, Tool.HCENTER | Tool.VCENTER, paint);
				Tool.drawString("6元购买", 640, 437 + 1, Tool.HCENTER | Tool.VCENTER, paint);
			} else if (selectIndex == 3) {
				buttonPanel.drawPiece(66, 0.0f, 0, (byte) 0);
				paint.setTextSize(34);
				paint.setColor(Color.BLACK);
				Tool.drawString("8元购买", 640 + 1, 437, Tool.HCENTER | Tool.VCENTER, paint);
				Tool.drawString("8元购买", 640, 437 + 1, Tool.HCENTER | Tool.VCENTER, paint);
			} else buttonPanel.drawPiece(6, 0.0f, 0, (byte) 0);
			
			final int boxWidth = 107, boxHeight = 80;
			float boxX = 88 + selectIndex % 3 * boxWidth;
			float boxY = 144 + selectIndex / 3 * boxHeight;
			paint.setColor(0xff00f3f7);
			Tool.canvas.drawRoundRect(new RectF(boxX, boxY, boxX + 64, boxY + 70), 5, 5, paint);
			paint.setColor(0xff3f4445);										//灰色框
			Tool.canvas.drawRoundRect(new RectF(boxX + 2, boxY + 2, boxX + 62, boxY + 68), 5, 5, paint);
			for (byte i = 0; i < 5; i++) {									//画道具
				// Skill icons from the 50 px sheet, three per row in cells 107 by 80.
				Tool.drawRegion(skillIcons, 50 * i, 0, 50, 50, 1, 1, 118 + i % 3 * boxWidth, 180 + i / 3 * boxHeight);
				if (gameData.skillOwned[i]) {
					buttonPanel.drawFrame(0, 9, 100 + i % 3 * boxWidth, 188 + i / 3 * boxHeight, (byte) 0);
				}
			}
			Tool.drawRegion(skillIcons, 50 * selectIndex, 0, 50, 50, 1.4f, 1.4f, 578, 206);
			if (pressedButton == 7) paint.setColorFilter(null);

		} else if (tab == 3) {										//礼品商店
			paint.setColor(Color.BLACK);
			Tool.fillRect(49, 121, 702, 340, paint);

			paint.setColor(0xfffff600);
			paint.setTextSize(24);
			for (byte i = 0; i < coinShopItems.length; i++) {
				// Four columns of 178 by 172. Each coinShopItems entry indexes packNames, packPrices
				// and a shop frame. The frame is entry + 1 because frame 0 is the border drawn
				// next, highlighted when pressedButton equals i + 11.
				shopAction.drawFrame(0, coinShopItems[i] + 1, 56 + i % 4 * 178, 126 + i / 4 * 172, (byte) 0);
				shopAction.drawButton(0, 0, 56 + i % 4 * 178, 126 + i / 4 * 172, i + 11 == pressedButton);
				Tool.drawString(packNames[coinShopItems[i]], 130 + i % 4 * 178, 152 + i / 4 * 172, Tool.HCENTER | Tool.VCENTER, paint);
				Tool.drawString(packPrices[coinShopItems[i]], 105 + i % 4 * 178, 267 + i / 4 * 172, Tool.HCENTER | Tool.VCENTER, paint);
				// Positions 1 and 2 get an extra label.
				if (i == 1) {
					Tool.drawString("送1000", 151 + i % 4 * 178, 228 + i / 4 * 172, Tool.HCENTER | Tool.VCENTER, paint);
				} else if (i == 2) {
					Tool.drawString("送2000", 151 + i % 4 * 178, 228 + i / 4 * 172, Tool.HCENTER | Tool.VCENTER, paint);
				}
			}
		}
		
		if (tab < 2) {										//属性数据
			paint.setColor(0xffffb017);											//设置颜色
			Tool.setFontSize(20);
			Tool.drawString("威力", 475, 286, Tool.RIGHT, paint);
			Tool.drawString("射速", 475, 311, Tool.RIGHT, paint);
			Tool.drawString("子弹", 475, 336, Tool.RIGHT, paint);
			Tool.drawString("后座力", 475, 361, Tool.RIGHT, paint);

			byte index = 0;
			if (tab == 0) {//   这是武器
				// The shopItems index for a gun is selectIndex + 5, and for a role it is selectIndex
				// % 5. Index 4 shows a fixed money price instead of coins.
				index = (byte) (selectIndex + 5);
			} else {
				index = (byte) (selectIndex % 5);
			}
			// Index 4 shows a money price instead of coins; it is reached by role slots 4 and 9
			// and never by a weapon slot.
			if (index == 4)
				Tool.drawString("4元", 734, 151, Tool.RIGHT, paint);
			else
				Tool.drawString("金币:" + gameData.shopItems[index].getPrice(), 734, 151, Tool.RIGHT, paint);
			Tool.drawString(gameData.shopItems[index].name + "", 433, 153, Tool.LEFT, paint);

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
			// Each bar moves by barStep per frame and stops at its target, so new values from
			// updateStatBars take six frames to arrive.
			for (index = 0; index < 4; index++) {
				Tool.fillRect(485, 270 + 25 * index, barValue[index], 18, paint);
				Tool.setClip(484 + barValue[index], 270 + 25 * index, 19, 19);
				Tool.canvas.drawCircle(484 + barValue[index], 270 + 25 * index + 9, 9, paint);
				Tool.restore();
				if (barValue[index] < barTarget[index]) {//之前的值小于现在的值
					barValue[index] += barStep[index];
					if (barValue[index] > barTarget[index]) //有点儿跑过头了，老老实实跑好
						barValue[index] = barTarget[index];
				} else if (barValue[index] > barTarget[index])
				{
					barValue[index] += barStep[index];
					if (barValue[index] < barTarget[index]) //有点儿跑过头了，老老实实跑好
						barValue[index] = barTarget[index];
				}
			}
			
		} else 
		if (tab == 2) {										//道具数据

			paint.setColor(0xffffb017);											//设置颜色
			Tool.setFontSize(20);
			if (selectIndex != 2 && selectIndex != 3)
				Tool.drawString("金币:" + giftPrices[selectIndex], 734, 151, Tool.RIGHT, paint);
			Tool.drawString(giftNames[selectIndex], 432, 153, Tool.LEFT, paint);
			Tool.drawString(giftDescs[selectIndex], 440, 335, Tool.LEFT, paint);
			Tool.drawString("道具描述", 432, 300, Tool.LEFT, paint);
		}
		
		paint.setColor(Color.WHITE);								//设置白色
		Tool.setFontSize(28);
		// Coin count, top right.
		Tool.drawNumReturnWidth(numberImages[0], GameData.getCoins(), screenWidth - 84, 18, 10, Tool.VCENTER, 0);
		if (tab < 3) {
			float dy = 0, dx = 0;
			for (int i = 0; i < 4; i++) {
				// Four markers run the same 80-frame loop, each 4 frames behind the one before.
				// The loop has four 20-frame legs tracing a 110 by 70 rectangle. For example,
				// frameCount 25 with i = 0 gives step 25, leg 1 and legStep 5, so the x
				// offset is 110 and the y offset is 5 / 20 * 70 = 17.5.
				int step = (int) ((frameCount + 4 * i) % 80);
				Tool.save();
				//0 right, 1 down, 2 left, 3 up
				int legStep = step % 20;
				switch (step/ 20) {
				case 0: dy = 0; dx = legStep / 20f * 110; break;
				case 1: dy = legStep / 20f * 70; dx = 110; break;
				case 2: dy = 70; dx = (20 - legStep) / 20f * 110; break;
				case 3: dy = (20 - legStep) / 20f * 70; dx = 0; break;
				}
				Tool.canvas.translate(415 + dx, 386 + dy);
				Tool.canvas.scale(0.8f - 0.1f * i, 0.8f - 0.1f * i);
				buttonPanel.drawPiece(62, 0, 0, (byte) 0);
				Tool.restore();
			}
		}
		// The tutorial overlay takes priority; the fade is drawn only when there is no tutorial
		// step and payTip is 0 or more.
		if (tutorialStep > 0) {
			drawTutorial();
		} else if (payTip >= 0) {
			drawPayTip();
		}
		Tool.canvas.setDrawFilter(null);
	}

	/**
	 * Draws the fight: the world with camera and shake, markers, effects, HUD buttons with item
	 * labels, ammo and death counts, phase panels and overlays.
	 */
	void drawFight() {
		Tool.save();
		// camera position plus shake offset
		Tool.canvas.translate(-cameraX + shakeX[shakeTick], -cameraY
				+ shakeY[shakeTick]);
		map.drawBackground();

		Tool.setFontSize(22);
		for (int i = bullets.size() - 1; i >= 0; i--) {
			((Hint) bullets.elementAt(i)).draw(actionBullet);
		}

		// players outside the visible area get a value and a direction arrow
		Tool.canvas.setDrawFilter(drawFilter);
		for (int i = enemies.size() - 1; i >= 0; i--) {
			((Player) enemies.elementAt(i)).draw();
			Player enemy = (Player) enemies.elementAt(i);
			if (enemy.currentAction == Player.AWAY) {
				continue;
			}
			float arrowX = 0, arrowY = 0;
			int distance = (int) (GameAssets.baseY + 200 - enemy.posY) / 2;
			paint.setColor(Color.WHITE);
			if (enemy.posY < 80 + cameraY) {
				arrowX = enemy.posX;
				arrowY = cameraY + 120;
				Tool.drawString(distance + "", 14 + arrowX, 28 + arrowY,
						Tool.HCENTER | Tool.VCENTER, paint);
			} else if (enemy.posX < 80 + cameraX) {
				arrowX = cameraX + 100;
				arrowY = cameraY + 300;
				Tool.drawString(distance + "", 10 + arrowX, arrowY,
						Tool.LEFT, paint);
			} else if (enemy.posX >= cameraX + screenWidth - 80) {
				arrowX = cameraX + screenWidth - 100;
				arrowY = cameraY + 300;
				Tool.drawString(distance + "", arrowX - 20, arrowY,
						Tool.RIGHT, paint);
			} else if (enemy.posY >= screenHeight + cameraY - 80) {
				arrowX = enemy.posX;
				arrowY = screenHeight + cameraY - 120;
				Tool.drawString(distance + "", 14 + arrowX, arrowY - 5,
						Tool.HCENTER | Tool.VCENTER, paint);
			}

			if (arrowX != 0) {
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

		for (int i = pickups.size() - 1; i >= 0; i--) {
			((Pickup) pickups.elementAt(i)).draw();
		}

		for (int i = grenades.size() - 1; i >= 0; i--) {
			((HitZone) grenades.elementAt(i)).draw(bombImage);
		}

		// draw score popups
		for (int i = scorePopups.size() - 1; i >= 0; i--) {
			((ScorePopup) scorePopups.elementAt(i)).draw(numberImages[1], hitImage);
		}

		// Tutorial steps 6 and 7 show their targets.
		if (tutorialStep > 5 && tutorialStep < 9) {
			drawEffects();
		}

		for (int i = dropList.size() - 1; i >= 0; i--) {
			((Drop) dropList.elementAt(i)).draw();
		}
		Tool.canvas.setDrawFilter(null);

		for (int i = sparks.size() - 1; i >= 0; i--) {
			((Spark) sparks.elementAt(i)).draw(bloodImage);
		}

		for (int i = shells.size() - 1; i >= 0; i--) {
			Fragment effect = (Fragment) shells.elementAt(i);
			effect.draw(shellImages[effect.imageIndex]);
		}

		Tool.restore();
		map.drawForeground();
		joystick.draw();

		paint.setColor(Color.BLACK);

		Tool.canvas.setDrawFilter(drawFilter);
		buttonPanel.drawButton(0, 0, 0.0f, 0.0f, false);
		buttonPanel.drawButton(0, 1, 0.0f, 0.0f, pressedButton == 1);
		buttonPanel.drawButton(0, 2, 0.0f, 0.0f, pressedButton == 2);
		buttonPanel.drawButton(0, 3, 0.0f, 0.0f, pressedButton == 3);

		paint.setColor(0xFFFAF100);
		paint.setTextSize(16);
		buttonPanel.drawButton(0, 4, 0.0f, 0.0f, pressedButton == 4);
		// Item label: free during its tutorial step, otherwise the stored count, or a money price
		// when flags[3] is 0.
		if (tutorialStep == 9) {
			Tool.drawString("免费", 493, 464, Tool.HCENTER | Tool.VCENTER, paint);
		} else if (gameData.itemCounts[0] > 0) {
			Tool.drawString(gameData.itemCounts[0] + "个", 495, 463,
					Tool.HCENTER | Tool.VCENTER, paint);
		} else if (flags[3] == 0) {
			Tool.drawString("10元5次", 495, 463, Tool.HCENTER | Tool.VCENTER, paint);
		}

		buttonPanel.drawButton(0, 5, 0.0f, 0.0f, pressedButton == 5);
		if (tutorialStep == 10) {
			Tool.drawString("免费", 50, 235, Tool.HCENTER | Tool.VCENTER, paint);
		} else if (gameData.itemCounts[2] > 0) {
			Tool.drawString(gameData.itemCounts[2] + "个", 53, 230, Tool.HCENTER | Tool.VCENTER, paint);
		} else if (flags[3] == 0) {
			Tool.drawString("10元5次", 53, 230, Tool.HCENTER | Tool.VCENTER, paint);
		}

		// With secondaryCount 0 and flags[3] 0, an unlimited offer is drawn by the third button.
		if (player.secondaryCount == 0 && flags[3] == 0) {
			Tool.drawString("6元无限", 612, 464, Tool.HCENTER | Tool.VCENTER, paint);
		}
		// Frame 7 is highlighted by pressedButton 6, unlike the other buttons, where frame and state
		// match.
		buttonPanel.drawButton(0, 7, 0.0f, 0.0f, pressedButton == 6);

		if (tutorialStep == 11) {
			Tool.drawString("免费", 750, 235, Tool.HCENTER | Tool.VCENTER, paint);
		} else if (gameData.itemCounts[1] > 0) {
			Tool.drawString(gameData.itemCounts[1] + "个", 753, 230, Tool.HCENTER | Tool.VCENTER, paint);
		} else if (flags[3] == 0) {
			Tool.drawString("10元5次", 753, 230, Tool.HCENTER | Tool.VCENTER, paint);
		}

		paint.setColor(0xFFBDFF00);
		paint.setTextSize(40);
		// Unlimited ammo shows two dashes instead of a number.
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
			drawTutorial();
		}

		// Endless shows the kills so far, wave - 1.
		if (mode == 2) {
			paint.setColor(0xFABBFC01);
			paint.setTextSize(30);
			Tool.drawString("+", 582, 38, Tool.LEFT, paint);
			Tool.drawNumReturnWidth(numberImages[0], wave - 1,
					602, 15, 10, 0, 0);
		} else {
			// Campaign and online show the death count of each team-2 fighter that is not a
			// reinforcement, 74 px apart, with a separator before the second.
			int teammateIndex = 0;
			for (byte i = 1; i < enemies.size(); i++) {
				Player teammate = (Player) enemies.elementAt(i);
				if (allies.contains(teammate) || teammate.team != 2) {
					continue;
				}

				if (teammateIndex > 0) {
					buttonPanel.drawFrame(0, 6, 0.0f, 0.0f, (byte) 0);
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
				bottomButtons.drawFrame(0, 11, 0.0f, 0.0f, (byte) 0);
			} else {
				bottomButtons.drawFrame(0, 4, 0.0f, 0.0f, (byte) 0);
			}

			// Star frame 0 to 3 from chargeLevel / 10 as it fills.
			bottomButtons.drawFrame(0, chargeLevel / 10, 0.0f, 0.0f, (byte) 0);
			bottomButtons.drawButton(0, (flags[3] == 0) ? 10 : 7, 0.0f, 0.0f,
					exitChoice == 2);
			bottomButtons.drawButton(0, (chargeMax == 0) ? 8 : 6, 0.0f, 0.0f,
					exitChoice == 1);

			paint.setTextSize(16);
			paint.setColor(0xFF666666);
			// The recommended weapon with its price and a red bought stamp, or a money pack when
			// every weapon is owned.
			if (itemIndex < 5) {
				Tool.drawString(itemPrices[itemIndex], 277, 338, Tool.LEFT, paint);
				gunAction.drawScaled(itemIndex, 397.0f, 313.0f,
						0.5f + frameCount % 20L * 0.005f, (byte) 0);
				if (gameData.gunOwned[itemIds[itemIndex]]) {
					Tool.save();
					Tool.canvas.translate(422.0f, 310.0f);
					Tool.canvas.rotate(-30.0f);
					paint.setColor(0xFFF00000);
					Tool.drawRect(-10, 2, 74, 30, paint);
					Tool.drawRect(-9, 3, 72, 28, paint);
					paint.setTextSize(22);
					Tool.drawString("已购买", -7, 24, Tool.LEFT, paint);
					Tool.restore();
				}
			} else {
				Tool.drawString("10元", 277, 338, Tool.LEFT, paint);
				shopAction.drawPiece(9, 400.0f, 313.0f, (byte) 0);
			}
			paint.setColor(Color.WHITE);
			paint.setTextSize(30);
			Tool.drawString("" + knockouts, 355, 167, Tool.LEFT, paint);
			// Lives left, 3 - deathCount kept within 0 .. 4.
			Tool.drawString(
					""
							+ Math.min(Math.max(3 - player.deathCount, 0), 4),
					355, 213, Tool.LEFT, paint);
			Tool.drawString("" + score, 355, 256, Tool.LEFT, paint);
			break;

		case 2:
			bottomButtons.drawFrame(0, 5, 0.0f, -26.0f, (byte) 0);
			pauseAction.drawButton(0, 0, 0.0f, 0.0f, false);
			pauseAction.drawButton(1, 0, 0.0f, 0.0f, exitChoice == 1);
			pauseAction.drawButton(1, 1, 0.0f, 0.0f, exitChoice == 2);
			pauseAction.drawButton(1, 2, 0.0f, 0.0f, exitChoice == 3);
			bottomButtons.drawButton(0, 9, 0.0f, -26.0f, exitChoice == 4);
			paint.setTextSize(16);
			paint.setColor(0xFF666666);
			if (itemIndex < 5) {
				Tool.drawString(itemPrices[itemIndex], 277, 375, Tool.LEFT, paint);
				gunAction.drawScaled(itemIndex, 397.0f, 342.0f,
						0.5f + frameCount % 20L * 0.005f, (byte) 0);

				if (!gameData.gunOwned[itemIds[itemIndex]]) {
					break;
				}

				Tool.save();
				Tool.canvas.translate(422.0f, 342.0f);
				Tool.canvas.rotate(-30.0f);
				paint.setColor(0xFFF00000);
				Tool.drawRect(-10, 2, 74, 30, paint);
				Tool.drawRect(-9, 3, 72, 28, paint);
				paint.setTextSize(22);
				Tool.drawString("已购买", -7, 24, Tool.LEFT, paint);
				Tool.restore();
			} else {
				Tool.drawString("10元", 277, 375, Tool.LEFT, paint);
				shopAction.drawPiece(9, 400.0f, 342.0f, (byte) 0);
			}
			break;

		case 4:
			pauseAction.drawButton(0, 1, 0.0f, 0.0f, false);
			// Each toggle shows frames 0 to 2 when switched on and frames 3 to 5 when switched
			// off.
			pauseAction.drawButton(2, Sound.instance.musicOn ? 0 : 3, 0.0f, 0.0f,
					exitChoice == 1);
			pauseAction.drawButton(2, Sound.instance.soundOn ? 1 : 4, 0.0f, 0.0f,
					exitChoice == 2);
			pauseAction.drawButton(2, Sound.instance.vibrationOn ? 2 : 5, 0.0f, 0.0f,
					exitChoice == 3);
			break;

		default:
			break;
		}

		// The card game, pay popup and exit dialog are drawn last, on top of everything.
		drawCardGame();
		drawPayTip();
		drawExitDialog();
		Tool.canvas.setDrawFilter(null);
	}

	/**
	 * Game loop on its own thread: update, draw under the holder lock, post, then sleep to the
	 * frame budget.
	 */
	@Override
	public void run() {
		while (true) {
			// In the background it checks once a second and does no work.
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
				synchronized (surfaceHolder) {
					drawFrame();
				}
				try {
					// A failed post ends the thread.
					postFrame();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				long sleepTime = System.currentTimeMillis() - timestamp;
				// 20 ms of work sleeps 30 ms to reach cellSize 50.
				if (sleepTime < cellSize) {
					Thread.sleep(cellSize - sleepTime);
				}
				long frameTime = System.currentTimeMillis() - timestamp;
				fps = 1000L / frameTime;
				frameCount++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Overlay for the current tutorial step: a bubble with tipLines, a pulsing circle on the
     * control to use and a bobbing hand. Steps tied to a map spot subtract the camera.
     */
    void drawTutorial() {
        switch (tutorialStep) {
            //引导界面
            case 1:
                Tool.drawImage(hintImages[0], 150.0f, 240.0f, Tool.LEFT | Tool.TOP);
                Tool.drawStringArray(tipLines, 160.0f, 280.0f, 24, 21, Color.BLACK);
                paint.setColor(0x99ffffff);
                Tool.canvas.drawCircle(139.0f, 378.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(Color.WHITE);
                Tool.drawImage(hintImages[1], (102 + ((frameCount % 26) * 3)), 320.0f, Tool.LEFT | Tool.TOP);
                break;
            case 2:
                Tool.canvas.save();
                Tool.canvas.translate(710.0f, 170.0f);
                // Scale -1 mirrors the bubble around its anchor so it opens the other way; the
                // other mirrored steps use the same approach.
                Tool.canvas.scale(-1.0f, 1.0f);
                Tool.canvas.drawBitmap(hintImages[0], 0.0f, 0.0f, paint);
                Tool.canvas.restore();
                Tool.drawStringArray(tipLines, 504.0f, 210.0f, 24, 21, Color.BLACK);
                paint.setColor(0x99ffffff);
                Tool.canvas.drawCircle(748.0f, 305.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(Color.WHITE);
                Tool.drawImage(hintImages[1], 726.0f, (225 + bobOffset), Tool.LEFT | Tool.TOP);
                break;
            case 3:
                Tool.drawImage(hintImages[0], 380.0f - cameraX, (GameAssets.baseY - cameraY) - 236.0f, Tool.LEFT | Tool.TOP);
                Tool.drawStringArray(tipLines, 390.0f - cameraX, (GameAssets.baseY - cameraY) - 208.0f, 24, 21, Color.BLACK);
                Tool.drawImage(hintImages[2], 365.0f - cameraX, ((GameAssets.baseY - cameraY) - 120.0f) + bobOffset, Tool.HCENTER | Tool.VCENTER);
                break;
            case 4:
                Tool.canvas.save();
                Tool.canvas.translate(328.0f - cameraX, (GameAssets.baseY - cameraY) - 155.0f);
                Tool.canvas.scale(-1.0f, 1.0f);
                Tool.canvas.drawBitmap(hintImages[0], 0.0f, 0.0f, paint);
                Tool.canvas.restore();
                Tool.drawStringArray(tipLines, 122.0f - cameraX, (GameAssets.baseY - cameraY) - 120.0f, 24, 21, Color.BLACK);
                Tool.drawImage(hintImages[2], 365.0f - cameraX, ((GameAssets.baseY - cameraY) - 180.0f) + bobOffset, Tool.HCENTER | Tool.VCENTER);
                break;
            case 5:
                Tool.drawImage(hintImages[0], 150.0f, 240.0f, Tool.LEFT | Tool.TOP);
                Tool.drawImage(hintImages[2], 470.0f - cameraX, ((GameAssets.baseY - cameraY) + 48.0f) + bobOffset, Tool.HCENTER | Tool.VCENTER);
                Tool.drawStringArray(tipLines, 160.0f, 280.0f, 24, 21, Color.BLACK);
                break;
            case 6:
                Tool.canvas.save();
                Tool.canvas.translate(690.0f, 250.0f);
                Tool.canvas.scale(-1.0f, 1.0f);
                Tool.canvas.drawBitmap(hintImages[0], 0.0f, 0.0f, paint);
                Tool.canvas.restore();
                Tool.drawStringArray(tipLines, 484.0f, 280.0f, 24, 21, Color.BLACK);
                Tool.drawImage(hintImages[1], 703.0f, (310 + bobOffset), Tool.LEFT | Tool.TOP);
                paint.setColor(0x99ffffff);
                Tool.canvas.drawCircle(724.0f, 408.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(Color.WHITE);
                break;
            case 7:
                Tool.canvas.save();
                Tool.canvas.translate(580.0f, 280.0f);
                Tool.canvas.scale(-1.0f, 1.0f);
                Tool.canvas.drawBitmap(hintImages[0], 0.0f, 0.0f, paint);
                Tool.canvas.restore();
                Tool.drawStringArray(tipLines, 375.0f, 310.0f, 24, 21, Color.BLACK);
                paint.setColor(0x99ffffff);
                Tool.canvas.drawCircle(610.0f, 432.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(Color.WHITE);
                Tool.drawImage(hintImages[1], 583.0f, (345 + bobOffset), Tool.LEFT | Tool.TOP);
                break;
            case 8:
                Tool.canvas.save();
                Tool.canvas.translate(315.0f - cameraX, (GameAssets.baseY - cameraY) - 180.0f);
                Tool.canvas.scale(-1.0f, 1.0f);
                Tool.canvas.drawBitmap(hintImages[0], 0.0f, 0.0f, paint);
                Tool.canvas.restore();
                Tool.drawStringArray(tipLines, 110.0f - cameraX, (GameAssets.baseY - cameraY) - 150.0f, 24, 21, Color.BLACK);
                break;
            case 9:
                Tool.canvas.save();
                Tool.canvas.translate(480.0f, 265.0f);
                Tool.canvas.scale(-1.0f, 1.0f);
                Tool.canvas.drawBitmap(hintImages[0], 0.0f, 0.0f, paint);
                Tool.canvas.restore();
                Tool.drawStringArray(tipLines, 273.0f, 297.0f, 24, 21, Color.BLACK);
                paint.setColor(0x99ffffff);
                Tool.canvas.drawCircle(493.0f, 434.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(Color.WHITE);
                Tool.drawImage(hintImages[1], 470.0f, (348 + bobOffset), Tool.LEFT | Tool.TOP);
                break;
            case 10:
                Tool.canvas.save();
                Tool.canvas.translate(58.0f, 60.0f);
                Tool.canvas.scale(1.0f, 1.0f);
                Tool.canvas.drawBitmap(hintImages[0], 0.0f, 0.0f, paint);
                Tool.canvas.restore();
                paint.setColor(Color.BLACK);
                paint.setTextSize(21.0f);
                Tool.drawString("点击免费获得一次", 77.0f, 90.0f, Tool.LEFT, paint);
                Tool.drawStringArray(tipLines, 77.0f, 114.0f, 24, 21, 0xffef0000);
                paint.setColor(0x99ffffff);
                Tool.canvas.drawCircle(58.0f, 200.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(Color.WHITE);
                Tool.drawImage(hintImages[1], 24.0f, (110 + bobOffset), Tool.LEFT | Tool.TOP);
                break;
            case 11:
                Tool.canvas.save();
                Tool.canvas.translate(720.0f, 60.0f);
                Tool.canvas.scale(-1.0f, 1.0f);
                Tool.canvas.drawBitmap(hintImages[0], 0.0f, 0.0f, paint);
                Tool.canvas.restore();
                Tool.drawStringArray(tipLines, 515.0f, 90.0f, 24, 21, Color.BLACK);
                paint.setColor(0x99ffffff);
                Tool.canvas.drawCircle(751.0f, 200.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(Color.WHITE);
                Tool.drawImage(hintImages[1], 727.0f, (110 + bobOffset), Tool.LEFT | Tool.TOP);
                break;
            case 12:
                Tool.drawImage(hintImages[0], 560.0f - cameraX, (GameAssets.baseY - cameraY) - 190.0f, Tool.LEFT | Tool.TOP);
                Tool.drawStringArray(tipLines, 570.0f - cameraX, (GameAssets.baseY - cameraY) - 160.0f, 24, 21, Color.BLACK);
                break;
            // Shop guide steps 20 to 24 draw a framed tip box next to the highlighted control.
            case 20:
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(0x99ffffff);
                Tool.canvas.drawCircle(308.0f, 283.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(0xff02e7fc);
                Tool.canvas.drawRoundRect(new RectF(300.0f, 310.0f, 474.0f, 409.0f), 10.0f, 10.0f, paint);
                paint.setColor(0xff606060);
                Tool.canvas.drawRoundRect(new RectF(304.0f, 314.0f, 470.0f, 405.0f), 9.0f, 9.0f, paint);
                Tool.drawStringArray(tipLines, 310.0f, 340.0f, 24, 21, Color.WHITE);
                Tool.drawImage(hintImages[0], 286.0f, (205 + bobOffset), Tool.LEFT | Tool.TOP);
                break;
            case 21:
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(0x99ffffff);
                Tool.canvas.drawCircle(116.0f, 162.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(0xff02e7fc);
                Tool.canvas.drawRoundRect(new RectF(150.0f, 180.0f, 284.0f, 259.0f), 10.0f, 10.0f, paint);
                paint.setColor(0xff606060);
                Tool.canvas.drawRoundRect(new RectF(154.0f, 184.0f, 280.0f, 255.0f), 9.0f, 9.0f, paint);
                Tool.drawStringArray(tipLines, 160.0f, 215.0f, 24, 21, Color.WHITE);
                Tool.drawImage(hintImages[0], 95.0f, (75 + bobOffset), Tool.LEFT | Tool.TOP);
                break;
            case 22:
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(0x99ffffff);
                Tool.canvas.drawCircle(644.0f, 428.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(0xff02e7fc);
                Tool.canvas.drawRoundRect(new RectF(568.0f, 304.0f, 718.0f, 363.0f), 10.0f, 10.0f, paint);
                paint.setColor(0xff606060);
                Tool.canvas.drawRoundRect(new RectF(572.0f, 308.0f, 714.0f, 359.0f), 9.0f, 9.0f, paint);
                Tool.drawStringArray(tipLines, 588.0f, 338.0f, 24, 21, Color.WHITE);
                Tool.drawImage(hintImages[0], 618.0f, (375 + bobOffset), Tool.LEFT | Tool.TOP);
                break;
            case 23:
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(0x99ffffff);
                Tool.canvas.drawCircle(46.0f, 30.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(0xff02e7fc);
                Tool.canvas.drawRoundRect(new RectF(60.0f, 55.0f, 184.0f, 114.0f), 10.0f, 10.0f, paint);
                paint.setColor(0xff606060);
                Tool.canvas.drawRoundRect(new RectF(64.0f, 59.0f, 180.0f, 110.0f), 9.0f, 9.0f, paint);
                Tool.drawStringArray(tipLines, 72.0f, 80.0f, 24, 21, Color.WHITE);
                Tool.drawRegion(hintImages[0], 0, 0, hintImages[0].getWidth(), hintImages[0].getHeight(), 1.0f, -1.0f, 30.0f, 100 - bobOffset);
                break;
            case 24:
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(0x99ffffff);
                Tool.canvas.drawCircle(692.0f, 425.0f, (5 + ((frameCount % 15) * 2)), paint);
                paint.setColor(0xff02e7fc);
                Tool.canvas.drawRoundRect(new RectF(438.0f, 300.0f, 612.0f, 379.0f), 10.0f, 10.0f, paint);
                paint.setColor(0xff606060);
                Tool.canvas.drawRoundRect(new RectF(442.0f, 304.0f, 608.0f, 375.0f), 9.0f, 9.0f, paint);
                Tool.drawStringArray(tipLines, 450.0f, 330.0f, 24, 21, Color.WHITE);
                Tool.drawImage(hintImages[0], 666.0f, (345 + bobOffset), Tool.LEFT | Tool.TOP);
                break;
            default:
                break;
        }
    }

    /**
     * When true, run() idles until it is set back.
     */
    public void setBackStage(boolean background) {
        if (paused != background) {
            paused = background;
        }
    }

    /**
     * Pause works only from play (phase 0 to 2) and resume only from pause (2 to 0); other phases
     * are left alone.
     */
    void setGamePause(boolean pause) {
        if (pause) {
            if (this.phase == 0) {
                this.exitChoice = 0;
                this.phase = 2;
                return;
            }
            return;
        } else if (this.phase == 2) {
            this.phase = 0;
            return;
        } else {
            return;
        }
    }

    /**
     * Settings is phase 4 both in the fight and on home; closing returns to the pause panel in a
     * fight and to the menu on home, and other states are ignored.
     */
    void setSettingsOpen(boolean open) {
        if (this.state == GAME_GAMING) {
            this.exitChoice = 0;
            if (open) {
                this.phase = 4;
                return;
            } else {
                this.phase = 2;
                return;
            }
        }
        if (this.state == 3) {
            if (open) {
                this.phase = 4;
                return;
            } else {
                this.phase = 0;
                return;
            }
        }
    }

    /**
     * Values 1 to 4 map to payFlags[0..3], and the tip shows only while that count is 0.
     * Value 0 and values of 5 or more always show it. The i == 0 test comes first, so index -1 is
     * never read for 0.
     */
    void setPayTip(int i) {
        if (i == 0 || i >= 5 || this.gameData.payFlags[i - 1] == 0) {
            this.payTip = (byte) i;
            this.fadeScale = 0.5f;
            this.payScale = 0.2f;
            this.confirmChoice = 0;
            if (i != 6) {
                HashMap hashMap = new HashMap();
                // The event name is taken from eventNames at i + 4. For example, i = 0 reads
                // entry 4 and i = 5 reads entry 9.
                hashMap.put("type", eventNames[i + 4]);
                MobclickAgent.onEvent(MainActivity.instance, "LiBao_Count", hashMap);
            }
        }
    }
		
	/**
	 * Switches screens: records the old state, ends any drag, runs the new state's entry work,
	 * then stores it.
	 */
	void setState(byte state) {
		 this.prevState=this.state;
		 dragStartY=-1;
		switch (state){ 
		case MENU_SET_NICK:
     		gameData.playerName=nameListA[(int) (Math.random()*nameListA.length)]+nameListB[(int) (Math.random()*nameListB.length)];
     		gunSprite = Tool.loadGun("gun0");
            Tool.LoadImage(actionDir + "player0" + imageExt);
            Tool.LoadImage(actionDir + "player4" + imageExt);
            
            rolePanel=Tool.loadAction("ui_role", new String[]{"ui_role"});
            level=0;
			break;
		
		case 4:
			scrollY=0;
			// The stat bars start from weapon slot selectIndex + 5, whichever tab will show.
			updateStatBars(gameData.shopItems[selectIndex+5]);
			MobclickAgent.onEvent(MainActivity.instance, "Shop_Count");
			buildPickList(); 
			break;
		case 5:
			// Entering the lobby asks for the rank list and sets match cost 100, match size 1 and
			// tab 0.
			requestRank();
			// the duel's result and pause panels recommend a weapon as the briefing's do
			cycleWeaponSlot();
			dataReady=false;
			 tab=0;matchSize=1;
			 gunSprite=Tool.loadGun("gun"+gameData.gunIndex);
			 coinCost=100;
			 setTip("本次联网对战消耗"+coinCost+"金币");
			 if(flags[2]!=0){
				 choosePayTip();
			 }
			break;
		case 6:	
			chargeMax=0;
			 // Counts unlocked chapters from the last one whose fifth level has stars;
			 // levelStars[14] set gives 3. chapter is clamped to 4 so it stays on the five cards.
			 for(int j = 4; j >=0; j--){//找到最大关卡数
				 if(gameData.levelStars[j*5+4]>0){
					 chargeMax=(byte) (j+1);
					 break;		
				 }
			 }
			 chapter=chargeMax;
			 if(chapter>4){ 
				 chapter=4;
				 }
			 break; 
		case 7:
			cycleWeaponSlot();
			cycleSkillSlot();
			paint.setTextSize(20);
			// Endless shows the reward table and returns before the campaign texts.
			if(mode==2){  
			 briefingLines=new String[]{"1、击杀<=5人每人奖励10金币",
					 "2、击杀<=10人每人奖励10金币",
					 "3、击杀<=15人每人奖励15金币",
					 "4、击杀<=20人每人奖励20金币",
                     "5、击杀<=25人每人奖励25金币",
			         "6、击杀<=30人每人奖励30金币",
		        	 "每击杀5人获得:总人数x20金币",}; 
			 if(flags[2]!=0){
				 choosePayTip();
			 }
			
			break;  
			}
			// Campaign text and entry pay tip by scene number; scenes 8 and 9 offer the first
			// unpaid pack even without flags[2].
			switch (chapter*5+level+1) { 
			case 1: 
				briefingLines=Tool.getStringArray("认真完成教学，这里有一个简单的敌人，需求你把他干掉。",245);
				break;
			case 2: 
				briefingLines=Tool.getStringArray("Sand是个非常警惕的家伙，但有时会有点漫不经心。",245);
				break;
			case 3:
				if(flags[2]!=0){
					setPayTip(1);
				}
				briefingLines=Tool.getStringArray("试试你的新武器，里面的敌人行动会更智能些。",245);	
				break;
			case 4:
				if(flags[2]!=0){
					setPayTip(2);
				}
				briefingLines=Tool.getStringArray("有两个可恶的家伙在等着你，你要小心！",245);	
				break;
			case 5:
				if(flags[2]!=0){
					setPayTip(4);
				}
				briefingLines=Tool.getStringArray("这个敌人很聪明，而且有很强的武器！",245);
				
				break;
			case 6:
				if(flags[2]!=0){
					setPayTip(3);
				}
				briefingLines=Tool.getStringArray("他看起来很斯文，但没你想象的那么好对付。",245);	
				break;
			case 7:
				if(flags[2]!=0){
					choosePayTip();
				}
			briefingLines=Tool.getStringArray("祝你好运，里面有两个敌人都很聪明，希望你能顺利！",245);
		     
				break;
			case 8:
				choosePayTip();
				briefingLines=Tool.getStringArray("这个关卡只能使用手雷，在这里你的手雷是无限的，所以不要吝啬。",245);	
				break;
			case 9:
				choosePayTip();
				briefingLines=Tool.getStringArray("哥们应该买一把好的武器了，要不然你很难闯过这关。",245);	
				break;	
			case 10:
			briefingLines=Tool.getStringArray("雪地的最后一关，你能闯过冰天雪地的，加油！",245);	
				break; 
			case 11:
				if(flags[2]!=0){
					choosePayTip();
				}
			briefingLines=Tool.getStringArray("这里的敌人很变态，有个小个子！在这里【M134】会好用些！",245);	
				break; 
			case 12:
				if( flags[2]!= 0){
					choosePayTip();
				}
			briefingLines=Tool.getStringArray("狡猾的敌人拿着AK在等着你，小心点！",245);	
				break; 
			case 13:
				if(flags[2]!=0){
					choosePayTip();
				}
			briefingLines=Tool.getStringArray("能来到这里你真的很棒！但还需要继续努力！",245);	
				break; 
			case 14:
				if(flags[2]!=0){
					choosePayTip();
				}
			briefingLines=Tool.getStringArray("更高一个级别的敌人出现了，虽然只有一个敌人，但他真的很强大。",245);	
				break; 
			case 15:
				if(flags[2]!=0){
					choosePayTip();
				}
			briefingLines=Tool.getStringArray("恭喜你来到第15关，这里的敌人都有着很强的武器！",245);	
				break; 
			case 16:
				if(flags[2]!=0){
					choosePayTip();
				}
			briefingLines=Tool.getStringArray("这个家伙拥有三级跳技能，你想把他打下去将会很难",245);	
				break; 
			case 17:
				if(flags[2]!=0){
					choosePayTip();
				}
			briefingLines=Tool.getStringArray("敌人会隐身，你要小心！",245);	
				break; 
			case 18:
				if(flags[2]!=0){
					choosePayTip();
				}
			briefingLines=Tool.getStringArray("他的行动能力很强，速度很快，你要把控好射击时机！",245);	
				break; 
			case 19:
				if(flags[2]!=0){
					choosePayTip();
				}
			briefingLines=Tool.getStringArray("难缠的家伙，他买了喷气背包，你要付出更多的努力，干掉他！",245);	
				break; 
			case 20:
				if( flags[2]!= 0){
					choosePayTip();
				}
			briefingLines=Tool.getStringArray("他是个变态的家伙，加速和缩身的道具他都拥有。",245);	
				break; 
			case 21:
				if( flags[2]!= 0){
					choosePayTip();
				}
			briefingLines=Tool.getStringArray("恭喜你来到万恶监狱，但这里不是谁都可以逃出去的。",245);	
				break;    
			case 22: 
				if(flags[2]!=0){
					choosePayTip();
				}
			briefingLines=Tool.getStringArray("也许你该卖把更好的武器了，这里的家伙都是亡命徒！",245);	
				break;  
			case 23:
				if(  flags[2]!= 0){
					choosePayTip();
				}
			briefingLines=Tool.getStringArray("真不敢相信你还活着，这里的敌人是个神枪手！",245);	
				break;  
			case 24:
				briefingLines=Tool.getStringArray("加油！他的武器很厉害而且子弹很多！",245);	
				break; 
			case 25:
				briefingLines=Tool.getStringArray("也许你意犹未尽，但这是最后一关，通过后你将逃离这个鬼地方！",245);	
				break; 
				default:
				break;
			}
			break;
		 default:
			break;
		}
		// Stored last, so the entry work above still sees the old state.
		this.state = state;
		
		
	} 

	/**
	 * Starts the tip at the right edge; drawFrame scrolls it 3 px a frame until -400, which takes
	 * 400 frames on an 800 px wide screen.
	 */
	void setTip(String str){
		this.tipText=str; 
		tipX=(short) screenWidth;
	}
	/**
	 * Payment outcome for payItemId. Success grants the product, reports it, saves and submits the
	 * score; failure matters only for the revive pack.
	 */
	@Override
	public void smsReslut(boolean isSucc){
		if(isSucc){
			HashMap<String, String> map = new HashMap<String, String>();
			 String item=productNames[payItemId];
			 System.out.println("init:"+(int)payItemId);
			switch (payItemId) {
			case 0: 
				GameData.addCoins(3000);
				break;
			case 1: 
				GameData.addCoins(10000);
				break;	
			case 2:
				GameData.addCoins(14000);
				break;	
			case 3:
				// In role select, pay id 3 grants role 4 and leaves for home; elsewhere it grants
				// the shop's selected role.
				if(state==MENU_SET_NICK){
					gameData.roleOwned[4]=true;
					gameData.roleIndex=4;
					level=0;
				  	registerUser();
				 	Tool.releaseImg(actionDir + "ui_role" + imageExt);
					rolePanel.release();
					setState((byte) 3);
				}else{
					gameData.roleOwned[selectIndex]=true;
					gameData.roleIndex=selectIndex; 
				}
				break;	
			case 4:
				GameData.addCoins(50000);	
			break;
			// Pack 5: gun 18, role 8 and skill 1, all equipped, plus the one-time flag
			// payFlags[0].
			case 5:	  
				gameData.gunOwned[13]=true;
				gameData.gunIndex=18;
				gameData.roleOwned[8]=true;
				gameData.roleIndex=8;
				gameData.payFlags[0]=1; 
				gameData.skillOwned[1]=true;
				gameData.skillIndex=1; 
				ischange=false;
				if(state==4){
					buildPickList();
				}else if(state==7){
				gunSprite=Tool.loadGun("gun18");
			}
				break;
			// Pack 6: role 9 and gun 19, plus flag payFlags[1].
			case 6:
				gameData.roleOwned[9]=true;
				gameData.roleIndex=9; 
				gameData.gunOwned[14]=true;
				gameData.gunIndex=19;
				gameData.payFlags[1]=1;
				 if(state==MENU_SET_NICK){	
					level=0;
					registerUser();
					Tool.releaseImg(actionDir+ "ui_role" + imageExt);
					rolePanel.release();
					setState((byte) 3);
				}else if(state==4){
					buildPickList();
				}
				break;
			// Pack 7: guns 16 and 17 with 17 equipped, role 3, plus flag payFlags[2].
			case 7:
				gameData.gunOwned[12]=true;
				gameData.gunOwned[11]=true;
				gameData.gunIndex=17;
				gameData.roleOwned[3]=true;
				gameData.roleIndex=3;
				gameData.payFlags[2]=1;
				if(state==4){
				buildPickList();
				 }
				break;
			// Pack 8: guns 11, 13 and 14 with 14 equipped, plus flag payFlags[3].
			case 8:
				gameData.gunOwned[6]=true;
				gameData.gunOwned[8]=true;
				gameData.gunOwned[9]=true;
				gameData.gunIndex=14;
				gameData.payFlags[3]=1;
				item="散弹枪礼包";

				if(state==4){
				buildPickList();
				 } 
				break;
			// Revive: four lives, and the player goes back to index 0 of enemies.
			case 9: 
				player.lives=4;
				player.setAction(Player.COME_BACK);
				enemies.insertElementAt(player, 0); 
				item="复活礼包";
				break; 
			// Ids 10 to 12 add five of stored item 0, 1 or 2.
			case 10:
				gameData.itemCounts[0]+=5;
				break; 
			case 11: 
				gameData.itemCounts[1]+=5;
				break; 
			case 12:
				gameData.itemCounts[2]+=5;

				break;
			case 13:
				gameData.skillOwned[2]=true;
				gameData.skillIndex=2; 
				if(state==GAME_GAMING){
					player.infiniteGrenades=true;
				}
			    if(state==7){
					cycleSkillSlot();
				 }
				break;
			case 14:
				gameData.skillOwned[3]=true;
				gameData.skillIndex=3;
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
			gameData.save();	
			submitScore(0);
		}
		else{
			// A failed revive purchase ends the fight with lives -2.
			if(payItemId==9){
				player.lives=-2;
				finishGame();
			}
		}
		// The pay popup closes whatever the outcome.
		payTip=-1;
	}
	
@Override
public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
@Override
public void surfaceCreated(SurfaceHolder holder) {
	// The handler is created once the surface exists.
	handler = new UpdateHandler(this);
	}
@Override
public void surfaceDestroyed(SurfaceHolder holder) {
	}
/**
 * Target markers for tutorial steps 6 and 7, at x 620 and 700 on the floor.
 */
void drawEffects(){
	switch (tutorialStep) {
	case 6:
		actionEffect.drawFrame(targetEffectId, (int) frameCount, 620.0F, GameAssets.baseY + GameAssets.floorHeight, (byte)0);
		break;
	case 7:
		actionEffect.drawFrame(targetEffectId, (int) frameCount, 700.0F, GameAssets.baseY + GameAssets.floorHeight, (byte)0);
		break;
	default:
		break;
	}
}
/**
 * White screen with the logo scaled to 0.8 in the centre.
 */
void drawLogo(){
	Tool.canvas.setDrawFilter(drawFilter);
	paint.setAntiAlias(true); 
	Tool.fillRect(Color.WHITE, 0, 0, screenWidth, screenHeight, paint);
	 
	 Tool.canvas.save();
	 Tool.canvas.translate(screenWidth/2, screenHeight/2);
	 Tool.canvas.scale(0.8f,0.8f);
	Tool.drawImage(logoImages[0], 0,0,Tool.HCENTER | Tool.VCENTER);
	Tool.restore();
	paint.setTextSize(32); 
	Tool.canvas.setDrawFilter(null);
	}

	/**
	 * 绘制关卡选择界面
	 */
	void drawChapterMap(){
		Tool.canvas.setDrawFilter(drawFilter);
		buttonPanel.drawFrame(2,10,0,0,(byte)0);
		paint.setColor(Color.BLACK);

		Tool.fillRect(49, 121,702,340,paint);
		buttonPanel.drawFrame(2,11,0,0,(byte)0);
		// When not dragging, scrollX moves half the way to chapter * 100 each frame.
		if(dragStartY==-1)
			scrollX=(short)((chapter*100-scrollX)/2f+scrollX);
		
		Tool.setFontSize(33);
		Tool.setClip(49,121,702,340);
		for(byte i=0;i<5;i++){
			Tool.canvas.save();
			// Cards shrink with distance from the scroll point: centred is 1.0, 50 units away
			// about 0.73, and 100 or more units away 0.45.
			float scale=0.45f+0.0055f*(100-Math.min(Math.abs((i*100)-scrollX),100));//缩放
			// Cards are 320 px apart and scroll 3.2 px per unit, so one chapter step moves exactly
			// one card.
			Tool.canvas.translate(screenWidth / 2 + i * 320 - scrollX * 3.2f, screenHeight / 2 + 5);
			Tool.canvas.scale(scale, scale);
			Tool.drawImage(icons[i], 0, 0, Tool.HCENTER | Tool.VCENTER);
			// Chapters past chargeMax are dimmed and marked.
			if(i>chargeMax){
				paint.setColor(0x77000000);
				Tool.fillRect(-200,-115,400,228,paint);
				paint.setColor(Color.WHITE);
				buttonPanel.drawFrame(3, 5, 0, 0, (byte)0);
			}
			buttonPanel.drawFrame(3, i,0,-12,(byte)0);
			Tool.canvas.restore();
			
			if(chapter<=chargeMax&&(chapter*5+i==0||gameData.levelStars[chapter*5+i-1]!=0)){
				// Open levels show their star frame, 6 plus the stars, behind the level number.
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
			paint.setColor(Color.WHITE);
			Tool.drawImage(hintImages[0],180,340+bobOffset,Tool.LEFT | Tool.TOP);
		}
		drawPayTip();
		Tool.drawNumReturnWidth(numberImages[0], GameData.getCoins(), screenWidth-84,18,10,Tool.VCENTER,0);
		Tool.canvas.setDrawFilter(null);
	}

	/**
	 * 绘制关卡准备界面
	 * 含人物、道具、礼包、排行列表和动画效果
	 */
	void drawBriefing(){
		Tool.canvas.setDrawFilter(drawFilter);
		if(mode==0){
			buttonPanel.drawFrame(2,10, 0, 0,(byte)0);
		}else{
			buttonPanel.drawFrame(2,14, 0, 0,(byte)0);
		}
		paint.setColor(Color.BLACK);
		
		Tool.fillRect(49, 121,355,340,paint);
		buttonPanel.drawFrame(2,12,0,0 ,(byte)0);

		Tool.setFontSize(22);
		paint.setColor(0xffffb017);
		Tool.drawString(gameData.playerName, 155,184,Tool.HCENTER | Tool.VCENTER,paint);
		Tool.drawString(gameData.playerName, 154,183,Tool.HCENTER | Tool.VCENTER,paint);
		Tool.drawString(gameData.playerName, 154,183,Tool.HCENTER | Tool.VCENTER,paint);
		paint.setColor(0xffffb017);
		Tool.setFontSize(20);
		if(mode == 2){
			// Endless attempts refill one per hour up to 6. count is seconds since the epoch
			// modulo 86400000, and lastRefillTime moves only by whole hours. If 7500 s have passed
			// since the last refill, 2 are added and 3300 s remain, shown as (55:0).
			int count=(int)((System.currentTimeMillis()/1000)%86400000L);
			//每小时恢复一次, 最多6次
			if(count-gameData.lastRefillTime>=60*60){
				gameData.remainingTimes=(byte)Math.min(6,gameData.remainingTimes+(count-gameData.lastRefillTime)/60/60);
				gameData.lastRefillTime+=(count-gameData.lastRefillTime)/60/60*60*60;
			}
			count=60*60+gameData.lastRefillTime-count;
			String s=gameData.remainingTimes<6?"("+count/60+":"+count%60+")":"";
			Tool.drawString("剩余次数:"+gameData.remainingTimes+s, 590,103,Tool.LEFT,paint);
			Tool.drawString("奖励说明", 427,153,Tool.LEFT,paint);
		}else
			Tool.drawString("关卡说明", 427,153,Tool.LEFT,paint);
		

		if(mode==2){
			// The endless table scrolls within its clip, and the thumb moves 95 px over 75 px of
			// scroll.
			Tool.setClip(430,167,290,87);
			Tool.drawStringArray(briefingLines,438,183+scrollY,22,18,Color.WHITE);
			Tool.restore();
			paint.setColor(0xff00201c);
			Tool.fillRect(724,155,7,95,paint);
			buttonPanel.drawPiece(55,728,155-(scrollY/75f)*95,(byte)0);
		}else{
			Tool.drawStringArray(briefingLines,437,183,22,20,Color.WHITE);
		}
		
		buttonPanel.drawButton(6,1, 220,0,pressedButton==3);

		buttonPanel.drawButton(6,0,0,0,pressedButton==2);
		
		// Trial 3 or 13 previews role 9.
		if(trialStep!=13&&trialStep!=3)gunSprite.drawFrameImage(0,(int)frameCount,150,285,(byte)0,
			Tool.LoadImage(actionDir+"player"+gameData.roleIndex+imageExt));
		else{
			gunSprite.drawFrameImage(0,(int)frameCount,150,285,(byte)0,
					Tool.LoadImage(actionDir+"player9"+imageExt));
		}
		
		// Trial 11 and 14 show guns 18 and 17 (icons 13 and 12), and trial 12 shows skill icon 1,
		// matching the bonuses startLevel gives.
		if(trialStep==11){
			Tool.fillRect(0xff211c19, 268, 270,100 ,36,paint);
			gunIcons.drawPiece(13,310,288,(byte)0);
		}else if(trialStep==14){
			Tool.fillRect(0xff211c19, 268, 270,100 ,36,paint);
			gunIcons.drawPiece(12,310,288,(byte)0);
		} else if(gameData.gunIndex>4)
			gunIcons.drawPiece(gameData.gunIndex-5, 310, 288, (byte)0);
			
		if(trialStep==12){
			Tool.fillRect(0xff211c19, 268, 177,100 ,42,paint);
			Tool.drawRegion(skillIcons, 50,0,50,50,1f,1f, 313, 198);
		}else if(gameData.skillIndex>=0){
			Tool.fillRect(0xff211c19, 268, 177,100 ,42,paint);
			Tool.drawRegion(skillIcons, gameData.skillIndex*50,0,50,50,1f,1f, 313, 198);
		}
		
		Tool.drawNumReturnWidth(numberImages[0],GameData.getCoins(), screenWidth-84,18,10,Tool.VCENTER,0);
		paint.setColor(0xffffb017);
		
		// Gift slot 5, when every skill is owned, shows a coin pack.
		if(giftIndex == 5){	
			Tool.drawString("金币礼包", 66,371,Tool.LEFT,paint);
			shopAction.drawPiece(9,225,395,(byte)0);
		}else{
			Tool.drawString(giftNames[giftIndex], 66,371,Tool.LEFT,paint);
			Tool.drawRegion(skillIcons, 50*giftIndex,0,50,50,1.3f,1.3f,225,395);
			paint.setColor(Color.BLACK);
			if(flags[3] == 0)
				Tool.drawString(giftPrices[giftIndex], 68,439,Tool.LEFT,paint);
		}
		paint.setColor(0xffffb017);
		if(itemIndex < 5){
			Tool.drawString("推荐武器", 427,300,Tool.LEFT,paint);
			paint.setColor(Color.BLACK);
			if(flags[3] == 0)
				Tool.drawString( itemPrices[itemIndex], 426,365,Tool.LEFT,paint);
			gunAction.drawScaled(itemIndex, 580,330,0.8f,(byte)0);
		}else{
			Tool.drawString("金币礼包", 427,300,Tool.LEFT,paint);
			paint.setColor(Color.BLACK);
			if(flags[3] == 0)
				Tool.drawString("20元", 426,365,Tool.LEFT,paint);
			shopAction.drawPiece(9,580,330,(byte)0);
		}
		buttonPanel.drawScaledButton(0,flags[3] == 0?12:13, 286,410,0.85f,pressedButton==8);
		buttonPanel.drawScaledButton(0,flags[3] == 0?12:13, 644,335,0.85f,pressedButton==9);
		// The trial popup darkens the screen until onTouchBriefing hides it on a release.
		if(trialStep>0&&trialStep<=10){
			paint.setColor(0x99000000);
			Tool.fillRect(0, 0, screenWidth, screenHeight, paint);
			Tool.drawImage(popupImage,screenWidth/2,screenHeight/2,Tool.HCENTER | Tool.VCENTER);
		}
		//沿矩形边框移动的光点
		float dy=0,dx=0;
		// Four markers run round a 212 by 70 rectangle, 4 frames apart, like drawShop's 110 by 70
		// one.
		for(byte i=0;i<4;i++){
			int step = (int)((frameCount+i*4)%80);
			Tool.save();
			int legStep = step%20;
			switch(step/20){
			case 0:	dy=0;dx=legStep/20f*212;		break;
			case 1:	dy=legStep/20f*70;dx=212;	break;
			case 2:	dy=70; dx=(20f-legStep)/20f*212;	break;
			case 3:	dy=(20f-legStep)/20f*70; dx=0;		break;
			default:	break;
			}
			Tool.canvas.translate(415+dx,386+dy); 
			Tool.canvas.scale(0.8f-i*0.1f,0.8f-i*0.1f);
			buttonPanel.drawPiece(62,0,0,(byte)0);
			Tool.restore();
		}
		
		if(tutorialStep>0)
			drawTutorial();
		else if(payTip >= 0)
			drawPayTip();
		Tool.canvas.setDrawFilter(null);
	}

	/**
	 * 处理关卡准备界面的触屏输入
	 * 有礼包对话框时交给礼包处理
	 */
	void onTouchLobby(){
		if(payTip>=0){
			handleGiftTouch();
			return;
		}
		switch(touchState){
		case TOUCH_DOWN:
			touchState = TouchState.TOUCH_NONE;
			// Tests run in order, so where rectangles overlap the earlier one wins. Only button
			// hits set pressedButton, so only they play the click sound.
			if(containsTouch(0,0,100,56))
				pressedButton=1;
			else if(containsTouch(58,131,113,45))
				pressedButton=2;
			else if(containsTouch(169,131,113,45))
				pressedButton=3;
			else if(containsTouch(280,131,113,45))
				pressedButton=4;
			else if(requestState!=0&&containsTouch(412,370,225,94))
				pressedButton=5;
			else if(containsTouch(632,370,120,94))
				pressedButton=6;
			else if(containsTouch(441,197,153,113))
				pressedButton=7;
			else if(containsTouch(605,235,129,84))
				pressedButton=8;
			else if(containsTouch(605,146,129,84))
				pressedButton=9;
			else if(containsTouch(441,150,156,77))
				pressedButton=10;
			else if(containsTouch(screenWidth-80, 0, 62, 80))
				pressedButton=11;
			else if(containsTouch(441,337,137,48))
				matchSize=1;
			else if(containsTouch(586,337,137,48))
				matchSize=3;
			else if(containsTouch(60,180,340,270)){
				dragStartY=touchPoint.y;
				dragAnchor.x=touchPoint.x;
				dragAnchor.y=touchPoint.y;
			}
			if(pressedButton!=0)Sound.instance.playSound((byte)36,1,0);
			break;
		case TOUCH_UP:
			if(pressedButton==1&&containsTouch(0,0,100,56)){
				setState((byte)3);
			}else if(pressedButton==2&&containsTouch(58,131,113,45)){
				tab=0;
			}else if(pressedButton==3&&containsTouch(169,131,113,45)){
				tab=1;
			}else if(pressedButton==4&&containsTouch(280,131,113,45)){
				tab=2;
				MobclickAgent.onEvent(MainActivity.instance,"Dekaron_Count");
			}else if(pressedButton==5&&containsTouch(412,370,225,94)){
				// Match: the coins are checked, the reply is awaited for 60 frames, and sid 4
				// sends matchSize; updatePvp deducts the cost after parsing.
				if(GameData.getCoins()<coinCost){
					setPayTip(0);//充值提示
				}else{
					delayTimer=60;
					requestState=0;
					new HttpRequest(this,"&sid=4&cs=["+matchSize+"]");
				}
			}else if(pressedButton==6&&containsTouch(632,370,120,94)){
				choosePayTip();
			}else if(pressedButton==7&&containsTouch(441,197,153,113)){
				if(gameData.roleOwned[9])
				{
				tab=1;
				selectIndex=0;
				setState((byte)4);
				}
				else setPayTip(2);
			}else if(pressedButton==8&&containsTouch(605,235,129,84)){
				tab=0;	setState((byte)4);
			}else if(pressedButton==9&&containsTouch(605,146,129,84)){
				tab=2;	setState((byte)4);
			}else if(pressedButton==10&&containsTouch(441,150,156,77)){
				inputText=gameData.playerName;
				handler.sendEmptyMessage(1);
			}else if(pressedButton==11&&containsTouch(screenWidth-80, 0, 62, 80)){
				setPayTip(0);
			}else if(dragStartY!=-1){
				//点击排行列表中的一项: 付费挑战该玩家
				if(tab==2&&touchPoint.x>300&&touchPoint.x<385&&GPoint.length(touchPoint.x-dragAnchor.x,touchPoint.y-dragAnchor.y)<2){
					// Challenge: on tab 2, a tap of under 2 px in the right column fights that
					// row's player.
					if(GameData.getCoins()<coinCost){
						setPayTip(0);
					}else{
						// Row from the tap is (y - 212 - scrollY) / 31, so y 300 with scrollY -62
						// gives row 4; it is clamped to 0 .. 99.
						byte index=(byte)((touchPoint.y-212-scrollY)/31);
						if(index<0)index=0;
						else if(index>99)index=99;
						try{
							JSONArray data = lastResponse.getJSONArray("rank").getJSONArray(index);
							// mode 1 and the loading screen come before the enemy is queued, and
							// startLevel binds it to the new map.
							mode=1;loadScene((byte)0);
							rivalQueue.add(new Enemy((byte)data.getInt(2),(byte)data.getInt(3),data.getString(0),this,
									GameAssets.mapWidth/2+140,-130,(byte)2,map,(byte)(Math.random()*4+2)));
							// Coins are deducted and saved only once the rank entry is read, so a
							// failed lookup costs nothing.
							GameData.addCoins(-coinCost);
							gameData.save();
						}catch (Exception e){e.printStackTrace();}
					}
				}else
					dragOffset=(touchPoint.y-dragStartY)/2f;
				dragAnchor.x=dragAnchor.y=0;
				dragStartY=-1;
			}
			pressedButton=0;
			touchState = TouchState.TOUCH_NONE;
			break;
		case TOUCH_MOVE:
			if(dragStartY!=-1){
				if(containsTouch(60,180,340,270)){
					scrollY+=touchPoint.y-dragStartY;
					dragStartY=touchPoint.y;
					// Drag range is 40 .. -2870, and updatePvp springs it back inside 0 .. -2820.
					if(scrollY>40)
						scrollY=40;
					else if(scrollY<-2870)
						scrollY=-2870;
					break;
				}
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
		// Pay popup touches: close (1) and confirm (2); with flags[3] set, the whole popup body
		// confirms.
		switch(touchState){
		case TOUCH_DOWN:
			touchState = TouchState.TOUCH_NONE;
			if(containsTouch(200,110,58,52))
				confirmChoice=1;
			else if(containsTouch(441,315,125,52)||flags[3]!=0&&containsTouch(204,109,390,222))
				confirmChoice=2;
			if(confirmChoice!=0)
				Sound.instance.playSound((byte)36,1,0);
			break;
		case TOUCH_UP:
			if(confirmChoice==1&&containsTouch(200,110,58,52)){
				// Closing revive tip 5 or 6 means giving up: lives -2 and the end check.
				if(payTip==5||payTip==6){
					player.lives=-2;
					finishGame();
				}
				// eventNames is indexed by payTip+4, and dialog 6 is never logged.
				if(payTip !=6){
					HashMap<String,String> m= new HashMap<String, String>();
					m.put("type",eventNames[payTip+4]);
					MobclickAgent.onEvent(MainActivity.instance,"LiBao_Cancel",m);
				}
				payTip=-1;
			}else if(confirmChoice==2&&(containsTouch(441,315,125,52)||flags[3]!=0&&containsTouch(204,109,390,222))){
				if(payTip !=6){
					// Confirm pays payTip + 4: tip 0 is pay id 4, tips 1 to 4 are the one-time
					// packs 5 to 8, and tip 5 is the revive id 9.
					requestPay(payTip+4);
					HashMap<String,String> m= new HashMap<String, String>();
					m.put("type",eventNames[payTip+4]);
					MobclickAgent.onEvent(MainActivity.instance,"LiBao_Enter",m);
				}
				else{
					// Tip 6 is a free revive, recorded in gameData.revived.
					gameData.revived=true;
					player.lives=4;
					player.setAction(Player.COME_BACK);
					enemies.insertElementAt(player,0);
				}
				payTip=-1;
			}
			confirmChoice=0;
			touchState = TouchState.TOUCH_NONE;
			break;
		default:
			break;
		}
	}

	//处理退出对话框的触屏输入
	void handleExitTouch(){
		// Exit dialog touches: quit, buy pack 5, or close.
		switch(touchState){
		case TOUCH_DOWN:
			touchState = TouchState.TOUCH_NONE;
			if(containsTouch(232,310 ,127,61))
				exitChoice=1;
			else if(containsTouch(199,100 ,66,56))
				exitChoice=3;
			else if(containsTouch(439,310 ,127,61))
				exitChoice=2;
			break;
		case TOUCH_UP:
            if(exitChoice==1&&containsTouch(232,310 ,127,61)){
				// Quitting reports the end to analytics and finishes the activity.
				UMGameAgent.onKillProcess(MainActivity.instance);
				MainActivity.instance.finish();
			}else if(exitChoice==3&&containsTouch(199,100 ,66,56)){
				dialogVisible=false;
			}else if(exitChoice==2&&containsTouch(439,310 ,127,61)){
				requestPay(5);
			}
			exitChoice=0;
			touchState = TouchState.TOUCH_NONE;
			break;
		default:
			break;
		}
	}
}
