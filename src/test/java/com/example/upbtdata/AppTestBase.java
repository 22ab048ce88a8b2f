package com.example.upbtdata;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import exchange.Exchange;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Launches ScrollingActivity against the exchange stand-in (stubs/exchange.txt, served on
 * 127.0.0.1 and set as serverUrl) and runs its AsyncTasks, one after another as AsyncTask.execute
 * does, on a background thread that the tests can wait for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String USER = "YOUR_ACCESS_KEY";
    static final String TRADER = "TRADER_ACCESS_KEY";
    static final String MOC = "KRW-MOC";

    Exchange exchange;
    ActivityController<ScrollingActivity> controller;
    ScrollingActivity activity;
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final AtomicInteger pending = new AtomicInteger();

    @Before
    public void startExchange() throws IOException {
        exchange = Exchange.load(Paths.get("stubs/exchange.txt"));
        serverUrl("http://127.0.0.1:" + exchange.start(0));
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            pending.incrementAndGet();
            background.execute(() -> {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
    }

    @After
    public void stopExchange() {
        exchange.stop();
        background.shutdownNow();
    }

    static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ScrollingActivity", Context.MODE_PRIVATE);
    }

    static void serverUrl(String url) {
        preferences().edit().putString("serverUrl", url).commit();
    }

    /** An address on this machine where nothing listens, so that every fetch fails. */
    static String nothingListening() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    /**
     * Opens market KRW-<coin>, whose book the trader fills with the given "side price volume"
     * orders, and gives the user (the app's keys) the given KRW and coins.
     */
    void market(String coin, String krw, String coins, String... orders) {
        exchange.market("KRW-" + coin);
        exchange.account(TRADER, "TRADER_SECRET_KEY", "KRW=100000000", coin + "=1000000");
        exchange.account(USER, "YOUR_SECRET_KEY", "KRW=" + krw, coin + "=" + coins);
        for (String order : orders) {
            String[] w = order.split(" ");
            exchange.place(TRADER, "KRW-" + coin, w[0], w[1], w[2], "limit");
        }
    }

    /** A trade at the given price, the trader taking its own resting order; then 2 ms pass. */
    void trade(String side, String price, String volume) {
        exchange.place(TRADER, MOC, side, price, volume, "limit");
        pause();
    }

    private static void pause() {
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    void launch() {
        controller = Robolectric.buildActivity(ScrollingActivity.class).setup();
        activity = controller.get();
    }

    void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    List<String> texts(int... ids) {
        List<String> list = new ArrayList<>();
        for (int id : ids) list.add(text(id));
        return list;
    }

    void tap(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    void longPress(int id) {
        activity.findViewById(id).performLongClick();
        settle();
    }

    /** Moves Robolectric's clock on, firing the repeats that fall due, and settles. */
    void advance(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        settle();
    }

    /** Waits for the background tasks alone: the results they post stay queued on the main looper. */
    void awaitBackground() {
        long deadline = System.currentTimeMillis() + 20_000;
        while (pending.get() > 0) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("the app's tasks did not finish");
            pause();
        }
    }

    /** Runs the main looper and waits for the background tasks until neither has work left. */
    void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        do {
            main.idle();
            awaitBackground();
        } while (!main.isIdle());
    }
}
