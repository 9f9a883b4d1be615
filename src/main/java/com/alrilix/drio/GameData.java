package com.alrilix.drio;

/** SKELETON: contract only, filled by the menus issue. */
public class GameData {
    private static GameData instance;
    public GameEvent[] shopItems = new GameEvent[20];
    public boolean[] gunOwned = new boolean[15], roleOwned = new boolean[10], skillOwned = new boolean[5];
    public byte gunIndex, roleIndex = -1, skillIndex = -1, remainingTimes = 6, lastFailedLevel, failCount, maxLevel, pvpWinsToday;
    public String playerName = "";
    public byte[] levelStars = new byte[25], payFlags = new byte[4], itemCounts = new byte[3];
    public int lastRefillTime, today, firstDay, totalScore, totalKills, totalWins, playTime;
    public short loginDays;
    public boolean registered, revived;
    static int coins;

    public static GameData getInstance() {
        if (instance == null) instance = new GameData();
        return instance;
    }
    public static void addCoins(int n) { coins += n; }
    public static int getCoins() { return coins; }
    public void load() {}
    public void save() {}
}
