/*
 * Stands in for the game's server (the online lobby's back end), which is not part of this project.
 * HttpRequest asks GET <server from config.properties>&sid=N[&cs=<JSON array>]&uid=<player id>; each
 * reply is a JSON object with ret (0 done, otherwise an error) and mid (the sid it answers):
 * 0 rank list and own row, 1 register, 2 submit score, 3 switches, 4 duel opponents, 6 redeem code,
 * 7 claim reward. Everything it answers comes from what it was sent, kept in memory while it runs.
 */
package com.alrilix.drio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The game's server stand-in: an HTTP server on 127.0.0.1 that keeps its players in memory. */
public class GameServer {
    // redeem codes and their coins; each player can use a code once
    static final Map<String, Integer> CODES = Map.of("DRIO2014", 500, "ALRILIX", 1000);
    // what sid=3 sends after its element 0 (the version): the client's flags 0-9; flags 5 is the
    // player's own "reward claimed"
    static final int VERSION = 1;
    static final int[] SWITCHES = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    static final int RANK_ROWS = 100;
    // the top 10 get a daily rank reward of 10 coins per place above 11th
    static final int REWARD_PLACES = 10;

    static class Player {
        String name = "";
        int totalScore, kills, wins, skin, gun, coins, playTime;
        // the rank points: the sum of the values sent with sid=2 (a duel's win pay)
        int points;
        long rewardDay = -1;
        boolean claimed;
        String claimText;
        final Set<String> usedCodes = new HashSet<>();
    }

    final HttpServer http;
    // by player id, in the order they registered (the tie-break of the rank list)
    final Map<String, Player> players = new LinkedHashMap<>();

    GameServer(HttpServer http) {
        this.http = http;
    }

    public static GameServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        GameServer server = new GameServer(http);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            reply = answer(query(exchange.getRequestURI().getRawQuery()));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    synchronized JSONObject answer(Map<String, String> query) throws JSONException {
        int sid;
        try {
            sid = Integer.parseInt(query.get("sid"));
        } catch (NumberFormatException e) {
            return error(-1, 1, "no sid");
        }
        String uid = query.get("uid");
        if (uid == null || uid.isEmpty()) {
            return error(sid, 1, "no player id");
        }
        try {
            JSONArray cs = new JSONArray(query.getOrDefault("cs", "[]"));
            Player me = players.get(uid);
            if (sid == 1) {
                if (me == null) {
                    me = new Player();
                    players.put(uid, me);
                }
                me.name = name(cs.getString(0));
                me.totalScore = cs.getInt(1);
                me.kills = cs.getInt(2);
                me.wins = cs.getInt(3);
                return ok(sid);
            }
            if (me == null) {
                return error(sid, 2, "not registered");
            }
            switch (sid) {
            case 0:
                return rank(me);
            case 2: {
                int value = cs.getInt(6);
                if (value < 0) {
                    return error(sid, 1, "negative score");
                }
                me.name = name(cs.getString(0));
                me.totalScore = cs.getInt(1);
                me.kills = cs.getInt(2);
                me.wins = cs.getInt(3);
                me.skin = cs.getInt(4);
                me.gun = cs.getInt(5);
                me.points += value;
                me.coins = cs.getInt(7);
                me.playTime = cs.getInt(8);
                return ok(sid);
            }
            case 3: {
                JSONArray var = new JSONArray().put(VERSION);
                for (int i = 0; i < SWITCHES.length; i++) {
                    var.put(i == 5 ? (me.claimed ? 1 : 0) : SWITCHES[i]);
                }
                return ok(sid).put("var", var);
            }
            case 4:
                return opponents(uid, cs.getInt(0));
            case 6: {
                String code = cs.getString(0).trim();
                int coins = CODES.getOrDefault(code, 0);
                if (coins > 0 && !me.usedCodes.add(code)) {
                    coins = 0;
                }
                return ok(sid).put("value", coins);
            }
            case 7:
                if (me.claimed) {
                    return error(sid, 4, "reward already claimed");
                }
                me.claimed = true;
                me.claimText = cs.optString(0);
                return ok(sid);
            default:
                return error(sid, 1, "unknown sid");
            }
        } catch (JSONException e) {
            return error(sid, 1, "bad cs: " + e.getMessage());
        }
    }

    // rank: [name, points, skin, gun] of the first RANK_ROWS; my: [name, points, rank, reward]
    JSONObject rank(Player me) throws JSONException {
        List<Player> order = new ArrayList<>(players.values());
        order.sort((a, b) -> b.points - a.points);
        JSONArray rows = new JSONArray();
        for (int i = 0; i < order.size() && i < RANK_ROWS; i++) {
            Player p = order.get(i);
            rows.put(new JSONArray().put(p.name).put(p.points).put(p.skin).put(p.gun));
        }
        int place = order.indexOf(me) + 1;
        int reward = 0;
        long today = LocalDate.now().toEpochDay();
        if (place <= REWARD_PLACES && me.points > 0 && me.rewardDay != today) {
            reward = (REWARD_PLACES + 1 - place) * 10;
            me.rewardDay = today;
        }
        JSONArray my = new JSONArray().put(me.name).put(me.points).put(place).put(reward);
        return ok(0).put("rank", rows).put("my", my);
    }

    // count 1: one rival; count 3: a teammate and two rivals; each [name, skin, gun], drawn from
    // the other registered players (again from the start when there are fewer)
    JSONObject opponents(String uid, int count) throws JSONException {
        if (count != 1 && count != 3) {
            return error(4, 1, "a duel is of 1 or 3");
        }
        List<Player> others = new ArrayList<>();
        for (Map.Entry<String, Player> entry : players.entrySet()) {
            if (!entry.getKey().equals(uid)) {
                others.add(entry.getValue());
            }
        }
        if (others.isEmpty()) {
            return error(4, 3, "no other players");
        }
        Collections.shuffle(others);
        JSONArray arr = new JSONArray();
        for (int i = 0; i < count; i++) {
            Player p = others.get(i % others.size());
            arr.put(new JSONArray().put(p.name).put(p.skin).put(p.gun));
        }
        return ok(4).put("arr", arr);
    }

    // the client URL-encodes the nickname (Tool.toHttpString); a name that is not encoded stays as it is
    static String name(String sent) {
        try {
            return URLDecoder.decode(sent, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return sent;
        }
    }

    static JSONObject ok(int mid) throws JSONException {
        return new JSONObject().put("ret", 0).put("mid", mid);
    }

    static JSONObject error(int mid, int ret, String message) throws JSONException {
        return new JSONObject().put("ret", ret).put("mid", mid).put("msg", message);
    }
}
