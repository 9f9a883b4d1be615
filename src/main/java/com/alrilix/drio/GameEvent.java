package com.alrilix.drio;

/** SKELETON: a shop item. */
public class GameEvent {
    public String name;
    public int damage, fireDelay, range, capacity, price;
    public int getPrice() { return price; }
}
