package com.umeng.analytics.game;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's game calls (no registry serves that SDK): it prints each event it
 * is given.
 */
public class UMGameAgent {
    public static void startLevel(String level) {
        System.out.println("analytics: start " + level);
    }

    public static void finishLevel(String level) {
        System.out.println("analytics: finish " + level);
    }

    public static void failLevel(String level) {
        System.out.println("analytics: fail " + level);
    }

    public static void onKillProcess(Context context) {
        System.out.println("analytics: exit");
    }
}
