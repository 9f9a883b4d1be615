package com.alrilix.drio;

/** SKELETON. */
public class BlockedWords {
    public static String[] words = {};
}
