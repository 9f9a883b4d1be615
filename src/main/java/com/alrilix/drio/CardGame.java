package com.alrilix.drio;

/** The card game: six face-down cards each hiding a fight item; the picked card's item is won. */
public class CardGame {
    public boolean visible;
    /** 0 before a pick, then the flip animation's step; 10 and on show all faces. */
    public byte flipStep;
    /** 1 hides the offer to buy all six items. */
    public byte openMode;
    /** The card picked last; startLevel sets it back to 1. */
    public byte cardIndex;
    /** The item under each card: an index into GameData.itemCounts (0 random, 1 shield, 2 super weapon). */
    public byte[] items = new byte[6];

    // deals the items under the cards and gives the player the one under the picked card
    public void pick(byte index) {
        for (int i = 0; i < items.length; i++) {
            items[i] = (byte) (Math.random() * 3);
        }
        cardIndex = index;
        GameData data = GameData.getInstance();
        data.itemCounts[items[index]]++;
        data.save();
    }
}
