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
