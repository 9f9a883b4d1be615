package com.alrilix.drio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import com.alrilix.drio.server.GameServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.BindException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * Stands in for a phone (none runs here): runs the app under Robolectric on an 800x480 screen,
 * gives GameView's SurfaceView a surface that draws into a Bitmap, starts the server stand-in, and
 * plays touches, keys and typing as a player would. Tests extend it; Play runs a script with it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = Device.Screen.class)
public abstract class Device {
    static final int WIDTH = 800, HEIGHT = 480;

    ActivityController<MainActivity> app;
    MainActivity activity;
    GameView view;
    GameServer server;
    int dialogsSeen, toastsSeen;
    final List<Intent> started = new ArrayList<>();
    long downTime;

    /** The SurfaceView's holder: a frame is drawn into a back Bitmap and becomes the screen when posted. */
    public static class Surface implements SurfaceHolder {
        final List<Callback> callbacks = new ArrayList<>();
        final Bitmap back = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        final Bitmap screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        volatile boolean valid;

        Surface() {
            screen.eraseColor(0xff000000);
        }

        public void addCallback(Callback callback) { callbacks.add(callback); }
        public void removeCallback(Callback callback) { callbacks.remove(callback); }
        public boolean isCreating() { return false; }
        public void setType(int type) {}
        public void setFixedSize(int width, int height) {}
        public void setSizeFromLayout() {}
        public void setFormat(int format) {}
        public void setKeepScreenOn(boolean screenOn) {}
        public Canvas lockCanvas() { return lockCanvas(null); }
        public Rect getSurfaceFrame() { return new Rect(0, 0, WIDTH, HEIGHT); }
        public android.view.Surface getSurface() { return null; }

        // as on a phone: no canvas while there is no surface
        public Canvas lockCanvas(Rect dirty) {
            return valid ? new Canvas(back) : null;
        }

        public void unlockCanvasAndPost(Canvas canvas) {
            synchronized (screen) {
                new Canvas(screen).drawBitmap(back, 0, 0, null);
            }
        }

        void create() {
            valid = true;
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.surfaceCreated(this);
                callback.surfaceChanged(this, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
            }
        }

        void destroy() {
            for (Callback callback : new ArrayList<>(callbacks)) callback.surfaceDestroyed(this);
            valid = false;
        }
    }

    /** Gives every SurfaceView a Surface. */
    @Implements(SurfaceView.class)
    public static class Screen extends ShadowSurfaceView {
        final Surface surface = new Surface();

        @Implementation
        protected SurfaceHolder getHolder() {
            return surface;
        }
    }

