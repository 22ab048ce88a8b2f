package com.example.upbtdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** Hoga, Tick, Auto and Alarm against the exchange stand-in. */
public class MarketWatchTest extends AppTestBase {
    private static final int[] PRICES = {R.id.Price1, R.id.Price2, R.id.Price3, R.id.Price4};
    private static final int[] BALS = {R.id.Bal1, R.id.Bal2, R.id.Bal3, R.id.Bal4};
    private static final int[] ROW1 = {R.id.Tick11, R.id.Tick12, R.id.Tick13, R.id.Tick14};
    private static final int[] ROW2 = {R.id.Tick21, R.id.Tick22, R.id.Tick23, R.id.Tick24};
    private static final int[] ROW3 = {R.id.Tick31, R.id.Tick32, R.id.Tick33, R.id.Tick34};
    private static final int[] TRADES = {R.id.Trade1, R.id.Trade2, R.id.Trade3, R.id.Trade4};
    private static final int[] REMAINS = {R.id.Remain1, R.id.Remain2, R.id.Remain3, R.id.Remain4};

    private ShadowSoundPool sound() {
        return shadowOf((SoundPool) ReflectionHelpers.getField(activity, "mySound"));
    }

    private boolean rang() {
        boolean played = sound().wasResourcePlayed(R.raw.alarm);
        sound().clearPlayed();
        return played;
    }

    @Test
    public void hogaStopsTheTicksAndShowsAndSavesTheInnerTwoUnitsOfEachSide() {
        launch();
        tap(R.id.btnAuto);
        assertEquals("1", text(R.id.count));

        tap(R.id.btnHoga);

        assertEquals(List.of("103.0", "102.0", "101.0", "100.0"), texts(PRICES));
        assertEquals(List.of("30,000", "20,000", "25,000", "40,000"), texts(BALS));
        assertEquals(List.of("", "", "", ""), texts(R.id.count, R.id.Pric1, R.id.Tick11, R.id.Remain1));
        assertEquals("102.0", preferences().getString("price2", ""));
        assertEquals("40,000", preferences().getString("bal4", ""));
        long orderTime = preferences().getLong("orderTime", 0);
        assertTrue(Math.abs(System.currentTimeMillis() - orderTime) < 60_000);
        advance(Duration.ofMinutes(5));
        assertEquals("", text(R.id.count));
    }

    @Test
    public void hogaWithoutACoinFetchesNothing() throws IOException {
        serverUrl(nothingListening());
        launch();
        type(R.id.CoinName, "");
        tap(R.id.btnHoga);
        assertEquals(List.of("", "", "", ""), texts(BALS));
        assertEquals("", preferences().getString("coin", null));
    }

    @Test
    public void tickFillsTheNextRowWithTheTradesAtTheSnapshotPrices() {
        launch();
        tap(R.id.btnHoga);
        trade("bid", "102", "500");
        trade("ask", "101", "300");

        tap(R.id.btnTick);
        assertEquals(List.of("103.0", "102.0", "101.0", "100.0"), texts(R.id.Pric1, R.id.Pric2, R.id.Pric3, R.id.Pric4));
        assertEquals(List.of("", "500.0", "300.0", ""), texts(ROW1));
        assertEquals(List.of("", "500.0", "300.0", ""), texts(TRADES));
        assertEquals(List.of("30,000", "19,500", "24,700", "40,000"), texts(REMAINS));

        trade("bid", "102", "250");
        trade("ask", "101", "700");
        tap(R.id.btnTick);
        assertEquals(List.of("", "500.0", "300.0", ""), texts(ROW1));
        assertEquals(List.of("", "250.0", "700.0", ""), texts(ROW2));
        assertEquals(List.of("", "750.0", "1,000", ""), texts(TRADES));
        assertEquals(List.of("30,000", "19,250", "24,000", "40,000"), texts(REMAINS));
    }

