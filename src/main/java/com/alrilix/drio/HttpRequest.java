package com.alrilix.drio;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A request to the game's server: sent on a worker thread, its reply (or null when none came) goes to the listener. */
public class HttpRequest implements Runnable {
    // one worker, so replies come back in the order the requests were made
    static ExecutorService executor;
    // the server address from config.properties and this player's id, sent with every request
    static String server;
    static String playerId;

    final GameListener listener;
    final String params;

    /** Reads the server setting and the player id (made on the first start and kept in the app's storage). */
    public static void init() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(task -> {
                Thread thread = new Thread(task, "HttpRequest");
                thread.setDaemon(true);
                return thread;
            });
        }
        Context context = MainActivity.instance;
        Properties config = new Properties();
        try (InputStream in = context.getAssets().open("config.properties")) {
            config.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        server = config.getProperty("server");
        SharedPreferences prefs = context.getSharedPreferences("server", Context.MODE_PRIVATE);
        playerId = prefs.getString("uid", null);
        if (playerId == null) {
            playerId = UUID.randomUUID().toString();
            prefs.edit().putString("uid", playerId).apply();
        }
    }

    /** params: the call's parameters, such as "&sid=1&cs=[...]". */
    public HttpRequest(GameListener listener, String params) {
        this.listener = listener;
        this.params = params;
        executor.execute(this);
    }

    @Override
    public void run() {
        String reply = null;
        try {
            reply = fetch();
        } catch (Exception e) {
            System.out.println("联网失败:" + e);
        }
        listener.onResponse(reply);
    }

    String fetch() throws Exception {
        // the values (JSON, user text) are URL-encoded; the address already has its own "?app=...".
        // A new parameter starts at "&name=", so a "&" inside the text stays in its value.
        StringBuilder url = new StringBuilder(server);
        for (String pair : (params + "&uid=" + playerId).split("&(?=\\w+=)")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                url.append('&').append(pair, 0, eq + 1)
                        .append(URLEncoder.encode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
