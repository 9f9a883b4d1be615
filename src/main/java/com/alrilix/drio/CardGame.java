package com.alrilix.drio;

/** SKELETON. */
public class CardGame {
    public boolean visible;
    public byte flipStep, openMode, cardIndex;
    public byte[] items = new byte[6];
    public void pick(byte index) {}
}