    @Test
    public void afterThreeWindowsTheRowsMoveUp() {
        launch();
        tap(R.id.btnHoga);
        for (String volume : new String[]{"10", "20", "30", "40"}) {
            trade("bid", "102", volume);
            tap(R.id.btnTick);
        }
        assertEquals("20.00", text(R.id.Tick12));
        assertEquals("30.00", text(R.id.Tick22));
        assertEquals("40.00", text(R.id.Tick32));
        assertEquals("100.0", text(R.id.Trade2));
    }

    @Test
    public void autoRepeatsEveryMinutesAndALongPressRecountsSinceTheSnapshot() {
        launch();
        tap(R.id.btnHoga);
        type(R.id.Minutes, "2");
        trade("bid", "102", "100");
        tap(R.id.btnAuto);
        assertEquals("1", text(R.id.count));
        assertEquals("2", preferences().getString("min", ""));
        assertEquals("100.0", text(R.id.Tick12));

        trade("bid", "102", "50");
        advance(Duration.ofMinutes(2));
        assertEquals("2", text(R.id.count));
        assertEquals("50.00", text(R.id.Tick22));
        assertEquals("150.0", text(R.id.Trade2));

        longPress(R.id.btnAuto);
        assertEquals("", text(R.id.count));
        assertEquals(List.of("", "150.0", "", ""), texts(ROW1));
        assertEquals(List.of("", "", "", ""), texts(ROW2));
        assertEquals("150.0", text(R.id.Trade2));
        assertEquals("19,850", text(R.id.Remain2));
        advance(Duration.ofMinutes(2));
        assertEquals("", text(R.id.count));
        assertEquals("", text(R.id.Tick22));
    }

    @Test
    public void alarmPollsEveryMsecondsAndRingsOnceAWatchedSizeFallsToItsValue() {
        launch();
        tap(R.id.btnHoga);
        type(R.id.Mseconds, "3");
        type(R.id.Alarm2, "19000");

        tap(R.id.btnAlarm);
        assertEquals("1", text(R.id.acount));
        assertEquals("3", preferences().getString("msec", ""));
        assertFalse(rang());

        trade("bid", "102", "1000");
        advance(Duration.ofSeconds(3));
        assertEquals("2", text(R.id.acount));
        assertTrue(rang());

        longPress(R.id.btnAlarm);
        assertEquals("", text(R.id.acount));
        advance(Duration.ofSeconds(3));
        assertEquals("", text(R.id.acount));
        assertFalse(rang());
    }

    @Test
    public void alarmWatchesTheFirstTwoUnitsAtOrBelowItsValueAndZeroOrEmptyIsOff() {
        launch();
        tap(R.id.btnHoga);
        type(R.id.Alarm4, "40000");
        tap(R.id.btnAlarm);
        assertTrue(rang());

        exchange.place(TRADER, MOC, "bid", "100.5", "10", "limit");
        tap(R.id.btnAlarm);
        assertFalse(rang());

        // 0.00001 left at 102 shows as 0.0000.
        trade("bid", "102", "19999.99999");
        for (String off : new String[]{"", "0"}) {
            type(R.id.Alarm2, off);
            tap(R.id.btnAlarm);
            assertFalse(rang());
        }
        type(R.id.Alarm2, "1");
        tap(R.id.btnAlarm);
        assertTrue(rang());
    }

    @Test
    public void alarmShowsNotWorkWhenTheFetchFails() throws IOException {
        serverUrl(nothingListening());
        launch();
        tap(R.id.btnAlarm);
        assertEquals("Not work", text(R.id.Bal1));
    }

    @Test
    public void numbersShowInTheFormatOfTheirRange() {
        market("FMT", "0", "0", "ask 5.5 0.25", "ask 12.5 150.26", "bid 5 1234567", "bid 0.5 99.995");
        launch();
        type(R.id.CoinName, "FMT");
        tap(R.id.btnHoga);
        assertEquals(List.of("12.50", "5.500", "5.000", "0.5000"), texts(PRICES));
        assertEquals(List.of("150.3", "0.2500", "1,234,567", "100"), texts(BALS));
    }
}
