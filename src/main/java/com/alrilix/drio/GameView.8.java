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
import lzy.tool.Joystick;
import lzy.tool.SmsCallBack;
import lzy.tool.Sound;
import lzy.tool.Tool;

/**
 * Surface view that runs per-frame logic by state and builds each level's player, enemies and
 * assets.
 */
public class GameView extends SurfaceView implements TextWatcher, SurfaceHolder.Callback, TextView.OnEditorActionListener, Screen, ButtonListener, Runnable, SmsCallBack {
    static int screenWidth; // 屏幕宽度
    static Bitmap bombImage;   // 炸弹图片
    static Bitmap bloodImage;  // 血滴图片
    static Bitmap[] dankeImages; // 弹壳图片数组
    static byte level2; // 当前关卡
    public static Paint paint; // 画笔
    public static float cameraX; // 相机X轴偏移
    public static float cameraY; // 相机Y轴偏移
    static long frameCount = 0;   // 帧计数器
    public static GameView instance = null; // 单例引用
    public static int cellSize = 50;
    public static String imageDir = "image/";  // 图片资源路径
    public static String imageExt = ".png"; // 图片扩展名
    static Gun actionEffect = null; // 特效动画
    static Gun actionBullet = null; // 子弹动画
    public static byte gameState = 0;
    Bitmap[] bitmaps;
    short frameIndex;
    Gun buttonPanel;
    Gun pauseAction;
    Gun bottomButtons;
    Gun exitAction;
    Gun infoAction;
    Gun giftAction;    // 礼包
    Gun gunAction; // 枪械界面动画
    Gun hitAction;
    Gun shopAction; // 商店动画
    byte menuIndex;
    Bitmap[] buttonImages; // 新手引导图片
    Bitmap[] numberImages; // 数字图片
    Bitmap hitImage; // 击中图片
    Joystick joystick;   // 摇杆控制器
    GameAssets map;
    Player player;   // 英雄对象
    byte phase;
    short score;
    short comboHits;
    String[] tipLines; // 提示文本/新手引导文本
    byte mode; // 游戏模式: 0关卡, 1联网, 2无尽
    short enemyCooldown;
    short bossCooldown;
    short loadProgress; // 加载条位置
    public byte state;   // 当前游戏状态
    public boolean glowVisible;
    Handler handler;
    byte bobOffset = 0; // 随帧数来回变化的偏移值
    byte[] itemCounts = new byte[3];
    GoodsCatalog gameData = GoodsCatalog.getInstance(); // 游戏数据管理对象
    Vector bullets;
    Vector bubbles;
    Vector bullets2;
    Vector enemies;  // 英雄与敌人
    Vector allies;
    Vector sparks;
    Vector animations;
    Vector cards;
    Vector dropList;
    long startTime; // 游戏计时值
    Bitmap[] bitmaps2;
    Vector eventQueue;
    boolean levelStarted;
    byte chapter;
    byte tutorialStep; // 新手引导步骤值
    short cameraOffset;
    CardGame cardGame; // 集卡游戏管理对象

    {
        // Created once per view. startLevel empties these lists instead of replacing them.
        bullets = new Vector<>();
        bubbles = new Vector<>();
        bullets2 = new Vector<>();
        enemies = new Vector<>();
        allies = new Vector<>();
        sparks = new Vector<>();
        animations = new Vector<>();
        cards = new Vector<>();
        dropList = new Vector<>();
    }

    /**
     * 按当前状态执行逻辑
     */
    void updateState() {
        // States 1, 2, 6, 7 and any unlisted value run no logic, but bobOffset still moves.
        switch (state) {
            case 0:
                logoLogic();
                break;
            case 3:
                menuLogic();
                break;
            case 4:
                levelSelectLogic();
                break;
            case 5:
                shopLogic();
                break;
            case 8:
                gameLogic();
                break;
            case 9:
                pauseLogic();
                break;
            default:
                break;
        }
        // bobOffset rises on frames 0–4 and falls on frames 5–9 of every ten, with a net change of
        // zero per cycle. It only swings while frameCount changes between calls.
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
        bitmaps = new Bitmap[1];
        bitmaps[0] = Tool.LoadImage("ui/logo.jpg");  // Logo背景图
        frameIndex = 0;
    }

