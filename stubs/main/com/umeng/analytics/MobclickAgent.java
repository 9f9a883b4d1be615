package com.umeng.analytics;

import android.content.Context;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's event calls (no registry serves that SDK): it prints each event
 * it is given.
 */
public class MobclickAgent {
    public static void onEvent(Context context, String event) {
        System.out.println("analytics: " + event);
    }

    public static void onEvent(Context context, String event, Map<String, String> params) {
        System.out.println("analytics: " + event + " " + params);
    }

    public static void onEventValue(Context context, String event, Map<String, String> params, int value) {
        System.out.println("analytics: " + event + " " + params + " = " + value);
    }
}
