package com.example.upbtdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import exchange.Exchange.Order;

import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

/** Sale, Up, Down and Show against the exchange stand-in, and the rules of Trading. */
public class TradingTest extends AppTestBase {
    private static final String[] WIDE_BOOK = {"ask 103 30000", "ask 104 10000", "bid 101 25000", "bid 100 40000"};

    /** The user's open orders on the market as "side price volume", volumes to two places. */
    private List<String> own(String market) {
        List<String> list = new ArrayList<>();
        for (Order o : exchange.openOrders(USER, market))
            list.add(o.side + " " + o.price.stripTrailingZeros().toPlainString() + " "
                    + o.remaining.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
        return list;
    }

    private String money(String currency) {
        return exchange.balance(USER, currency).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    /** Types coin, mode, btm, max and Bottom, taps Sale for one pass, and stops the repeats. */
    private void onePass(String coin, String mode1, String mode2, String btm, String max, String bottom) {
        launch();
        type(R.id.CoinName, coin);
        type(R.id.mode1, mode1);
        type(R.id.mode2, mode2);
        type(R.id.btm, btm);
        type(R.id.max, max);
        type(R.id.Bottom, bottom);
        tap(R.id.btnSale);
        longPress(R.id.btnSale);
    }

    @Test
    public void saleSavesTheSettingsAndTradesNowAndEveryMsecondsUntilALongPress() {
        launch();
        type(R.id.btm, "100");
        type(R.id.Mseconds, "4");
        tap(R.id.btnSale);

        // btm on the outer bid: a quarter of the value is bid at the inner bid.
        assertEquals(List.of("bid 101 2462.87"), own(MOC));
        assertEquals("751250", money("KRW"));
        assertEquals("주문 : bid : 101 : 2462.871287128713", text(R.id.msg));
        assertEquals("1", text(R.id.acount));
        String[] keys = {"coin", "msec", "mode1", "mode2", "btm", "max", "Bottom"};
        String[] saved = {"MOC", "4", "1", "0", "100", "100", "9.99"};
        for (int i = 0; i < keys.length; i++) assertEquals(saved[i], preferences().getString(keys[i], null));

        advance(Duration.ofSeconds(4));
        assertEquals("2", text(R.id.acount));
        assertEquals(List.of("bid 101 2462.87"), own(MOC));

        longPress(R.id.btnSale);
        assertEquals("", text(R.id.acount));
        advance(Duration.ofSeconds(4));
        assertEquals("", text(R.id.acount));
    }

    @Test
    public void saleShowsTheExchangesErrorWhenTheBalanceCannotCoverAnOrder() {
        launch();
        type(R.id.btm, "100");
        activity.findViewById(R.id.btnSale).performClick();
        awaitBackground();
        // Between the pass's fetches and its order, the user spends the KRW elsewhere.
        exchange.place(USER, MOC, "bid", "100", "9000", "limit");
        settle();
        assertTrue(text(R.id.msg), text(R.id.msg).startsWith("주문: {\"error\":{\"name\":\"insufficient_funds_bid\""));
        assertEquals(List.of("bid 100 9000"), own(MOC));
    }

    @Test
    public void saleReportsAFailedFetchOnTheScreensThread() throws IOException {
        String url = nothingListening();
        serverUrl(url);
        launch();
        List<String> shown = new ArrayList<>();
        TextView msg = activity.findViewById(R.id.msg);
        msg.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                shown.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "off the main thread: ") + s);
            }
        });
        tap(R.id.btnSale);
        String failed = "java.net.ConnectException: Failed to connect to /" + url.substring("http://".length());
        assertEquals(List.of("GetMyAsset : " + failed, "자산조회 : ", "호가조회 : ", "GetMyOrder : " + failed, "주문조회 : ",
                "GetVolume : " + failed, "체결조회 : "), shown);
        assertEquals("1", text(R.id.acount));
    }

    @Test
    public void aRecreatedScreenLeavesNoPassRunningBehindIt() {
        launch();
        tap(R.id.btnSale);
        ScrollingActivity old = activity;
        activity = controller.recreate().get();
        settle();
        advance(Duration.ofSeconds(5));
        assertEquals("1", ((TextView) old.findViewById(R.id.acount)).getText().toString());
    }

    @Test
    public void upMovesTheFirstInnerAskOutAndStepsBtmUp() {
        market("UP", "1000000", "3000", WIDE_BOOK);
        exchange.place(USER, "KRW-UP", "ask", "103", "1000", "limit");
        onePass("UP", "1", "0", "100", "100", "9.99");
        assertEquals(List.of("ask 103 1000"), own("KRW-UP"));

        tap(R.id.btnUp);
        assertEquals(List.of("ask 104 1000"), own("KRW-UP"));
        assertEquals("101.0", text(R.id.btm));
        assertEquals("101.0", preferences().getString("btm", null));
    }

    @Test
    public void downThinsTheInnerBidsMovesTheAsksInAndStepsBtmDown() {
        market("DN", "1000000", "3000", WIDE_BOOK);
        exchange.place(USER, "KRW-DN", "ask", "104", "1000", "limit");
        for (String volume : new String[]{"100", "200", "300"}) exchange.place(USER, "KRW-DN", "bid", "101", volume, "limit");
        onePass("DN", "1", "0", "101", "100", "9.99");

        tap(R.id.btnDown);
        // Three own bids on the inner bid: the first two go.
        assertEquals(List.of("bid 101 300", "ask 103 1000"), own("KRW-DN"));
        assertEquals("100.0", text(R.id.btm));
        assertEquals("100.0", preferences().getString("btm", null));
    }

    @Test
    public void showStopsTheRepeatsAndListsTheStatisticsAndOwnOrders() {
        market("SH", "1000000", "3000", WIDE_BOOK);
        exchange.place(USER, "KRW-SH", "ask", "104", "1000", "limit");
        exchange.place(USER, "KRW-SH", "bid", "101", "100", "limit");
        exchange.place(TRADER, "KRW-SH", "bid", "103", "500", "limit");
        exchange.place(TRADER, "KRW-SH", "ask", "101", "200", "limit");
        launch();
        type(R.id.CoinName, "SH");
        type(R.id.btm, "100");
        tap(R.id.btnSale);
        tap(R.id.btnAuto);

        tap(R.id.btnShow);
        assertEquals(List.of("", ""), texts(R.id.acount, R.id.count));
        assertEquals(List.of("1 : 1", "mean", "volume", ""), texts(R.id.Pric1, R.id.Pric2, R.id.Pric3, R.id.Pric4));
        assertEquals(List.of("10,125", "500.0", "2.500"), texts(R.id.Tick12, R.id.Tick13, R.id.Tick14));
        assertEquals(List.of("16,225", "200.0"), texts(R.id.Tick22, R.id.Tick23));
        assertEquals(List.of("104.0", "1,000", "", "11,000"), texts(R.id.Price1, R.id.Bal1, R.id.Trade1, R.id.Remain1));
        assertEquals(List.of("101.0", "100.0", ""), texts(R.id.Price2, R.id.Bal2, R.id.Trade2));
        assertEquals("", text(R.id.Price3));
        advance(Duration.ofMinutes(5));
        assertEquals(List.of("", ""), texts(R.id.acount, R.id.count));
    }

    @Test
    public void anOwnOrderIgnoresTheTradesBeforeItEvenAtTwelveOClock() throws InterruptedException {
        // Local time in the 12 o'clock hour, which a 12-hour pattern reads as 0 o'clock.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        try {
            market("NOON", "1000000", "0", WIDE_BOOK);
            exchange.place(TRADER, "KRW-NOON", "ask", "101", "200", "limit");
            // created_at has whole seconds: the own bid comes in the next one.
            Thread.sleep(1000 - System.currentTimeMillis() % 1000 + 10);
            exchange.place(USER, "KRW-NOON", "bid", "101", "100", "limit");
            onePass("NOON", "1", "0", "100", "100", "9.99");
            tap(R.id.btnShow);
            // The book's 24,900 at 101, with no trade after the bid taken off.
            assertEquals(List.of("101.0", "100.0", "24,900"), texts(R.id.Price1, R.id.Bal1, R.id.Remain1));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theValueIsCappedAtMaxTimesTenThousand() {
        exchange.account(USER, "YOUR_SECRET_KEY", "KRW=3000000");
        onePass("MOC", "1", "0", "100", "100", "9.99");
        // A quarter of 1,000,000, not of the 3,000,000 held.
        assertEquals(List.of("bid 101 2462.87"), own(MOC));
    }

    @Test
    public void buysSplitIntoQuartersWithTheRestAndHoldingsSellAtTheInnerAsk() {
        exchange.account(USER, "YOUR_SECRET_KEY", "KRW=900000", "MOC=1000");
        onePass("MOC", "1", "2", "100", "100", "9.99");
        // mode2 2 allows three quarters: 750,000 less the 101,000 held gives two full orders and a rest.
        assertEquals(List.of("ask 102 1000", "bid 101 2462.87", "bid 101 2462.87", "bid 101 1467.87"), own(MOC));
    }

    @Test
    public void aBalancedBookSellsInQuartersAtTheInnerAskAndModeThreeAlsoBuys() {
        exchange.account(USER, "YOUR_SECRET_KEY", "KRW=0", "MOC=100");
        onePass("MOC", "2", "0", "10", "100", "9.99");
        assertEquals(List.of("ask 102 25", "ask 102 25", "ask 102 25", "ask 102 25"), own(MOC));

        market("BUY", "1000000", "0", "ask 102 20000", "ask 103 30000", "bid 101 25000", "bid 100 40000");
        onePass("BUY", "3", "0", "10", "100", "9.99");
        assertEquals(List.of("bid 101 2462.87", "bid 101 2462.87"), own("KRW-BUY"));
    }

    @Test
    public void aThinInnerBidSellsEverythingAtMarket() {
        exchange.account(USER, "YOUR_SECRET_KEY", "KRW=0", "MOC=100");
        trade("ask", "101", "24000");
        onePass("MOC", "2", "0", "10", "100", "9.99");
        assertEquals("0", money("MOC"));
        assertEquals("10100", money("KRW"));
    }

    @Test
    public void anInnerBidBelowBottomCancelsAllAndSellsAtMarket() {
        exchange.account(USER, "YOUR_SECRET_KEY", "KRW=100000", "MOC=1000");
        exchange.place(USER, MOC, "bid", "100", "100", "limit");
        onePass("MOC", "1", "0", "100", "100", "101.5");
        assertEquals(List.of(), own(MOC));
        assertEquals("0", money("MOC"));
        assertEquals("201000", money("KRW"));
        assertEquals("", text(R.id.acount));
    }

    @Test
    public void aStrongInnerBidMovesBtmUpToIt() {
        trade("bid", "102", "15000");
        onePass("MOC", "1", "0", "10.0", "100", "9.99");
        assertEquals("101", text(R.id.btm));
        assertEquals(List.of(), own(MOC));
    }
}