    /**
     * 绘制加载界面
     */
    void drawLoading() {
        Tool.drawImage(bitmaps2[0], 0, 0, 20);
        Tool.drawImage(bitmaps2[1], loadProgress, 313, 24); // 加载条
        // x grows by 15 per call up to 390, then by 40. With a screenWidth of 800, the 37th call
        // starts the level: 26 steps reach 390, then eleven steps of 40 reach 830.
        if (loadProgress < 380) {
            loadProgress += 15;
        } else {
            loadProgress += 40;
        }
        // The level starts in the same call that crosses screenWidth. Both loading images are
        // released and bitmaps2 is emptied, so they must be loaded again before drawLoading runs
        // again. loadProgress goes back to 0.
        if (loadProgress >= screenWidth) {
            startLevel();
            Tool.releaseImg("ui/loading1.jpg");
            Tool.releaseImg("ui/loading2.png");
            bitmaps2[0] = null;
            bitmaps2[1] = null;
            loadProgress = 0;
        }
    }

    /**
     * 游戏开始本关，初始化加载关卡相关资源和数据
     */
    void startLevel() {
        // Stored in whole seconds.
        this.startTime = System.currentTimeMillis() / 1000L;  // 当前时间戳
        final HashMap<String, String> param = new HashMap<>();
        switch (this.mode) {
            case 0: // 关卡模式
                param.put("type", "关卡模式");
                // 关卡名称
                final String levelName = String.format("关卡%s", Byte.valueOf(level2));
                // Only mode 0 reports a level start, named from the level number, for example
                // "关卡5".
                UMGameAgent.startLevel(levelName);
                break;
            case 1: // 联网模式
                param.put("type", "联网模式");
                break;
            case 2: // 无尽模式
                param.put("type", "无尽模式");
                break;
        }
        // A mode outside 0–2 sends the event with an empty map.
        MobclickAgent.onEvent(MainActivity.instance, "GameType_Count", param); // 友盟统计游戏类型
        this.levelStarted = false;
        // The highest level is raised when a level starts, not when it is cleared.
        if (level2 > this.gameData.maxLevel) {
            this.gameData.maxLevel = level2;  // 更新最高关卡记录
        }
        // A set glowVisible is consumed once and keeps the current cardIndex. Otherwise cardIndex
        // restarts at 1.
        if (this.glowVisible) {
            this.glowVisible = false;
        } else {
            this.cardGame.cardIndex = 1;
            for (byte i = 23; i >= 0; --i) {
                if (this.gameData.levelRecords[i] != 0) {
                    break;
                }
            }
        }
        this.setPhase((byte) 0);
        // Math.random() lies in [0, 1), so n is 101, 102 or 103. The same n must reach playMusic
        // at the end.
        final byte n = (byte) (101.0 + Math.random() * 3.0); // 随机背景音乐
        Sound.instance.loadMusic(n);  // 预先加载音乐
        this.tutorialStep = 0;  // 新手引导为空
        this.cameraOffset = (short) (-screenWidth);  // 摄像机左偏移到负宽度
        // Centres the view, so mapWidth 1600 with screenWidth 800 gives 400. A map narrower than
        // the screen gives a negative offset, and the shift rounds toward negative infinity.
        GameView.cameraX = (GameAssets.mapWidth - screenWidth) >> 1;  // 摄像机X居中
        GameView.cameraY = 0;
        this.bossCooldown = 0;
        this.enemyCooldown = 0;
        this.score = 0;
        this.comboHits = 0;
        this.phase = 0;
        this.bullets.removeAllElements();
        this.bubbles.removeAllElements();
        this.bullets2.removeAllElements();
        this.enemies.removeAllElements();
        this.allies.removeAllElements();
        this.sparks.removeAllElements();
        this.animations.removeAllElements();
        this.cards.removeAllElements();
        this.dropList.removeAllElements();
        byte b = 0;
        // b is 1 only when the same level is replayed after more than min(6, level) failures, for
        // example level 3 after 4 failures or level 10 after 7. From level 3 on it lowers the last
        // Enemy argument by one.
        if (this.gameData.lastLevel == level2 && this.gameData.failCount > Math.min(6, level2)) {
            b = 1;
        }
        // Levels 3, 10, 15, 17, 20 and 24 build the map with 1 as the second argument, and all
        // others with 0.
        switch (level2) {
            case 3:
            case 10:
            case 15:
            case 17:
            case 20:
            case 24: {
                this.map = new GameAssets(level2, (byte) 1);
                break;
            }
            default: {
                this.map = new GameAssets(level2, (byte) 0);
                break;
            }
        }
        // Each gameState branch resets gameState to 0, so its effect applies to a single level
        // start, and each break skips the checks after it. 13 also swaps the hero type for 9 and
        // skips the rage and weapon changes. Other values are left as they are. Outside mode 0,
        // gameState is neither read nor reset.
        createPlayer:
        {
            if (this.mode == 0) {
                if (gameState == 13) {
                    this.player = new Player((byte) 9, this.gameData.weaponType, this.gameData.playerName, this, GameAssets.mapWidth / 2 - 80 * 2, -80 * 2, (byte) 1, this.map);
                    gameState = 0;
                    break createPlayer;
                }
                this.player = new Player(this.gameData.heroType, this.gameData.weaponType, this.gameData.playerName, this, GameAssets.mapWidth / 2 - 80 * 2, -80 * 2, (byte) 1, this.map);
                if (gameState == 12) {
                    this.player.setRage(true);
                    gameState = 0;
                    break createPlayer;
                }
                if (gameState == 11) {
                    this.player.changeWeapon((byte) 18);
                    gameState = 0;
                } else if (gameState == 14) {
                    this.player.changeWeapon((byte) 17);
                    gameState = 0;
                }
            } else {   // 无尽模式或联网模式
                // Same spawn point as mode 0, 160 left of map centre at y -160. Enemies below
                // appear 140 to 170 right of centre at y -150.
                this.player = new Player(this.gameData.heroType, this.gameData.weaponType, this.gameData.playerName, this, GameAssets.mapWidth / 2 - 40 * 4, -40 * 4, (byte) 1, this.map);
            }
        }
        this.chapter = 0;
        this.shopAction = Tool.loadAction("ui_shop", new String[]{"ui_shop"});
        this.gunAction = Tool.loadAction("ui_gun", new String[]{"ui_gun"});
        this.giftAction = Tool.loadAction("ui_libao", new String[]{"libao_0", "libao_7", "libao_3", "libao_4", "libao_5", "libao_6", "libao_7", "ui_1"});
        GameView.actionEffect = Tool.loadAction("effect", new String[]{"daoju", "texiao", "wupin"});
        // 武器子弹
        GameView.actionBullet = Tool.loadAction("zidan", new String[]{"zidan-5", "zidan-1", "zidan-2", "zidan-3", "zidan-4"});

        // Values 0–4 of selectedItem each grant one bonus, and any other value grants none. It is
        // applied after the gameState bonuses, so the two can stack.
        switch (this.gameData.selectedItem) {
            case 0:
                this.player.setShield(true);
                break;
            case 1:
                this.player.setRage(true);
                break;
            case 2:
                this.player.infiniteGrenades = true;
                break;
            case 3:
                this.player.fastFire = true;
                break;
            case 4:
                this.player.armored = true;
                break;
        }
        // The lists were just cleared, so the player is at index 0 of enemies and every enemy
        // added below follows it.
        this.enemies.add(this.player);
        final Bitmap imageA = Tool.LoadImage("ui/j1" + GameView.imageExt);
        final Bitmap imageB = Tool.LoadImage("ui/j2" + GameView.imageExt);
        this.joystick = new Joystick(140, 380, imageB, imageA);
        GameView.bombImage = Tool.LoadImage(GameView.imageDir + "bomb" + GameView.imageExt);
        GameView.bloodImage = Tool.LoadImage(GameView.imageDir + "xuedi" + GameView.imageExt);
        GameView.dankeImages = new Bitmap[2];
        GameView.dankeImages[0] = Tool.LoadImage(GameView.imageDir + "danke0" + GameView.imageExt);
        GameView.dankeImages[1] = Tool.LoadImage(GameView.imageDir + "danke1" + GameView.imageExt);
        this.numberImages = new Bitmap[2];
        this.numberImages[0] = Tool.LoadImage(GameView.imageDir + "num0" + GameView.imageExt);
        this.numberImages[1] = Tool.LoadImage(GameView.imageDir + "num1" + GameView.imageExt);
        this.hitImage = Tool.LoadImage(GameView.imageDir + "hit" + GameView.imageExt);
        this.buttonPanel = Tool.loadAction("ui1", new String[]{"ui1"});
        this.pauseAction = Tool.loadAction("ui_pause", new String[]{"ui_pause"});
        this.bottomButtons = Tool.loadAction("ui_end", new String[]{"ui_end"});
        // From here updateState routes every frame to gameLogic.
        this.setState((byte) 8);
        // levelRecords is indexed by level minus one: level 1 checks [0], level 3 checks [2] and
        // level 10 checks [9]. The joystick tutorial runs only while level 1 has no record, and it
        // turns on infinite grenades.
        if (GameView.level2 == 1 && this.gameData.levelRecords[0] == 0) {  // 摇杆引导
            this.tutorialStep = 1;
            Tool.setFontSize(22);
            this.tipLines = Tool.getStringArray("按住摇杆滑动控制人物移动", 170);
            this.buttonImages = new Bitmap[3];
            this.player.infiniteGrenades = true;
            this.buttonImages[0] = Tool.LoadImage(GameView.imageDir + "qipao" + GameView.imageExt);
            this.buttonImages[1] = Tool.LoadImage(GameView.imageDir + "shouzhi" + GameView.imageExt);
            this.buttonImages[2] = Tool.LoadImage(GameView.imageDir + "target" + GameView.imageExt);
            this.itemCounts[0] = this.itemCounts[1] = this.itemCounts[2] = 0;
        } else if (GameView.level2 == 3 && this.gameData.levelRecords[2] == 0) {  //道具
            this.tutorialStep = 9;
            this.buttonImages = new Bitmap[2];
            this.buttonImages[0] = Tool.LoadImage(GameView.imageDir + "qipao" + GameView.imageExt);
            this.buttonImages[1] = Tool.LoadImage(GameView.imageDir + "shouzhi" + GameView.imageExt);
            Tool.setFontSize(22);
            this.tipLines = Tool.getStringArray("点击按钮,免费体验一次获得随机道具", 170);
        } else {
            // Levels without a tutorial leave buttonImages null.
            this.buttonImages = null;
        }
        // Levels outside 0–25 add no enemy. Levels 1 and 2 ignore b, so their enemies are never
        // weakened.
        switch (GameView.level2) {
            case 0: {
                if (this.mode == 2) {   // 无尽模式
                    this.spawnWave();
                    break;
                }
                // Queued entries are bound to the map built above before they join enemies. The
                // queue is then emptied so they are not added twice. eventQueue is not created by
                // the initializer and must be set before level 0 starts outside mode 2.
                for (int j = 0; j < this.eventQueue.size(); ++j) {
                    ((Enemy) this.eventQueue.get(j)).map = this.map;
                    this.enemies.add((Player) this.eventQueue.get(j));
                }
                this.eventQueue.clear();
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
                Enemy item = new Enemy((byte) 7, (byte) 2, "敌人3", this, GameAssets.mapWidth / 2 + 80 * 2, -75 * 2, (byte) 2, this.map, (byte) (1 - b));
                this.enemies.add(item);
                if (this.gameData.levelRecords[2] == 0) {
                    this.setTip("完成本关，可开启联网对战模式！");
                    break;
                }
                break;
            }
            case 4: {
                Enemy item = new Enemy((byte) 6, (byte) 1, "敌人3", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (2 - b));
                this.enemies.add(item);
                Enemy item2 = new Enemy((byte) 9, (byte) 2, "敌人4", this, GameAssets.mapWidth / 2 + 85 * 2, -75 * 2, (byte) 2, this.map, (byte) 1);
                this.enemies.add(item2);
                item2.attackDelay = 12;
                break;
            }
            case 5: {
                Enemy item = new Enemy((byte) 8, (byte) 7, "敌人5", this, GameAssets.mapWidth / 2 + 85 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - b));
                this.enemies.add(item);
                item.attackDelay = 12;
                if (this.gameData.levelRecords[4] == 0) {
                    this.setTip("通过本关，将开启新的场景！！！");
                    break;
                }
                break;
            }
            case 6: {
                Enemy item = new Enemy((byte) 3, (byte) 6, "敌人5", this, GameAssets.mapWidth / 2 + 85 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - b));
                this.enemies.add(item);
                item.attackDelay = 12;
                break;
            }
            case 7: {
                Enemy item = new Enemy((byte) 4, (byte) 8, "敌人9", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (2 - b));
                item.setRage(true);
                this.enemies.add(item);
                Enemy item2 = new Enemy((byte) 0, (byte) 5, "敌人10", this, GameAssets.mapWidth / 2 + 85 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - b));
                this.enemies.add(item2);
                item2.attackDelay = 12;
                if (this.gameData.levelRecords[6] == 0) {
                    this.setTip("完成第本关，可开启无尽挑战模式！");
                    break;
                }
                break;
            }
            case 8: {
                Enemy item = new Enemy((byte) 2, (byte) 0, "敌人3", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (2 - b));
                this.enemies.add(item);
                // Level 8 turns on infinite grenades whatever item was selected.
                this.player.infiniteGrenades = true;
                this.setTip("本关可有无限使用手雷，尽情狂炸吧！");
                break;
            }
            case 9: {
                Enemy item = new Enemy((byte) 5, (byte) 11, "敌人5", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - b));
                item.setSpeedUp(true);
                this.enemies.add(item);
                break;
            }
            case 10: {
                Enemy item = new Enemy((byte) 5, (byte) 0, "敌人5", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - b));
                this.enemies.add(item);
                Enemy item2 = new Enemy((byte) 6, (byte) 1, "敌人3", this, GameAssets.mapWidth / 2 + 85 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - b));
                this.enemies.add(item2);
                item2.attackDelay = 10;
                if (this.gameData.levelRecords[9] == 0) {
                    this.setTip("通过本关，将开启新的场景！！！");
                    break;
                }
                break;
            }
            case 11: {
                Enemy item = new Enemy((byte) 5, (byte) 7, "敌人3", this, GameAssets.mapWidth / 2 + 85 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - b));
                this.enemies.add(item);
                item.setDodge(true);
                item.attackDelay = 13;
                break;
            }
            case 12: {
                Enemy item = new Enemy((byte) 3, (byte) 9, "敌人4", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - b));
                this.enemies.add(item);
                item.attackDelay = 10;
                break;
            }
            case 13: {
                Enemy item = new Enemy((byte) 2, (byte) 6, "敌人2", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - b));
                this.enemies.add(item);
                Enemy item2 = new Enemy((byte) 8, (byte) 7, "敌人8", this, GameAssets.mapWidth / 2 + 85 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - b));
                this.enemies.add(item2);
                item2.attackDelay = 13;
                break;
            }
            case 14: {
                Enemy item = new Enemy((byte) 9, (byte) 11, "敌人9", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (4 - b));
                this.enemies.add(item);
                break;
            }
            case 15: {
                Enemy item = new Enemy((byte) 6, (byte) 15, "敌人6", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - b));
                this.enemies.add(item);
                item.attackDelay = 13;
                if (this.gameData.levelRecords[14] == 0) {
                    this.setTip("通过本关，将开启新的场景！！！");
                    break;
                }
                break;
            }
            case 16: {
                Enemy item = new Enemy((byte) 8, (byte) 12, "敌人8", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (3 - b));
                item.armored = true;
                this.enemies.add(item);
                break;
            }
            case 17: {
                Enemy item = new Enemy((byte) 2, (byte) 7, "敌人2", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (4 - b));
                item.setRegenerate(true);
                this.enemies.add(item);
                break;
            }
            case 18: {
                Enemy item = new Enemy((byte) 4, (byte) 8, "敌人4", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (4 - b));
                this.enemies.add(item);
                item.setSpeedUp(true);
                item.attackDelay = 10;
                break;
            }
            case 19: {
                Enemy item = new Enemy((byte) 8, (byte) 3, "敌人2", this, GameAssets.mapWidth / 2 + 80 * 2, -75 * 2, (byte) 2, this.map, (byte) (4 - b));
                item.setInvisible(true);
                this.enemies.add(item);
                item.attackDelay = 12;
                break;
            }
            case 20: {
                Enemy item = new Enemy((byte) 7, (byte) 4, "敌人7", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (4 - b));
                this.enemies.add(item);
                item.setSpeedUp(true);
                item.setDodge(true);
                if (this.gameData.levelRecords[19] == 0) {
                    this.setTip("通过本关，将开启新的场景！！！");
                    break;
                }
                break;
            }
            case 21: {
                Enemy item = new Enemy((byte) 6, (byte) 9, "敌人6", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (4 - b));
                item.armored = true;
                item.setRage(true);
                this.enemies.add(item);
                break;
            }
            case 22: {
                Enemy item = new Enemy((byte) 5, (byte) 6, "敌人5", this, GameAssets.mapWidth / 2 + 70 * 2, -75 * 2, (byte) 2, this.map, (byte) (4 - b));
                this.enemies.add(item);
                item.setRage(true);
                item.setSpeedUp(true);
                Enemy item2 = new Enemy((byte) 1, (byte) 12, "敌人1", this, GameAssets.mapWidth / 2 + 80 * 2, -75 * 2, (byte) 2, this.map, (byte) (4 - b));
                item2.setRage(true);
                this.enemies.add(item2);
                item2.attackDelay = 15;
                break;
            }
            case 23: {
                Enemy item = new Enemy((byte) 4, (byte) 18, "敌人4", this, GameAssets.mapWidth / 2 + 80 * 2, -75 * 2, (byte) 2, this.map, (byte) (4 - b));
                item.armored = true;
                item.setDodge(true);
                this.enemies.add(item);
                break;
            }
            case 24: {
                Enemy item = new Enemy((byte) 8, (byte) 18, "敌人8", this, GameAssets.mapWidth / 2 + 80 * 2, -75 * 2, (byte) 2, this.map, (byte) (4 - b));
                item.setInvisible(true);
                this.enemies.add(item);
                break;
            }
            case 25: {
                Enemy item = new Enemy((byte) 9, (byte) 19, "敌人9", this, GameAssets.mapWidth / 2 + 80 * 2, -75 * 2, (byte) 2, this.map, (byte) (4 - b));
                item.setRegenerate(true);
                item.armored = true;
                this.enemies.add(item);
                break;
            }
        }
        // Music starts only once all assets and enemies are in place.
        Sound.instance.playMusic(n, true);
    }
}
