package com.alrilix.drio;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import lzy.tool.Sound;
import lzy.tool.Tool;

/** The game's activity: sets up the screen scale, the toolkit and the sound, then shows the GameView. */
public class MainActivity extends Activity {
    public static MainActivity instance;
    public static Activity activity;
    GameView gameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        activity = this;
        // GameView draws in an 800x480 layout scaled to the real screen
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        GameView.screenWidth = 800;
        GameView.screenHeight = 480;
        GameView.scaleX = metrics.widthPixels / 800f;
        GameView.scaleY = metrics.heightPixels / 480f;
        Tool.init(this);
        Sound.init(this);
        gameView = new GameView(this);

        FrameLayout root = new FrameLayout(this);
        root.addView(gameView);
        root.addView(gameView.dataLoader.field, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);
        gameView.requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        gameView.setBackStage(true);
        Sound.instance.pauseMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameView.setBackStage(false);
        Sound.instance.resumeMusic();
    }

    // keys the focused input field leaves alone (back while typing) still reach the game
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return gameView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
