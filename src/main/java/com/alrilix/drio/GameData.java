/*
 * Keeps the player's progress in one shared GameData object and copies it to and from the "drio"
 * SharedPreferences. getInstance creates the object lazily, load fills its fields from storage,
 * and save writes every field back and commits. coins is a static field outside the object, yet
 * load and save handle it with the rest. Arrays are stored one key per element, so their sizes
 * here decide which keys exist. prefs() needs MainActivity.instance to be set before either call.
 */
package com.alrilix.drio;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.TimeZone;

/** The player's saved progress and the shop's items; saved in the app's SharedPreferences. */
public class GameData {
    /**
     * Created on the first getInstance call and then reused.
     */
    static GameData instance;
    static int coins;
    /** 0-4 the roles with their own guns, 5-19 the shop guns; see GameEvent for the stats. */
    public GameEvent[] shopItems = {
        new GameEvent("新兵", 1000, 14, 12, 24, 8),
        new GameEvent("突击兵", 3000, 17, 8, 30, 10),
        new GameEvent("爆破兵", 5000, 24, 13, 22, 8),
        new GameEvent("狙击手", 8000, 30, 18, 60, 6),
        new GameEvent("神武", 0, 30, 6, 45, 12),
        new GameEvent("Mac10", 800, 13, 5, 22, 10),
        new GameEvent("UZI", 1500, 14, 4, 24, 11),
        new GameEvent("MP5", 2500, 16, 5, 30, 10),
        new GameEvent("AK47", 4000, 22, 7, 40, 10),
        new GameEvent("M4A1", 5000, 21, 6, 44, 11),
        new GameEvent("M249", 8000, 20, 4, 40, 13),
        new GameEvent("M870散弹枪", 6000, 34, 16, 16, 6),
        new GameEvent("M60", 10000, 24, 5, 46, 13),
        new GameEvent("SPAS12散弹枪", 9000, 37, 14, 18, 7),
        new GameEvent("AA12散弹枪", 12000, 36, 8, 20, 9),
        new GameEvent("SCAR", 14000, 27, 6, 52, 11),
        new GameEvent("AWP狙击枪", 15000, 38, 21, 67, 5),
        new GameEvent("巴雷特狙击枪", 20000, 40, 19, 67, 6),
        new GameEvent("M134", 25000, 25, 2, 45, 15),
        new GameEvent("毁灭者", 30000, 35, 3, 55, 15),
    };
    /**
     * Sizes fix the stored keys: gunOwned uses gunOwned0 to gunOwned14.
     */
    public boolean[] gunOwned = new boolean[15], roleOwned = new boolean[10], skillOwned = new boolean[5];
    /**
     * These are the values used until load finds saved ones: no role or skill chosen (-1) and 6
     * remaining times.
     */
    public byte gunIndex, roleIndex = -1, skillIndex = -1, remainingTimes = 6, lastFailedLevel, failCount, maxLevel, pvpWinsToday;
    public String playerName = "";
    /**
     * itemCounts is indexed by CardGame.items: 0 random, 1 shield, 2 super weapon.
     */
    public byte[] levelStars = new byte[25], payFlags = new byte[4], itemCounts = new byte[3];
    /** today and firstDay count days; lastRefillTime is in the seconds drawBriefing counts the refill in. */
    public int lastRefillTime, today = day(), firstDay = today, totalScore, totalKills, totalWins, playTime;
    public short loginDays;
    /** Set once the progress was saved: the first run shows the first day's reward. */
    public boolean registered, revived;

    /**
     * Does not call load, so saved values appear only after someone calls load on this object.
     */
    public static GameData getInstance() {
        if (instance == null) instance = new GameData();
        return instance;
    }

    public static void addCoins(int n) { coins += n; }

    public static int getCoins() { return coins; }

    // the local calendar day
    static int day() {
        long now = System.currentTimeMillis();
        // Adding the zone offset before dividing by the 86400000 ms in a day moves the day
        // boundary to local midnight; at UTC+8 the offset is 28800000 ms, so 16:00 UTC already
        // counts as the next day.
        return (int) ((now + TimeZone.getDefault().getOffset(now)) / 86400000L);
    }

    static SharedPreferences prefs() {
        return MainActivity.instance.getSharedPreferences("drio", Context.MODE_PRIVATE);
    }

