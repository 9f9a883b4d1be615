package com.alrilix.drio;

import android.app.Activity;

/** SKELETON. */
public class MainActivity extends Activity {
    public static MainActivity instance;
    public static Activity activity;
}
