package com.alrilix.drio;

/**
 * One of the 20 shop items: 0-4 the five roles, each with its own gun, 5-19 the shop guns.
 * GameData.shopItems holds them; the shop shows the stats as bars (GameView.updateStatBars) and the
 * fight reads them for the gun a fighter holds (shopItems[gunId]):
 * <ul>
 * <li>damage: how hard a bullet knocks the fighter it hits back (11 weak to 40 strong);</li>
 * <li>fireDelay: frames between two shots (2 fast to 23 slow);</li>
 * <li>range: how far a bullet flies (11 short to 67 far);</li>
 * <li>capacity: bullets carried (up to 15).</li>
 * </ul>
 */
public class GameEvent {
    public String name;
    public int damage, fireDelay, range, capacity, price;

    public GameEvent(String name, int price, int damage, int fireDelay, int range, int capacity) {
        this.name = name;
        this.price = price;
        this.damage = damage;
        this.fireDelay = fireDelay;
        this.range = range;
        this.capacity = capacity;
    }

    /** The price in coins (role 4 is bought with money instead, pay id 3). */
    public int getPrice() { return price; }
}