    @Before
    public void switchOn() throws IOException, IllegalAccessException {
        Properties config = new Properties();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("config.properties")) {
            config.load(in);
        }
        try {
            server = GameServer.start(URI.create(config.getProperty("server")).getPort());
        } catch (BindException e) {
            say("server: the port is taken, using the server already there");
        }
        launch();
    }

    @After
    public void switchOff() {
        endProcess();
        if (server != null) server.stop();
    }

    /** Starts the app as a new process would: created, resumed, then its surface. */
    void launch() throws IllegalAccessException {
        // a new process: GameData's statics (the instance, the coins) are empty until it loads
        for (Field field : GameData.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                field.setAccessible(true);
                field.set(null, field.getType().isPrimitive() ? Array.get(Array.newInstance(field.getType(), 1), 0) : null);
            }
        }
        GameView.paused = false;
        app = Robolectric.buildActivity(MainActivity.class).setup();
        activity = app.get();
        view = activity.gameView;
        surface().create();
        idle();
    }

    Surface surface() {
        return ((Screen) Shadow.extract(view)).surface;
    }

    /** Home button: the app goes to the background. */
    void background() {
        app.pause();
        surface().destroy();
        app.stop();
    }

    void foreground() {
        app.restart().resume();
        surface().create();
        idle();
    }

    /** The process ends: the activity is closed if it is still open, its game thread stops. */
    @SuppressWarnings("deprecation")
    void endProcess() {
        if (!activity.isDestroyed()) close();
        sleep(200);
        // Thread.stop is what stands in for the process being killed (Java 17)
        view.gameThread.stop();
    }

    void close() {
        app.pause();
        surface().destroy();
        app.stop().destroy();
    }

    /** Quit and start again on the same saved data. */
    void restart() throws IllegalAccessException {
        endProcess();
        launch();
    }

    /** Lets the game loop run n frames; the main thread meanwhile runs the messages sent to it. */
    void frames(int n) {
        long end = GameView.frameCount + n;
        while (GameView.frameCount < end && !GameView.paused && view.gameThread.isAlive()) {
            idle();
            sleep(5);
        }
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        if (activity.isFinishing() && !activity.isDestroyed()) {
            close();
            say("app finished");
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        while (dialogsSeen < dialogs.size()) say("dialog: " + text(dialogs.get(dialogsSeen++)));
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            say("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(intent);
            say("started: " + intent.getAction() + " " + intent.getData());
        }
    }

    String text(Dialog dialog) {
        if (!(dialog instanceof AlertDialog)) return String.valueOf(((ShadowDialog) Shadow.extract(dialog)).getTitle());
        ShadowAlertDialog shadow = Shadow.extract(dialog);
        StringBuilder text = new StringBuilder().append(shadow.getTitle());
        if (shadow.getMessage() != null && shadow.getMessage().length() > 0) text.append(" / ").append(shadow.getMessage());
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            TextView button = ((AlertDialog) dialog).getButton(which);
            if (button != null && button.getVisibility() == View.VISIBLE) text.append(" [").append(button.getText()).append("]");
        }
        return text.toString();
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
        frames(2);
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A touch of one finger (pointer 0) or of two, the second (pointer 1) at (x2, y2). */
    void touch(int action, float x, float y, float x2, float y2) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x : x2;
            coords[i].y = i == 0 ? y : y2;
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    static final float STICK_X = 140, STICK_Y = 380, FIRE_X = 722, FIRE_Y = 409;

    /**
     * Plays a fight for up to n frames, or until it stops for its end, a pause or an offer, as a
     * player watching the screen would: the left thumb on the joystick walks towards the nearest
     * fighter of the other side, jumps (up) and drops (down) to its floor and steers back to a
     * platform after a knock; the right thumb holds fire while that fighter is on the same floor
     * and in range.
     */
    void fight(int n) {
        boolean firing = false;
        touch(MotionEvent.ACTION_DOWN, STICK_X, STICK_Y);
        for (long end = GameView.frameCount + n; GameView.frameCount < end && view.state == GameView.GAME_GAMING
                && view.phase == 0 && view.payTip < 0 && !view.dialogVisible && view.player.lives >= 0; ) {
            Player me = view.player;
            float[] stick = steer(me);
            boolean fire = stick[2] != 0;
            touch(MotionEvent.ACTION_MOVE, STICK_X + stick[0] * 50, STICK_Y - stick[1] * 50, FIRE_X, FIRE_Y);
            if (fire != firing) {
                touch(fire ? MotionEvent.ACTION_POINTER_2_DOWN : MotionEvent.ACTION_POINTER_2_UP, STICK_X, STICK_Y, FIRE_X, FIRE_Y);
                firing = fire;
            }
            frames(1);
        }
        if (firing) touch(MotionEvent.ACTION_POINTER_2_UP, STICK_X, STICK_Y, FIRE_X, FIRE_Y);
        touch(MotionEvent.ACTION_UP, STICK_X, STICK_Y);
    }

    /** What the player does this frame: {stick x (-1 to 1), stick y (1 up, -1 down), fire (1 or 0)}. */
    float[] steer(Player me) {
        float[] stick = new float[3];
        if (me.currentAction != Player.IN_PLAY) return stick;
        byte[][] tiles = me.map.tiles;
        boolean jumpFree = !me.pressed;
        if (!me.onGround && !GameAssets.floorBelow(tiles, me.posX, me.posY)) {
            // knocked out over the drop: back to the nearest platform, jumping as it falls
            stick[0] = Math.signum(GameAssets.nearestPlatformX(tiles, me.posX) - me.posX);
            stick[1] = me.velocityY > 0 && jumpFree ? 1 : 0;
            return stick;
        }
        Player foe = null;
        for (Object o : view.enemies) {
            Player other = (Player) o;
            if (other.team != me.team && other.currentAction == Player.IN_PLAY && !other.isHidden()
                    && (foe == null || Math.abs(other.posX - me.posX) + Math.abs(other.posY - me.posY)
                            < Math.abs(foe.posX - me.posX) + Math.abs(foe.posY - me.posY))) {
                foe = other;
            }
        }
        float dx = (foe == null ? GameAssets.mapWidth / 2f : foe.posX) - me.posX;
        float dy = foe == null ? 0 : foe.posY - me.posY;
        float range = me.gun().range * Hint.SPEED;
        if (Math.abs(dy) >= 40) {
            stick[0] = Math.abs(dx) > 10 ? Math.signum(dx) : 0;
            if (dy < 0 && me.onGround && Math.abs(dx) < 120 && jumpFree) stick[1] = 1;
            else if (dy > 0 && Math.abs(dx) < 80) stick[1] = -1;
        } else if (foe != null) {
            // close in on the side nearer the middle, so that the hits push it towards an edge
            float side = Math.signum(GameAssets.mapWidth / 2f - foe.posX);
            float to = foe.posX + (side == 0 ? -1 : side) * 70 - me.posX;
            if (Math.abs(to) > 20) stick[0] = Math.signum(to);
            if (Math.signum(to) == Math.signum(dx) && Math.abs(dx) < 100 && me.onGround && jumpFree) stick[1] = 1;
            if (stick[0] == 0 && me.facing != Math.signum(dx)) stick[0] = Math.signum(dx) * 0.2f;
            stick[2] = Math.abs(dx) < range && me.facing == Math.signum(dx) ? 1 : 0;
        } else {
            stick[0] = Math.abs(dx) > 40 ? Math.signum(dx) : 0;
        }
        // never walks off an edge
        float ahead = me.posX + stick[0] * 30;
        if (me.onGround && stick[1] == 0 && !GameAssets.solid(tiles, me.floor, ahead) && !GameAssets.floorBelow(tiles, ahead, me.posY)) {
            stick[0] = me.facing == Math.signum(dx) ? 0 : stick[0] * 0.2f;
        }
        return stick;
    }

    Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    void back() {
        Dialog dialog = shownDialog();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog != null) dialog.dispatchKeyEvent(key);
            else activity.dispatchKeyEvent(key);
        }
        frames(2);
    }

    /** Types into the focused input, in place of its selection, then presses the keyboard's done. */
    void type(String text) {
        Dialog dialog = shownDialog();
        EditText field = (EditText) (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView().findFocus();
        int start = Math.min(field.getSelectionStart(), field.getSelectionEnd());
        int end = Math.max(field.getSelectionStart(), field.getSelectionEnd());
        field.getText().replace(Math.max(start, 0), Math.max(end, 0), text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        frames(2);
    }

    void press(int which) {
        ((AlertDialog) shownDialog()).getButton(which).performClick();
        frames(2);
    }

    /** The screen as a PNG: the last frame posted, with the input field and a dialog over it. */
    File shot(String name) throws IOException {
        Bitmap picture;
        synchronized (surface().screen) {
            picture = surface().screen.copy(Bitmap.Config.ARGB_8888, true);
        }
        Canvas canvas = new Canvas(picture);
        EditText field = view.dataLoader.field;
        if (field.getVisibility() == View.VISIBLE) drawOver(canvas, field, field.getLeft(), field.getTop());
        Dialog dialog = shownDialog();
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            drawOver(canvas, window, (WIDTH - window.getWidth()) / 2, (HEIGHT - window.getHeight()) / 2);
        }
        File file = new File(System.getProperty("shots", "target/shots"), name + ".png");
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream png = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        return file;
    }

    static void drawOver(Canvas canvas, View view, int x, int y) {
        canvas.save();
        canvas.translate(x, y);
        view.draw(canvas);
        canvas.restore();
    }

    /** Runs one script line. */
    void run(String line) throws Exception {
        String[] word = line.trim().split("\\s+", 2);
        String arg = word.length > 1 ? word[1] : "";
        String[] xy = arg.split("\\s+");
        switch (word[0]) {
        case "tap": tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])); break;
        case "down": touch(MotionEvent.ACTION_DOWN, Float.parseFloat(xy[0]), Float.parseFloat(xy[1])); break;
        case "move": touch(MotionEvent.ACTION_MOVE, Float.parseFloat(xy[0]), Float.parseFloat(xy[1])); break;
        case "up": touch(MotionEvent.ACTION_UP, Float.parseFloat(xy[0]), Float.parseFloat(xy[1])); break;
        case "wait": frames(Integer.parseInt(arg)); break;
        case "back": back(); break;
        case "type": type(arg); break;
        case "ok": press(AlertDialog.BUTTON_POSITIVE); break;
        case "cancel": press(AlertDialog.BUTTON_NEGATIVE); break;
        case "shot": say("saved " + shot(arg)); break;
        case "restart": restart(); break;
        case "fight": fight(Integer.parseInt(arg)); break;
        case "home": background(); break;
        case "resume": foreground(); break;
        default: throw new IllegalArgumentException("unknown command: " + line);
        }
    }

    static void say(String text) {
        System.out.println(text);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
