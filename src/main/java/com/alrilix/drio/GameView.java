package com.alrilix.drio;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import java.util.Vector;

import lzy.anim.Gun;
import lzy.tool.GPoint;
import lzy.tool.Joystick;
import lzy.tool.SmsCallBack;
import org.json.JSONObject;

/**
 * Main game surface.
 */
public class GameView
        extends SurfaceView
        implements TextWatcher, SurfaceHolder.Callback, TextView.OnEditorActionListener, GameListener, Drawable, Runnable, SmsCallBack {

    static int screenWidth;
    static int screenHeight;
    static Bitmap bombImage;
    static Bitmap bloodImage;
    static Bitmap[] dankeImages;
    static byte fadeStep;
    static float scaleX;
    private static int[] touchStateMap;
    static float scaleY;
    public static Paint paint;
    public static boolean paused;
    public static float cameraX;
    public static float cameraY;
    static long startTime = 0L;
    /**
     * Static, so only one view at a time is reachable through it.
     */
    public static GameView instance = null;
    /**
     * Bytes hold at most 127; both margins are half of cellSize.
     */
    public static byte marginX = 25;
    public static byte marginY = 25;
    public static int cellSize = 50;
    public static String actionDir = "action/";
    public static String imageDir = "image/";
    public static String imageExt = ".png";
    public static boolean broken = false;
    public static byte[] keyFlags = new byte[10];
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
    static Gun actionEffect = null;
    static Gun actionBullet = null;
    public static ColorMatrix colorMatrix = new ColorMatrix();
    public static byte cameraAction = 0;
    /**
     * Indexes 10 to 13 carry identical text, so a name read back does not identify which index
     * produced it.
     */
    public static final String[] eventNames = new String[] { //
        "商城点击", "VIP-主页礼包按钮", "VIP-关卡礼包按钮", "VIP-商店礼包按钮", "VIP-登陆弹出", "VIP-选关弹出", "VIP-联网弹出", "VIP-无尽弹出", "VIP-游戏返回弹出", //
        "推荐-退出游戏", //
        "金币-战斗金币不足", "金币-战斗金币不足", "金币-战斗金币不足", "金币-战斗金币不足", "金币-商店金币不足", "金币-商店内金币不足", "金币-商店内金币不足", "金币-联网消耗", //
        "金币-推荐武器", "金币-推荐技能", };
    float dragStartY;
    float dragOffset;
    Bitmap[] numberImages;
    short loadProgress;
    Bitmap[] icons;
    Gun buttonPanel;
    Gun gunSprite;
    Gun attackAction;
    Gun pauseAction;
    Gun bottomButtons;
    Gun longArrow;
    Gun missAction;
    Gun lineAction;
    Gun boomAction;
    Gun starAction;
    Gun bodyAction;
    /**
     * Short caps the score at 32767; a higher sum wraps negative.
     */
    short score;
    byte hitCount;
    float barLen;
    float floatH;
    float payScale;
    Bitmap pauseBG;
    float fadeScale;
    byte phase;
    byte bombPower;
    JSONObject lastResponse;
    boolean levelCompleted;
    byte focusIndex;
    boolean firstEntry;
    byte chapter;
    byte level;
    byte payIndex;
    byte payStep;
    byte bombSeq;
    byte copyStep;
    byte mode;
    String[] promptTexts;
    byte itemIndex;
    byte backPending;
    byte delayTimer;
    Bitmap[] bitmaps;
    Bitmap[] bitmaps2;
    Bitmap background;
    Joystick joystick;
    CardGame cardGame;
    String tipText;
    DataLoader dataLoader;
    byte lives;
    byte lastKey;
    short enemyCooldown;
    short bossCooldown;
    String[] nameListA;
    byte specialKey;
    short dcx;
    short dcy;
    short scrollX;
    short maxScrollX;
    String inputText;
    short coinCost;
    short bonusCount;
    public byte state;
    public byte prevState;
    public boolean glowVisible;
    public boolean dialogVisible;
    Handler handler;
    byte idleTicks = 0;
    byte[] selections = new byte[3];
    TouchState touchState = TouchState.TOUCH_NONE;
    /**
     * Flags 3 is ANTI_ALIAS_FLAG (1) plus FILTER_BITMAP_FLAG (2); nothing is cleared, so scaled
     * bitmaps drawn through this filter are smoothed.
     */
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
    String contactNumber = "100000000";
    /**
     * Empty strings separate the menu, item and skill sections.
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
    String[] productNames = {"金币3000", "金币10000", "金币14000", "角色gold",
            "金币礼包", "超值礼包", "毁灭者礼包",
            "狙击手礼包", "散弹枪礼包", "复活礼包",
            "随机道具", "护盾5个", "超级武器5个",
            "无限手雷", "无限子弹"};
    /**
     * Parallel to coinValues: index i pairs a price with a coin amount, e.g. 4.0 with 4000 and 8.0
     * with 9000. Both hold nine entries, so an index must stay below 9 and a new product needs an
     * entry in both.
     */
    float[] prices = {4.0F, 8.0F, 15.0F, 20.0F, 29.0F, 18.0F, 30.0F, 28.0F, 0.1F};
    float[] coinValues = {4000.0F, 9000.0F, 20000.0F, 25000.0F, 50000.0F, 10000.0F, 25000.0F, 25000.0F, 200.0F};
    byte[] productIds = {13, 14, 12, 9, 5};
    String[] itemNames = new String[5];
    /**
     * Index 0 is the first day, so a day count of n maps to index n - 1, at most 6.
     */
    String[] dayNames = {"第一天", "第二天", "第三天", "第四天",
            "第五天", "第六天", "第七天"};
    /**
     * barValue, barTarget and barStep share an index, one slot per bar, four bars.
     */
    float[] barValue = new float[4];
    float[] barTarget = new float[4];
    float[] barStep = new float[4];
    /**
     * giftNames, giftDescs and giftPrices are parallel, five entries each. Prices mix plain coin
     * counts with yuan-suffixed strings, so they cannot all be parsed as numbers.
     */
    String[] giftNames = {"手雷+3","子弹+33%","无限手雷","无限子弹","三级跳"};
    String[] giftDescs = {"增加3颗手雷可以使用","子弹数量增加33%","无限使用手雷技能,可以尽情轰炸","子弹无限制,永远不会打光","获得三次跳跃的能力."};
    String[] giftPrices = {"1000","3000","6元","8元","8000"};
    GameData gameData = GameData.getInstance();
    /**
     * Vector methods lock individually, but iterating while the game thread adds or removes
     * elements still needs an outer lock.
     */
    Vector bullets = new Vector<>();
    Vector bullets2 = new Vector<>();
    Vector enemies = new Vector<>();
    Vector allies = new Vector<>();
    Vector sparks = new Vector<>();
    Vector animations = new Vector<>();
    Vector cards = new Vector<>();
    Vector dropList = new Vector<>();
    Vector bubbles = new Vector<>();
    private byte[] keyOrderA;
    private byte[] keyOrderB;
    private byte syncIndex;
    ConfirmButton confirmButton;
    String[] optionTexts;
    String[] menuTexts;
    String[] noticeTexts;
    Bitmap hitImage;
    long lastTick;
    Bitmap[] effectImages;
    byte[] itemCounts;
    String[] nameLines;
    String[] descLines;
    Vector cardList;
    boolean soundOn;
    private SurfaceHolder holder;
    GPoint touchPoint;
    GPoint touchPoint2;
    GPoint dragAnchor;
    int selectedIndex;
    byte acCount;
    Thread gameThread;
    byte mapSelect;
    byte focusIndex2;
    byte tutorialStep;
    byte cursor;
    Path arrowPath;
    byte animCounter;
    short touchTime;
    usedItemAction itemAction;
    byte levelB;
}