    /**
     * Several fields fall back to their in-memory value when no key exists, but lastFailedLevel
     * through playTime and revived fall back to 0 or false. A first load therefore keeps the
     * defaults of roleIndex and remainingTimes.
     */
    public void load() {
        SharedPreferences p = prefs();
        // Refreshed on every load, so it is the day of this load rather than of the object's
        // creation.
        today = day();
        registered = p.getBoolean("registered", false);
        // With no saved firstDay, today becomes the first day.
        firstDay = p.getInt("firstDay", today);
        loginDays = (short) p.getInt("loginDays", 0);
        coins = p.getInt("coins", coins);
        playerName = p.getString("playerName", playerName);
        gunIndex = (byte) p.getInt("gunIndex", gunIndex);
        roleIndex = (byte) p.getInt("roleIndex", roleIndex);
        skillIndex = (byte) p.getInt("skillIndex", skillIndex);
        remainingTimes = (byte) p.getInt("remainingTimes", remainingTimes);
        lastRefillTime = p.getInt("lastRefillTime", lastRefillTime);
        lastFailedLevel = (byte) p.getInt("lastFailedLevel", 0);
        failCount = (byte) p.getInt("failCount", 0);
        maxLevel = (byte) p.getInt("maxLevel", 0);
        pvpWinsToday = (byte) p.getInt("pvpWinsToday", 0);
        totalScore = p.getInt("totalScore", 0);
        totalKills = p.getInt("totalKills", 0);
        totalWins = p.getInt("totalWins", 0);
        playTime = p.getInt("playTime", 0);
        revived = p.getBoolean("revived", false);
        get(p, "gunOwned", gunOwned);
        get(p, "roleOwned", roleOwned);
        get(p, "skillOwned", skillOwned);
        get(p, "levelStars", levelStars);
        get(p, "payFlags", payFlags);
        get(p, "itemCounts", itemCounts);
    }

    public void save() {
        // Set in memory too, so the first-day reward check sees it before any reload.
        registered = true;
        SharedPreferences.Editor e = prefs().edit();
        e.putBoolean("registered", true);
        e.putInt("firstDay", firstDay);
        e.putInt("loginDays", loginDays);
        e.putInt("coins", coins);
        e.putString("playerName", playerName);
        e.putInt("gunIndex", gunIndex);
        e.putInt("roleIndex", roleIndex);
        e.putInt("skillIndex", skillIndex);
        e.putInt("remainingTimes", remainingTimes);
        e.putInt("lastRefillTime", lastRefillTime);
        e.putInt("lastFailedLevel", lastFailedLevel);
        e.putInt("failCount", failCount);
        e.putInt("maxLevel", maxLevel);
        e.putInt("pvpWinsToday", pvpWinsToday);
        e.putInt("totalScore", totalScore);
        e.putInt("totalKills", totalKills);
        e.putInt("totalWins", totalWins);
        e.putInt("playTime", playTime);
        e.putBoolean("revived", revived);
        put(e, "gunOwned", gunOwned);
        put(e, "roleOwned", roleOwned);
        put(e, "skillOwned", skillOwned);
        put(e, "levelStars", levelStars);
        put(e, "payFlags", payFlags);
        put(e, "itemCounts", itemCounts);
        // written at once: the game thread saves, and the app may be killed right after
        e.commit();
    }

    /**
     * Each byte is stored under the key plus its index, for example levelStars0 to levelStars24,
     * as an int that get casts back.
     */
    private static void put(SharedPreferences.Editor e, String key, byte[] a) {
        for (int i = 0; i < a.length; i++) e.putInt(key + i, a[i]);
    }

    private static void put(SharedPreferences.Editor e, String key, boolean[] a) {
        for (int i = 0; i < a.length; i++) e.putBoolean(key + i, a[i]);
    }

    /**
     * The element's current value is the default, so a missing key leaves that element unchanged.
     */
    private static void get(SharedPreferences p, String key, byte[] a) {
        for (int i = 0; i < a.length; i++) a[i] = (byte) p.getInt(key + i, a[i]);
    }

    private static void get(SharedPreferences p, String key, boolean[] a) {
        for (int i = 0; i < a.length; i++) a[i] = p.getBoolean(key + i, a[i]);
    }
}
