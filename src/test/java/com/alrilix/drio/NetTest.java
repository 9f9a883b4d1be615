package com.alrilix.drio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrilix.drio.server.GameServer;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The online part: HttpRequest with the server stand-in, the replies in GameView, the lobby and the duel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class NetTest extends ViewDriver {
    // a free port of its own, so a game already running on config.properties' port does not clash
    static int port;
    GameServer server;

    @Before
    public void setUp() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = GameServer.start(port);
        Arrays.fill(GameView.flags, (byte) 0);
        GameView.paused = true;
        MainActivity.instance = Robolectric.buildActivity(MainActivity.class).get();
        MainActivity.activity = MainActivity.instance;
        view = new GameView(MainActivity.instance);
        view.surfaceCreated(view.getHolder());
        view.gameData.playerName = "Me";
        HttpRequest.server = HttpRequest.server.replace(":18380/", ":" + port + "/");
    }

    @After
    public void tearDown() {
        server.stop();
        Arrays.fill(GameView.flags, (byte) 0);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue("no reply in time", done.getAsBoolean());
    }

    // another player registers, as their own device would (sid=1, their own id)
    static void register(String uid, String name) throws Exception {
        String cs = URLEncoder.encode("[\"" + name + "\",0,0,0]", "UTF-8");
        try (InputStream in = new URL("http://127.0.0.1:" + port + "/game?app=drio&sid=1&uid=" + uid + "&cs=" + cs).openStream()) {
            in.readAllBytes();
        }
    }

    // state 5 asks for the rank list; done when it is there
    void enterLobby() throws Exception {
        view.lastResponse = null;
        view.setState((byte) 5);
        await(() -> view.requestState == 1 && view.lastResponse != null);
    }

    // the lobby's match button, then frames until the reply has started the duel
    void match() throws Exception {
        tap(500, 400);
        await(() -> view.dataReady);
        for (int i = 0; i < 70 && view.state == 5; i++) {
            view.update();
        }
    }

    @Test
    public void httpRequestRoundTripAndNoConnectionWhenServerStops() throws Exception {
        LinkedBlockingQueue<String> replies = new LinkedBlockingQueue<>();
        GameListener listener = s -> replies.add(s == null ? "null" : s);
        new HttpRequest(listener, "&sid=1&cs=[\"A b&c\",5,2,1]");
        assertEquals("{\"ret\":0,\"mid\":1}", replies.poll(5, TimeUnit.SECONDS));
        new HttpRequest(listener, "&sid=0");
        String rank = replies.poll(5, TimeUnit.SECONDS);
        assertTrue(rank, rank.contains("\"my\":[\"A b&c\",0,1,0]"));
        // no reply: null, and the lobby shows "no connection" (requestState 3)
        server.stop();
        view.setState((byte) 5);
        await(() -> view.requestState == 3);
    }

    @Test
    public void onResponseAppliesEachReply() throws Exception {
        int coins = GameData.getCoins();
        view.onResponse("{\"ret\":0,\"mid\":0,\"rank\":[],\"my\":[\"Me\",90,1,100]}");
        assertEquals(1, view.requestState);
        assertEquals(coins + 100, GameData.getCoins());
        view.onResponse("{\"ret\":0,\"mid\":0,\"rank\":[],\"my\":[\"Me\",90,1,0]}");
        assertEquals(coins + 100, GameData.getCoins());

        // element 0 skipped, no more than the 10 flags
        view.onResponse("{\"ret\":0,\"mid\":3,\"var\":[9,1,2,3,4,5,6,7,8,9,10,11]}");
        assertEquals(10, GameView.flags[9]);
        assertEquals(1, GameView.flags[0]);

        view.onResponse("{\"ret\":0,\"mid\":4,\"arr\":[]}");
        assertTrue(view.dataReady);

        view.onResponse("{\"ret\":0,\"mid\":6,\"value\":0}");
        assertEquals("兑换码验证无效", view.serverMessage);
        view.onResponse("{\"ret\":0,\"mid\":6,\"value\":500}");
        assertEquals(coins + 600, GameData.getCoins());

        GameView.flags[5] = 0;
        view.onResponse("{\"ret\":0,\"mid\":7}");
        assertEquals(1, GameView.flags[5]);
        assertEquals(coins + 900, GameData.getCoins());

        view.requestState = 0;
        view.onResponse("not json");
        assertEquals(0, view.requestState);
    }

    @Test
    public void serverErrorRegistersAndRepeatsTheRequest() throws Exception {
        // not registered yet: sid=0 answers an error, the game registers (sid=1), and the mid 1
        // reply asks for the rank list again
        enterLobby();
        assertEquals("Me", view.lastResponse.getJSONArray("my").getString(0));

        // the same for the switches: the error keeps sid=3, the mid 1 reply repeats it
        view.failedRequest = 0;
        GameView.flags[5] = 7;
        view.onResponse("{\"ret\":2,\"mid\":3}");
        assertEquals(3, view.failedRequest);
        await(() -> GameView.flags[5] == 0);
    }

    @Test
    public void lobbyMatchStartsADuelWithTheServersPlayers() throws Exception {
        register("p2", "Bo");
        register("p3", "Cy");
        register("p4", "Di");
        GameData.addCoins(250 - GameData.getCoins());
        enterLobby();
        match();
        assertEquals(1, view.state);
        assertEquals(1, view.mode);
        assertEquals(150, GameData.getCoins());
        assertEquals(1, view.rivalQueue.size());
        Enemy rival = (Enemy) view.rivalQueue.get(0);
        assertEquals(2, rival.team);
        assertTrue("Bo Cy Di".contains(rival.name));

        // a duel of three: the "3" button, a teammate on team 1 and two rivals
        view.rivalQueue.clear();
        enterLobby();
        tap(600, 360);
        match();
        assertEquals(50, GameData.getCoins());
        assertEquals(3, view.rivalQueue.size());
        assertEquals(1, ((Enemy) view.rivalQueue.get(0)).team);
        assertEquals(2, ((Enemy) view.rivalQueue.get(2)).team);

        // too few coins: the pay tip instead of a request
        enterLobby();
        tap(500, 400);
        assertEquals(0, view.payTip);
        assertTrue(view.delayTimer < 3);
        assertEquals(50, GameData.getCoins());
    }

    @Test
    public void challengeTabFightsTheRankedPlayer() throws Exception {
        register("p2", "Bo");
        GameData.addCoins(100 - GameData.getCoins());
        enterLobby(); // registers "Me" after "Bo": both 0 points, Bo ranks first
        tap(330, 150); // the challenge tab
        assertEquals(2, view.tab);
        tap(340, 380); // row 5: no such player, so no duel and no charge
        assertEquals(5, view.state);
        assertEquals(100, GameData.getCoins());
        tap(340, 230); // row 0
        assertEquals(1, view.mode);
        assertEquals(0, GameData.getCoins());
        assertEquals("Bo", ((Enemy) view.rivalQueue.get(0)).name);
    }

    @Test
    public void duelWinPaysAndRanksWithItsDailyReward() throws Exception {
        enterLobby(); // registers
        GameData.addCoins(-GameData.getCoins());
        // the last rival is out: the player (team 1, 3 lives) wins the duel
        view.mode = 1;
        view.payTip = -1;
        view.player = new Player((byte) 0, (byte) 0, "Me", view, 0, 0, (byte) 1, view.map);
        view.player.lives = 3;
        view.enemies.clear();
        view.enemies.add(view.player);
        view.finishGame();
        assertEquals(130, GameData.getCoins());
        // the server ranks the 130 points sent: first place, a reward once a day
        enterLobby();
        assertEquals(130, view.lastResponse.getJSONArray("my").getInt(1));
        assertEquals(230, GameData.getCoins());
        enterLobby();
        assertEquals(230, GameData.getCoins());
    }
}
