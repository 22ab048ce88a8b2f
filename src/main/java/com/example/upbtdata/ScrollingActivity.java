/*
 * Runs a phone screen that watches one coin's KRW market on the exchange's REST API and places or
 * cancels limit and market orders by fixed order-book rules. It also plays a sound when order-book
 * sizes at watched prices drop to user thresholds, and tallies traded volume at four saved prices
 * over successive time windows. A Handler on the main looper drives three self-rescheduling chains
 * (message 0 trading, 1 alarm, 2 tally), and buttons start and stop them. Each trading cycle
 * queues four AsyncTask reads whose onPostExecute callbacks fill shared fields: balances, the
 * inner two price levels per side, own open orders with queue estimates, and recent-trade volumes.
 * AsyncTask.execute runs tasks one at a time in submission order by default, so the GetVolume
 * callback, queued last, runs Trading on values the other three callbacks have just stored.
 * Settings, btm and the last order-book rows persist in SharedPreferences between launches.
 */
package com.example.upbtdata;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.example.upbtdata.databinding.ActivityScrollingBinding;
import com.google.android.material.snackbar.Snackbar;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The single screen that holds every input, counter and market snapshot as fields. Parse callbacks
 * write these fields and Trading, doUp and doDown read them. All of this runs on the main thread,
 * because onPostExecute and the Handler both post there.
 */
public class ScrollingActivity extends AppCompatActivity {
    private ActivityScrollingBinding binding;

    /**
     * Shows acount, which Trading raises once per completed cycle and the alarm chain raises once
     * per poll.
     */
    private TextView     acountTxt;
    /**
     * Holds the coin symbol; every request builds its market as "KRW-" plus this text, so "MOC"
     * becomes "KRW-MOC".
     */
    private EditText     coinTxt;
    /**
     * Holds seconds between cycles of the trading and alarm chains; the text is re-read on each
     * reschedule, so an edit takes effect at the next cycle.
     */
    private EditText     msecTxt;
    /**
     * Read by StoI in GetVolume and passed to Trading as mode0, which picks the rule family: below
     * 2 follows btm, 2 and above follows order-book ratios.
     */
    private EditText     mode1Txt;
    /**
     * Read by StoI and passed to Trading as mode1, which sets how many quarters to hold and the
     * k0/k1/k2 ratio thresholds.
     */
    private EditText     mode2Txt;
    /**
     * Status line; every parse error, order result and cancel result overwrites it, so only the
     * latest message is visible.
     */
    private EditText     msgTxt;
    /**
     * Holds btm, the price level that the mode0 < 2 rules compare against price3 and price4; doUp
     * and doDown move it by one tick and save it.
     */
    private EditText     btmTxt;
    /**
     * Read in getMyOrderData and multiplied by 10000 to cap the evaluated total; "100" allows
     * 1,000,000.
     */
    private EditText     maxTxt;
    /**
     * Holds Bottom; when price3 falls below it, Trading cancels everything and sells the whole
     * coin balance at market.
     */
    private EditText     BottomTxt;
    /**
     * Holds minutes between tally polls; "5" gives a 300000 ms delay.
     */
    private EditText     minTxt;

    /**
     * Shows count, the number of tally polls since doAuto started the chain.
     */
    private TextView     countTxt;
    /**
     * Each numbered row has four cells: a price, the order-book size at that price, cumulative
     * traded volume, and remain (size minus traded). Row 1 is ask unit 1, row 2 ask unit 0, row 3
     * bid unit 0, row 4 bid unit 1. doShow reuses the same cells to list own orders.
     */
    private TextView     price1Txt;
    private EditText     bal1Txt;
    private TextView     trade1Txt;
    private TextView     remain1Txt;

    private TextView     price2Txt;
    private EditText     bal2Txt;
    private TextView     trade2Txt;
    private TextView     remain2Txt;

    private TextView     price3Txt;
    private EditText     bal3Txt;
    private TextView     trade3Txt;
    private TextView     remain3Txt;

    private TextView     price4Txt;
    private EditText     bal4Txt;
    private TextView     trade4Txt;
    private TextView     remain4Txt;

    /**
     * Per-row alarm thresholds; getAlarmData plays the sound when a row's value is above 0 and at
     * least the order-book size now at that row's price.
     */
    private TextView     alarm1Txt;
    private TextView     alarm2Txt;
    private TextView     alarm3Txt;
    private TextView     alarm4Txt;

    /**
     * Frozen copies of the four row prices taken by doTick or doLongTick while trade1Time is 0;
     * the tally counts trades only at these prices.
     */
    private TextView     pric1Txt;
    private TextView     pric2Txt;
    private TextView     pric3Txt;
    private TextView     pric4Txt;

    /**
     * Three rows of per-window traded volume at the four frozen prices; once all three are filled,
     * each new window shifts the rows up and writes row 3.
     */
    private TextView     tick11Txt;
    private TextView     tick12Txt;
    private TextView     tick13Txt;
    private TextView     tick14Txt;

    private TextView     tick21Txt;
    private TextView     tick22Txt;
    private TextView     tick23Txt;
    private TextView     tick24Txt;

    private TextView     tick31Txt;
    private TextView     tick32Txt;
    private TextView     tick33Txt;
    private TextView     tick34Txt;

    /**
     * Counts trading cycles or alarm polls for display. doSale resets it to 0 and doAlarm sets it
     * to 1.
     */
    private int      acount;
    /**
     * Counts tally polls; doAuto starts it at 1 and the Handler raises it per poll.
     */
    private int      count;

    /**
     * Start of the tally window, set to the current time by doHoga and restored from preferences
     * in onCreate.
     */
    private long     orderTime;
    /**
     * End times of the three tally windows; 0 marks an empty slot, and getTradesData fills them in
     * order, then shifts them.
     */
    private long     trade1Time;
    private long     trade2Time;
    private long     trade3Time;

    /**
     * KRW and coin balances as text from the accounts response; reset to "" each parse, so a
     * missing currency reads as 0 through StoD.
     */
    private String currency = "";
    private String coinbal  = "";

    /**
     * Inner order-book prices as text: price1 ask unit 1, price2 ask unit 0, price3 bid unit 0,
     * price4 bid unit 1. doUp calls price2 the inner ask and price4 the outer bid.
     */
    String price1 = "";
    String price2 = "";
    String price3 = "";
    String price4 = "";
    /**
     * Sizes at the same four levels as price1..price4. They also seed and cap the queue estimate
     * prenum of own orders.
     */
    String bal1   = "";
    String bal2   = "";
    String bal3   = "";
    String bal4   = "";

    /**
     * currq is a quarter of the evaluated total in KRW, and coinq is that quarter in coins at
     * price3. Buy_Teach and both Sale_Teach overloads split orders into these units.
     */
    private Double currq    = 0.0;
    private Double coinq    = 0.0;
    /**
     * Working copy of btmTxt, refreshed in getMyOrderData and changed by doUp, doDown and one
     * Trading branch.
     */
    private Double btm      = 0.0;
    /**
     * Working copy of BottomTxt, refreshed in getMyOrderData.
     */
    private Double Bottom   = 0.0;
    /**
     * Remaining volume of own orders grouped by price. arm1 is asks at price2, arm2 asks at
     * price1, arm3 other asks. brm1 is bids at price3, brm2 bids at price4, brm3 other bids. arm
     * and brm are the totals.
     */
    Double arm1 = 0.0;
    Double arm2 = 0.0;
    Double arm3 = 0.0;
    Double arm  = 0.0;
    Double brm1 = 0.0;
    Double brm2 = 0.0;
    Double brm3 = 0.0;
    Double brm  = 0.0;
    /**
     * Counts of own orders in the same groups as arm1..brm3; doDown uses bid1 to pick how many
     * bids to cancel.
     */
    int ask1    = 0;
    int ask2    = 0;
    int ask3    = 0;
    int ask     = 0;
    int bid1    = 0;
    int bid2    = 0;
    int bid3    = 0;
    int bid     = 0;

    /**
     * Own open orders per side. Each entry is a JSONObject of strings with keys uuid, price, vol,
     * remain, prenum and tstamp. prenum estimates the volume queued ahead at that price, and
     * tstamp marks from when trades are subtracted from it.
     */
    JSONArray askMyOrder;
    JSONArray bidMyOrder;

    /**
     * Mean of the first four unit sizes per side, always divided by 4; sizes 10, 20, 30 and 40
     * give 25.
     */
    Double askmean    = 0.0;
    Double bidmean    = 0.0;
    /**
     * Volume traded at price2 (askvolume) and price3 (bidvolume) in the latest unbroken run of
     * trades at those two prices.
     */
    Double askvolume  = 0.0;
    Double bidvolume  = 0.0;
    /**
     * Sum of non-ASK trade volume divided by ASK trade volume over the last 100 trades; with no
     * ASK trades the division gives Infinity, or NaN when both sums are 0.
     */
    Double Strng      = 0.0;

    private RequestQueue requestQueue;

    /**
     * Base for every request; onCreate replaces it with the "serverUrl" preference when one is
     * stored.
     */
    private String serverUrl = "https://api.upbit.com";
    /**
     * accessKey goes into the access_key claim of each signed request, and the bytes of secretKey
     * are the HS256 signing key.
     */
    private String accessKey = "YOUR_ACCESS_KEY";  // ***** 자신이 발급받은 키 정보 *****
    private String secretKey = "YOUR_SECRET_KEY";  // ***** 자신이 발급받은 키 정보 *****

    /**
     * The editor is created once in onCreate and reused; each save path ends with commit, which
     * writes synchronously.
     */
    private SharedPreferences  preferences = null;
    private SharedPreferences.Editor editor = null;

    private SoundPool mySound = null;  //알람정보 메모리에 설정
    /**
     * Sound id returned by SoundPool.load, passed to play in getAlarmData.
     */
    private int       alarm   = 0;

    // 0: 자동매매, 1: 알람, 2: 체결량 반복 조회
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each branch does its work and then posts the same message code again, so a chain
            // runs until removeMessages clears that code. Posting the code twice gives two
            // interleaved chains.
            if (msg.what == 0) {
                doTrade();
                // The delay re-reads msecTxt on each cycle: "5" gives 5000 ms, and text StoD
                // cannot parse gives 0, so the next cycle is posted with no wait.
                sendMessageDelayed(obtainMessage(0), (long)(StoD(msecTxt.getText().toString()) * 1000.0));
            } else if (msg.what == 1) {
                // Alarm polls count here rather than in a callback, so acount rises even when a
                // fetch fails.
                new GetAlarm().execute(coinTxt.getText().toString());
                acount++;
                acountTxt.setText(Integer.toString(acount));
                sendMessageDelayed(obtainMessage(1), (long)(StoD(msecTxt.getText().toString()) * 1000.0));
            } else if (msg.what == 2) {
                // The tally chain uses minutes, not seconds: "2" gives 120000 ms.
                doTick();
                count++;
                countTxt.setText(Integer.toString(count));
                sendMessageDelayed(obtainMessage(2), (long)(StoD(minTxt.getText().toString()) * 60000.0));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wires buttons, finds views, restores saved settings and prices, and prepares the alarm
        // sound and empty order lists before any chain can start.
        super.onCreate(savedInstanceState);

        binding = ActivityScrollingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        binding.toolbarLayout.setTitle(getTitle());

        binding.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // A short press starts the alarm chain and a long press stops it; the other paired buttons
        // follow the same start and stop pattern.
        Button btnAlarm = findViewById(R.id.btnAlarm);
        btnAlarm.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {
                doAlarm();
            }
        });
        btnAlarm.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                doLongAlarm();
                return true;
            }
        });

        // A short press saves the inputs and starts the trading chain; a long press removes
        // pending message 0.
        Button btnSale = findViewById(R.id.btnSale);
        btnSale.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {
                doSale();
            }
        });
        btnSale.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                doLongSale();
                return true;
            }
        });

        // doUp and doDown can also be run by hand here, with the same guards as when Trading calls
        // them.
        Button btnUp = findViewById(R.id.btnUp);
        btnUp.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {
                doUp();
            }
        });

        Button btnDown = findViewById(R.id.btnDown);
        btnDown.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {
                doDown();
            }
        });

        // Stops all three chains and shows the current own orders and statistics in the rows.
        Button btnShow = findViewById(R.id.btnShow);
        btnShow.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {
                doShow();
            }
        });

        // Resets the tally, starts a new window at the current time, and fills the rows from a
        // fresh order book.
        Button btnHoga = findViewById(R.id.btnHoga);
        btnHoga.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {
                doHoga();
            }
        });

        // Runs one tally poll without rescheduling; removing message 2 first stops a running chain
        // so it cannot also write into the rows.
        Button btnTick = findViewById(R.id.btnTick);
        btnTick.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {
                mHandler.removeMessages(2);
                countTxt.setText("");
                count = 0;
                doTick();
            }
        });

        // A short press starts the tally chain; a long press instead makes a single tally over the
        // whole window since orderTime.
        Button btnAuto = findViewById(R.id.btnAuto);
        btnAuto.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {
                doAuto();
            }
        });
        btnAuto.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                doLongTick();
                return true;
            }
        });

        // The views must be found before the preference reads below call setText on them.
        coinTxt      = findViewById(R.id.CoinName);
        msecTxt      = findViewById(R.id.Mseconds);
        acountTxt    = findViewById(R.id.acount);
        mode1Txt     = findViewById(R.id.mode1);
        mode2Txt     = findViewById(R.id.mode2);
        msgTxt       = findViewById(R.id.msg);
        btmTxt       = findViewById(R.id.btm);
        maxTxt       = findViewById(R.id.max);
        BottomTxt    = findViewById(R.id.Bottom);
        minTxt       = findViewById(R.id.Minutes);

        countTxt     = findViewById(R.id.count);
        price1Txt    = findViewById(R.id.Price1);
        bal1Txt      = findViewById(R.id.Bal1);
        trade1Txt    = findViewById(R.id.Trade1);
        remain1Txt   = findViewById(R.id.Remain1);

        price2Txt    = findViewById(R.id.Price2);
        bal2Txt      = findViewById(R.id.Bal2);
        trade2Txt    = findViewById(R.id.Trade2);
        remain2Txt   = findViewById(R.id.Remain2);

        price3Txt    = findViewById(R.id.Price3);
        bal3Txt      = findViewById(R.id.Bal3);
        trade3Txt    = findViewById(R.id.Trade3);
        remain3Txt   = findViewById(R.id.Remain3);

        price4Txt    = findViewById(R.id.Price4);
        bal4Txt      = findViewById(R.id.Bal4);
        trade4Txt    = findViewById(R.id.Trade4);
        remain4Txt   = findViewById(R.id.Remain4);

        alarm1Txt    = findViewById(R.id.Alarm1);
        alarm2Txt    = findViewById(R.id.Alarm2);
        alarm3Txt    = findViewById(R.id.Alarm3);
        alarm4Txt    = findViewById(R.id.Alarm4);

        pric1Txt     = findViewById(R.id.Pric1);
        pric2Txt     = findViewById(R.id.Pric2);
        pric3Txt     = findViewById(R.id.Pric3);
        pric4Txt     = findViewById(R.id.Pric4);

        tick11Txt    = findViewById(R.id.Tick11);
        tick12Txt    = findViewById(R.id.Tick12);
        tick13Txt    = findViewById(R.id.Tick13);
        tick14Txt    = findViewById(R.id.Tick14);

        tick21Txt    = findViewById(R.id.Tick21);
        tick22Txt    = findViewById(R.id.Tick22);
        tick23Txt    = findViewById(R.id.Tick23);
        tick24Txt    = findViewById(R.id.Tick24);

        tick31Txt    = findViewById(R.id.Tick31);
        tick32Txt    = findViewById(R.id.Tick32);
        tick33Txt    = findViewById(R.id.Tick33);
        tick34Txt    = findViewById(R.id.Tick34);

        // 설정 저장소
        preferences = getSharedPreferences("ScrollingActivity",  MODE_PRIVATE);
        // One shared editor serves every later save.
        editor      = preferences.edit();

        // 저장된 설정 읽어오기
        coinTxt.setText(preferences.getString("coin", "MOC"));
        msecTxt.setText(preferences.getString("msec", "5"));
        mode1Txt.setText(preferences.getString("mode1", "1"));
        mode2Txt.setText(preferences.getString("mode2", "0"));

        // Defaults used until the user saves values: btm "10.0", max "100", Bottom "9.99".
        btmTxt.setText(preferences.getString("btm","10.0"));
        maxTxt.setText(preferences.getString("max","100"));
        BottomTxt.setText(preferences.getString("Bottom","9.99"));
        minTxt.setText(preferences.getString("min", "5"));
        // The stored preference, when present, replaces the built-in base for all requests.
        serverUrl = preferences.getString("serverUrl", serverUrl);

        // Restoring orderTime and the rows lets a tally continue across a restart of the screen.
        orderTime = preferences.getLong("orderTime", 0);
        // Rows come back as the strings last saved by getOrdBookData or getAlarmData.
        price1Txt.setText(preferences.getString("price1", ""));
        price2Txt.setText(preferences.getString("price2", ""));
        price3Txt.setText(preferences.getString("price3", ""));
        price4Txt.setText(preferences.getString("price4", ""));

        bal1Txt.setText(preferences.getString("bal1", ""));
        bal2Txt.setText(preferences.getString("bal2", ""));
        bal3Txt.setText(preferences.getString("bal3", ""));
        bal4Txt.setText(preferences.getString("bal4", ""));

        // Volley's queue is created here; the requests in this class use OkHttp inside AsyncTasks.
        if(requestQueue == null) requestQueue  = Volley.newRequestQueue(getApplicationContext()); // Volley 요청 큐 생성.

        // All window slots start empty, so the first tally poll writes row 1 and starts counting
        // from orderTime.
        trade1Time = 0;
        trade2Time = 0;
        trade3Time = 0;

        // 알람정보 메모리에 설정
        mySound = new SoundPool.Builder().setMaxStreams(10).build();
        // load returns the id at once, while decoding continues in the background.
        alarm = mySound.load(this, R.raw.alarm, 1);

        // Empty lists make the first getMyOrderData carry nothing over and the first getVolumeData
        // find no own orders.
        askMyOrder = new JSONArray();
        bidMyOrder = new JSONArray();
    }

    @Override
    protected void onDestroy() {
        // The chains and the alarm sound belong to this instance, so a recreated screen starts
        // without them.
        mHandler.removeCallbacksAndMessages(null);
        mySound.release();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_scrolling, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here without further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // 보유자산조회
    private void getMyAssetData(String response) {
        // Scans the accounts array for the KRW entry and the entry whose currency equals the coin
        // text. If a currency appears twice, the later entry wins.
        String coin = coinTxt.getText().toString();

        try {
            JSONArray fullJson = new JSONArray(response);

            // Clearing first means a coin that is no longer held reads as 0 instead of keeping the
            // last balance.
            currency = "";
            coinbal  = "";

            for (int i = 0; i < fullJson.length(); i++) {
                JSONObject jsonObject = fullJson.getJSONObject(i);

                if (jsonObject.get("currency").toString().equals("KRW")) {
                    currency = jsonObject.get("balance").toString();
                }

                if (jsonObject.get("currency").toString().equals(coin)) {
                    coinbal  = jsonObject.get("balance").toString();
                }
            }

        } catch (JSONException e) {
            msgTxt.setText("getMyAssetData: " + e);
        }
    }

    // 호가조회
    private void getOrderBookData(String response) {
        // Reads only the first market in the response and stores the inner two levels per side
        // plus the mean of the first four sizes. If fewer than two units arrive, the price and
        // size fields not reached keep their previous values.
        try {
            JSONArray fullJson       = new JSONArray(response);
            // orderbook_units is read as text and parsed again as its own array.
            String    fullJson1      = fullJson.getJSONObject(0).get("orderbook_units").toString();
            JSONArray orderbookUnits = new JSONArray(fullJson1);

            Double Bid = 0.0;
            Double Ask = 0.0;

            ArrayList<String> ask_price = new ArrayList<>();
            ArrayList<String> ask_size = new ArrayList<>();
            ArrayList<String> bid_price = new ArrayList<>();
            ArrayList<String> bid_size = new ArrayList<>();

            for (int i = 0; i < orderbookUnits.length(); i++) {
                JSONObject jsonObject = orderbookUnits.getJSONObject(i);

                String ask_price0 = jsonObject.get("ask_price").toString();
                String ask_size0 = jsonObject.get("ask_size").toString();
                String bid_price0 = jsonObject.get("bid_price").toString();
                String bid_size0 = jsonObject.get("bid_size").toString();

                ask_price.add(ask_price0);
                ask_size.add(ask_size0);
                bid_price.add(bid_price0);
                bid_size.add(bid_size0);
            }

            // Only index 0 and 1 set fields, so the loop direction does not change which unit ends
            // up in which field.
            for (int i = ask_price.size() - 1; i >= 0; i--) {
                // Sizes of units 0 to 3 are summed.
                if(i < 4) Ask += StoD(ask_size.get(i));

                if (i == 1) {
                    price1 = ask_price.get(i);  bal1 = ask_size.get(i);
                } else if (i == 0) {
                    price2 = ask_price.get(i);  bal2 = ask_size.get(i);
                }
            }

            // Bid unit 0 becomes price3 and unit 1 becomes price4.
            for (int i = 0; i < bid_price.size(); i++) {
                if(i < 4) Bid += StoD(bid_size.get(i));

                if (i == 0) {
                    price3 = bid_price.get(i);  bal3 = bid_size.get(i);
                } else if (i == 1) {
                    price4 = bid_price.get(i);  bal4 = bid_size.get(i);
                }
            }

            // The divisor is fixed at 4 even when fewer units arrive, so a two-unit book gives
            // half its average size.
            askmean = Ask / 4;
            bidmean = Bid / 4;

        } catch (JSONException e) {
            msgTxt.setText("getOrderBookData: " + e);
        }
    }

    // 주문조회
    private void getMyOrderData(String response) {
        // Rebuilds both own-order lists from the open-order response, keeps prenum and tstamp from
        // the previous lists for the same uuid, then regroups the orders and recomputes the totals
        // and quarter sizes that Trading uses. It has to run after getOrderBookData in the same
        // cycle, because seeding and grouping compare against price1 to price4 and bal1 to bal4.
        JSONArray askArray  = new JSONArray();
        JSONArray bidArray  = new JSONArray();

        try {
            JSONArray fullJson = new JSONArray(response);

            for (int i = 0; i < fullJson.length(); i++) {
                JSONObject jsonObject = fullJson.getJSONObject(i);
                JSONObject json       = new JSONObject();

                // created_at has the form date T time + offset. The rest is read in the zone of
                // the offset that follows the seconds. A parse failure leaves tstamp 0, so every
                // later trade counts as after the order.
                String date = jsonObject.get("created_at").toString();
                String[] date1 = date.split("\\+");
                String[] date2 = date1[0].split("T");
                String date3 = date2[0] + " " + date2[1];
                SimpleDateFormat transFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // created_at keeps its offset after the nineteen characters of date and time, so a
                // value ending in "+09:00" builds the zone "GMT+09:00".
                transFormat.setTimeZone(TimeZone.getTimeZone("GMT" + date.substring(19)));
                long tstamp = 0;
                try {
                    tstamp = transFormat.parse(date3).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // tstamp is kept in milliseconds as text, so getVolumeData can compare it with
                // trade timestamps after StoD.
                String tstamp1 = Long.toString(tstamp);

                json.put("uuid"   , jsonObject.get("uuid").toString());
                json.put("price"  , jsonObject.get("price").toString());
                json.put("vol"    , jsonObject.get("volume").toString());
                json.put("remain", jsonObject.get("remaining_volume").toString());
                json.put("tstamp"   , tstamp1);

                // A newly seen ask starts with prenum equal to the book size at its price: bal2
                // when its price is price2, otherwise bal1. That includes asks at prices other
                // than price1.
                if (jsonObject.get("side").toString().equals("ask")) {
                    if (StoD(jsonObject.get("price").toString()).equals(StoD(price2))){
                        json.put("prenum"  , Double.toString(StoD(bal2)));
                    } else {
                        json.put("prenum"  , Double.toString(StoD(bal1)));
                    }

                    askArray.put(json);
                } else {
                    // A newly seen bid starts with bal3 at price3, otherwise with bal4.
                    if (StoD(jsonObject.get("price").toString()).equals(StoD(price3))){
                        json.put("prenum", Double.toString(StoD(bal3)));
                    } else {
                        json.put("prenum", Double.toString(StoD(bal4)));
                    }

                    bidArray.put(json);
                }
            }

            // An order already tracked keeps its earlier prenum and tstamp, so the queue estimate
            // keeps shrinking across cycles instead of resetting to the book size.
            for (int i = 0; i < askArray.length(); i++) {
                JSONObject jsonObj1 = askArray.getJSONObject(i);

                for (int j = 0; j < askMyOrder.length(); j++) {
                    JSONObject jsonObj2 = askMyOrder.getJSONObject(j);

                    if ((jsonObj2.get("uuid").toString()).equals(jsonObj1.get("uuid").toString()))
                    {
                        jsonObj1.put("prenum", jsonObj2.get("prenum").toString());
                        jsonObj1.put("tstamp", jsonObj2.get("tstamp").toString());
                    }
                }
            }

            // Replacing the list drops orders that are no longer open, so filled or cancelled
            // orders stop being counted.
            askMyOrder = new JSONArray();
            for (int i = 0; i < askArray.length(); i++) {
                JSONObject jsonobj0 = askArray.getJSONObject(i);

                JSONObject json = new JSONObject();
                json.put("uuid"   , jsonobj0.get("uuid").toString());
                json.put("price"  , jsonobj0.get("price").toString());
                json.put("vol"    , jsonobj0.get("vol").toString());
                json.put("remain", jsonobj0.get("remain").toString());
                json.put("prenum"  , jsonobj0.get("prenum").toString());
                json.put("tstamp" , jsonobj0.get("tstamp").toString());

                askMyOrder.put(json);
            }

            for (int i = 0; i < bidArray.length(); i++) {
                JSONObject jsonObj1 = bidArray.getJSONObject(i);

                for (int j = 0; j < bidMyOrder.length(); j++) {
                    JSONObject jsonObj2 = bidMyOrder.getJSONObject(j);

                    if ((jsonObj2.get("uuid").toString()).equals(jsonObj1.get("uuid").toString()))
                    {
                        jsonObj1.put("prenum", jsonObj2.get("prenum").toString());
                        jsonObj1.put("tstamp", jsonObj2.get("tstamp").toString());
                    }
                }
            }

            bidMyOrder = new JSONArray();
            for (int i = 0; i < bidArray.length(); i++) {
                JSONObject jsonobj0 = bidArray.getJSONObject(i);

                JSONObject json = new JSONObject();
                json.put("uuid"   , jsonobj0.get("uuid").toString());
                json.put("price"  , jsonobj0.get("price").toString());
                json.put("vol"    , jsonobj0.get("vol").toString());
                json.put("remain", jsonobj0.get("remain").toString());
                json.put("prenum"  , jsonobj0.get("prenum").toString());
                json.put("tstamp" , jsonobj0.get("tstamp").toString());

                bidMyOrder.put(json);
            }

            // These locals shadow the fields while counting; the fields are assigned together only
            // after both loops.
            Double arm1 = 0.0;
            Double arm2 = 0.0;
            Double arm3 = 0.0;
            Double brm1 = 0.0;
            Double brm2 = 0.0;
            Double brm3 = 0.0;
            int    ask1 = 0;
            int    ask2 = 0;
            int    ask3 = 0;
            int    bid1 = 0;
            int    bid2 = 0;
            int    bid3 = 0;

            try {
                // Each ask falls into one group, checked in order: price2, then price1, then all
                // others.
                for (int i = 0; i < askMyOrder.length(); i++) {
                    JSONObject jsonObject = askMyOrder.getJSONObject(i);

                    if (StoD(jsonObject.get("price").toString()).equals(StoD(price2))) {
                        ask1++;
                        arm1 += StoD(jsonObject.get("remain").toString());
                    } else if (StoD(jsonObject.get("price").toString()).equals(StoD(price1))) {
                        ask2++;
                        arm2 += StoD(jsonObject.get("remain").toString());
                    } else {
                        ask3++;
                        arm3 += StoD(jsonObject.get("remain").toString());
                    }
                }

                // Bids match price3 first, then price4, and everything else goes into group 3.
                for (int i = 0; i < bidMyOrder.length(); i++) {
                    JSONObject jsonObject = bidMyOrder.getJSONObject(i);

                    if (StoD(jsonObject.get("price").toString()).equals(StoD(price3))) {
                        bid1++;
                        brm1 += StoD(jsonObject.get("remain").toString());
                    } else if (StoD(jsonObject.get("price").toString()).equals(StoD(price4))) {
                        bid2++;
                        brm2 += StoD(jsonObject.get("remain").toString());
                    } else {
                        bid3++;
                        brm3 += StoD(jsonObject.get("remain").toString());
                    }
                }

            } catch (JSONException e) {
                msgTxt.setText("Trading: " + e);
            }

            // If a loop stops on an error, the counts gathered so far are still published.
            this.ask1   = ask1;
            this.ask2   = ask2;
            this.ask3   = ask3;
            this.ask    = ask1 + ask2 + ask3;
            this.bid1   = bid1;
            this.bid2   = bid2;
            this.bid3   = bid3;
            this.bid    = bid1 + bid2 + bid3;

            this.arm1   = arm1;
            this.arm2   = arm2;
            this.arm3   = arm3;
            this.arm    = arm1 + arm2 + arm3;
            this.brm1   = brm1;
            this.brm2   = brm2;
            this.brm3   = brm3;
            this.brm    = brm1 + brm2 + brm3;

            // Adds remaining volume of all own orders to the coin balance, prices the sum at
            // price3 and adds KRW. Example: 100 coins, no orders, price3 50 and 5000 KRW give
            // 10000.
            Double evsg = ((arm1 + arm2 + arm3 + brm1 + brm2 + brm3+ StoD(coinbal)) * StoD(price3) + StoD(currency));
            // "100" in maxTxt gives a cap of 1,000,000.
            Double mxsg = StoD(maxTxt.getText().toString()) * 10000.0;

            // Only the KRW part is cut: with evsg 1,200,000 and a cap of 1,000,000, currency drops
            // by 200,000. Trading then sees the lowered currency as its spendable KRW.
            if (evsg > mxsg) {
                currency = Double.toString(StoD(currency) - (evsg - mxsg));
                evsg = mxsg;
            }

            Bottom  = StoD(BottomTxt.getText().toString());
            btm     = StoD(btmTxt.getText().toString());
            // With evsg 1,000,000 and price3 50, currq is 250,000 and coinq is 5000 coins. A
            // price3 of 0 makes coinq Infinity.
            currq   = evsg / 4;
            coinq   = currq / StoD(price3);

            // The checks run in order, so when several values are 0 the message for max is the one
            // left shown.
            if (Bottom == 0.0) msgTxt.setText("Bottom이 0입니다.");
            if (btm == 0.0) msgTxt.setText("btm이 0입니다.");
            if (mxsg == 0.0) msgTxt.setText("max가 0입니다.");
        } catch (JSONException e) {
            msgTxt.setText("getMyOrderData: " + e);
        }

    }

    // 체결거래조회
    private void getVolumeData(String response) {
        // Measures buying against selling pressure over the last 100 trades, and the volume traded
        // at price2 and price3 in the latest unbroken run. It also lowers the prenum of own orders
        // at those two prices by volume traded after their tstamp.
        try {
            JSONArray fullJson = new JSONArray(response);

            Double price;
            Double volume;
            Double lprc   = StoD(price2);
            Double hprc   = StoD(price3);
            Double askVol = 0.0;
            Double bidVol = 0.0;
            Double askSum = 0.0;
            Double bidSum = 0.0;
            boolean loop = true;
            String timestamp = "";
            String timestamp1;
            JSONArray array = new JSONArray();

            // Own orders at price2 or price3 from either side are copied with a zero volume
            // counter; orders at other prices are left out of the queue update.
            for (int i = 0; i < askMyOrder.length(); i++) {
                JSONObject jsonObject = askMyOrder.getJSONObject(i);

                if (StoD(jsonObject.get("price").toString()).equals(StoD(price2))
                 || StoD(jsonObject.get("price").toString()).equals(StoD(price3)))
                {
                    JSONObject json = new JSONObject();
                    json.put("uuid", jsonObject.get("uuid"));
                    json.put("price", jsonObject.get("price"));
                    json.put("tstamp", jsonObject.get("tstamp"));
                    json.put("vol", 0.0);
                    array.put(json);
                }
            }

            for (int i = 0; i < bidMyOrder.length(); i++) {
                JSONObject jsonObject = bidMyOrder.getJSONObject(i);

                if (StoD(jsonObject.get("price").toString()).equals(StoD(price2))
                        || StoD(jsonObject.get("price").toString()).equals(StoD(price3)))
                {
                    JSONObject json = new JSONObject();
                    json.put("uuid", jsonObject.get("uuid"));
                    json.put("price", jsonObject.get("price"));
                    json.put("tstamp", jsonObject.get("tstamp"));
                    json.put("vol", 0.0);
                    array.put(json);
                }
            }

            // Element 0 is treated as the latest trade; its timestamp becomes the new tstamp for
            // every tracked order.
            for (int i = 0; i < fullJson.length(); i++) {
                JSONObject jsonObject = fullJson.getJSONObject(i);
                timestamp1 = jsonObject.get("timestamp").toString();
                if(i == 0) timestamp = timestamp1;
                price  = StoD(jsonObject.get("trade_price").toString());
                volume = StoD(jsonObject.get("trade_volume").toString());

                String askbid  = jsonObject.get("ask_bid").toString();
                // Every trade counts toward the side sums, even after the run below has stopped.
                if (askbid.equals("ASK")) askSum += volume;
                else bidSum += volume;

                // 최근 체결부터 두 호가를 벗어난 체결이 나오기 전까지만 집계
                if (!price.equals(lprc) && !price.equals(hprc)) loop = false;
                else if (loop) {
                    // Inside the run, a trade at price2 adds to askVol and any other trade (only
                    // price3 reaches here) adds to bidVol.
                    if (price.equals(lprc)) askVol += volume;
                    else bidVol += volume;

                    // An order gains only the volume of trades at its own price that are strictly
                    // later than its tstamp, so trades already counted in an earlier cycle are
                    // skipped.
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject jsonObj1 = array.getJSONObject(j);

                        double time1 = StoD((jsonObj1.get("tstamp").toString()));
                        double time  = StoD(timestamp1);

                        if ((time > time1) && StoD(jsonObj1.get("price").toString()).equals(price)) {
                            Double volum = StoD(jsonObj1.get("vol").toString()) + volume;
                            jsonObj1.put("vol", volum);
                        }
                    }
                }
            }

            // Example: bid-side 300 and ASK 200 give 1.5, which passes the Strng > 1.0 tests in
            // Trading.
            this.Strng = bidSum / askSum;
            this.askvolume = askVol;
            this.bidvolume = bidVol;

            // Ask entries are matched first; a uuid found there is not searched in the bid list.
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObj1 = array.getJSONObject(i);

                boolean loop1 = false;
                for (int j = 0; j < askMyOrder.length(); j++) {
                    JSONObject jsonObj2 = askMyOrder.getJSONObject(j);
                    if ((jsonObj2.get("uuid").toString()).equals(jsonObj1.get("uuid").toString())) {
                        loop1 = true;
                        // With an empty trade list the timestamp stays "", which StoD later reads
                        // as 0, so all trades in the next cycle count as later.
                        jsonObj2.put("tstamp", timestamp);
                        Double prenum = StoD(jsonObj2.get("prenum").toString());
                        Double vol = StoD(jsonObj1.get("vol").toString());
                        String prenumC = Double.toString(prenum - vol);
                        // The new prenum is capped at bal2. Example: prenum 50, vol 20, bal2 40
                        // gives 30; prenum 50, vol 0, bal2 40 gives 40.
                        if(prenum - vol < StoD(bal2)) jsonObj2.put("prenum", prenumC);
                        else jsonObj2.put("prenum", bal2);
                        break;
                    }
                }

                // Bids use the same rule, capped at bal3.
                if (loop1 == false) {
                    for (int j = 0; j < bidMyOrder.length(); j++) {
                        JSONObject jsonObj2 = bidMyOrder.getJSONObject(j);
                        if ((jsonObj2.get("uuid").toString()).equals(jsonObj1.get("uuid").toString())) {
                            jsonObj2.put("tstamp", timestamp);
                            Double prenum = StoD(jsonObj2.get("prenum").toString());
                            Double vol = StoD(jsonObj1.get("vol").toString());
                            String prenumC = Double.toString(prenum - vol);
                            if(prenum - vol < StoD(bal3)) jsonObj2.put("prenum", prenumC);
                            else jsonObj2.put("prenum", bal3);
                            break;
                        }
                    }
                }
            }

        } catch (JSONException e) {
            msgTxt.setText("getVolumeData: " + e);
        }

    }

    /**
     * Shows one notification on Android O and later; on earlier versions the method does nothing.
     */
    private void myNotify(String title, String content) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String r_channelID = "ch1";
            String r_channelNM = "myChannel";

            // The channel is created on every call; creating an existing channel id again does not
            // make a second channel.
            NotificationChannel channel = new NotificationChannel(r_channelID, r_channelNM, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Channel description");
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            channel.enableVibration(true);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), r_channelID)
                    .setSmallIcon(R.drawable.micon)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
            // The fixed id 1 makes each call replace the notification shown before.
            notificationManager.notify(1, builder.build());
        }
    }

    /**
     * Spends yun KRW at price pric as up to three bids of one quarter (coinq × 0.995 coins each)
     * plus one remainder bid. The remainder is placed only when its value is above 5060.
     */
    private void Buy_Teach(Double yun, String pric) {
        String      coin   = coinTxt.getText().toString();
        Double      hprc   = StoD(pric);
        // quoti is how many quarters the cash covers; 3.2 takes the first branch.
        Double      quoti  = yun / currq;
        // coinq is sized at price3, so at another price a quarter bid has a different KRW value.
        String      volm1  = Double.toString(coinq * 0.995);
        String      volum;

        // 지정가 매수
        if (quoti > 3.01) {
            // Example: currq 250,000, coinq 5000, price 50, yun 800,000. Three bids of 4975 coins,
            // then a remainder of (800,000 − 750,000) × 0.995 / 50 = 995 coins worth 49,750.
            volum = Double.toString(((yun - coinq * 3.0 * hprc) * 0.995) / hprc);
            new PostMyOrder().execute(coin, pric, volm1, "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
            new PostMyOrder().execute(coin, pric, volm1, "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
            new PostMyOrder().execute(coin, pric, volm1, "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
            if (StoD(volum) * hprc > 5060.0)
                new PostMyOrder().execute(coin, pric, volum, "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
        } else if (quoti > 2.01) {
            volum = Double.toString(((yun - coinq * 2.0 * hprc) * 0.995) / hprc);
            new PostMyOrder().execute(coin, pric, volm1, "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
            new PostMyOrder().execute(coin, pric, volm1, "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
            if (StoD(volum) * hprc > 5060.0)
                new PostMyOrder().execute(coin, pric, volum, "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
        } else if (quoti > 1.01) {
            volum = Double.toString(((yun - coinq * 1.0 * hprc) * 0.995) / hprc);
            new PostMyOrder().execute(coin, pric, volm1, "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
            if (StoD(volum) * hprc > 5060.0)
                new PostMyOrder().execute(coin, pric, volum, "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
        } else {
            // Below 1.01 quarters there is no quarter bid; all the cash goes into one bid if its
            // value is above 5060.
            volum = Double.toString(((yun - coinq * 0.0 * hprc) * 0.995) / hprc);
            if (StoD(volum) * hprc > 5060.0)
                new PostMyOrder().execute(coin, pric, volum, "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
        }
    }

    /**
     * Sells koin coins at pric as up to three asks of exactly coinq each, plus one remainder ask
     * whose value must be above 5060.
     */
    private void Sale_Teach(Double koin, String pric) {
        String      coin   = coinTxt.getText().toString();
        Double      lprc   = StoD(pric);
        String      volm1  = Double.toString(coinq);
        // Example: coinq 5000 and koin 12,000 give 2.4, so the branch with two quarter asks is
        // taken.
        Double      quoti  = koin / coinq;
        Double      yun = 0.0;
        String      volum;

        // 지정가 매도
        if (quoti > 3.01) {
            // Example: koin 17,000 gives 3.4 quarters, three asks of 5000 and a remainder of 2000
            // coins, placed if 2000 × price is above 5060.
            yun = (koin - coinq * 3.0);
            volum = Double.toString(yun);
            new PostMyOrder().execute(coin, pric, volm1,  "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
            new PostMyOrder().execute(coin, pric, volm1,  "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
            new PostMyOrder().execute(coin, pric, volm1,  "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
            if (yun * lprc > 5060.0)
                new PostMyOrder().execute(coin, pric, volum, "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
        } else if (quoti > 2.01) {
            yun = (koin - coinq * 2.0);
            volum = Double.toString(yun);
            new PostMyOrder().execute(coin, pric, volm1,  "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
            new PostMyOrder().execute(coin, pric, volm1,  "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
            if (yun * lprc > 5060.0)
                new PostMyOrder().execute(coin, pric, volum, "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
        } else if (quoti > 1.01) {
            yun = (koin - coinq * 1.0);
            volum = Double.toString(yun);
            new PostMyOrder().execute(coin, pric, volm1,  "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
            if (yun * lprc > 5060.0)
                new PostMyOrder().execute(coin, pric, volum, "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
        } else {
            // With under 1.01 quarters, the whole amount goes out as one ask.
            yun = (koin - coinq * 0.0);
            volum = Double.toString(yun);
            if (yun * lprc > 5060.0)
                new PostMyOrder().execute(coin, pric, volum, "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
        }
    }

    /**
     * lprc is the inner ask price2, hprc the inner bid price3 and hprc1 the outer bid price4.
     */
    private void doUp() {

        String       coin    = coinTxt.getText().toString();   // 코인
        Double       lprc    = StoD(price2);
        Double       hprc    = StoD(price3);
        Double       hprc1   = StoD(price4);

        // Acts only while btm sits on the outer bid price4.
        if (!btm.equals(hprc1)) return;

        // Only the first own ask at price2 is cancelled and posted again one level out at price1,
        // with its remaining volume. The cancel is queued before the post, so with serial
        // AsyncTasks it is sent first.
        int askIndex = 0;

        try {
            for (int i = 0; i < askMyOrder.length(); i++) {
                JSONObject jsonObject = askMyOrder.getJSONObject(i);
                if (StoD(jsonObject.get("price").toString()).equals(lprc)) {
                    askIndex++;
                    if (askIndex == 1) {
                        new CancelMyOrder().execute(jsonObject.get("uuid").toString()); //취소하다
                        new PostMyOrder().execute(coin, price1, jsonObject.get("remain").toString(), "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                    }
                }
            }
        } catch (JSONException e) {
            msgTxt.setText("Trading: " + e);
        }

        // Since btm equals price4 here, adding the gap price3 − price4 moves btm up to price3,
        // e.g. 99 to 100. The step is skipped when price3 equals price4, and the new value is
        // saved.
        if(!btm.equals(hprc)) {
            btm = btm + (hprc - hprc1);
            btmTxt.setText(Double.toString(btm));
            editor.putString("btm", btmTxt.getText().toString());   // btm 값을 저장
            editor.commit();         // 파일에 최종 반영함
        }
    }

    private void doDown() {

        // Refuses to move btm at or below Bottom.
        if (btm <= Bottom) return;

        String       coin    = coinTxt.getText().toString();   // 코인
        Double       lprc    = StoD(price2);
        Double       hprc    = StoD(price3);
        Double       hprc1   = StoD(price4);
        Double       bal     = StoD(coinbal);

        // Acts only while btm sits on the inner bid price3.
        if (!btm.equals(hprc)) return;

        // This compares coin balance plus remaining asks with half of currq; when larger, every
        // own bid is cancelled.
        if (bal + arm > currq * 0.5) {
            try {
                for (int i = 0; i < bidMyOrder.length(); i++) {
                    JSONObject jsonObject = bidMyOrder.getJSONObject(i);
                    new CancelMyOrder().execute(jsonObject.get("uuid").toString()); //취소하다
                }
            } catch (JSONException e) {
                msgTxt.setText("Trading: " + e);
            }
        } else {
            // Otherwise bids are cancelled by their position in the whole bid list: with bid1 = 4
            // the first three, with 3 the first two, with 2 the first one. Any other bid1 cancels
            // none.
            int bidIndex = 0;
            try {
                for (int i = 0; i < bidMyOrder.length(); i++) {
                    JSONObject jsonObject = bidMyOrder.getJSONObject(i);
                    bidIndex++;
                    if (bid1 == 4) {
                        if (bidIndex < 4) new CancelMyOrder().execute(jsonObject.get("uuid").toString()); //취소하다
                    } else if (bid1 == 3) {
                        if (bidIndex < 3) new CancelMyOrder().execute(jsonObject.get("uuid").toString()); //취소하다
                    } else if (bid1 == 2) {
                        if (bidIndex < 2) new CancelMyOrder().execute(jsonObject.get("uuid").toString()); //취소하다
                    }
                }
            } catch (JSONException e) {
                msgTxt.setText("Trading: " + e);
            }
        }

        // With own asks on the inner ask, every ask above it moves to the inner bid price3.
        if(ask1 > 0) {
            try {
                for (int i = 0; i < askMyOrder.length(); i++) {
                    JSONObject jsonObject = askMyOrder.getJSONObject(i);
                    if (StoD(jsonObject.get("price").toString()) > lprc) {
                        new CancelMyOrder().execute(jsonObject.get("uuid").toString()); //취소하다
                        new PostMyOrder().execute(coin, price3, jsonObject.get("remain").toString(), "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                    }
                }
            } catch (JSONException e) {
                msgTxt.setText("Trading: " + e);
            }
        } else {
            // With no own ask at price2, the first ask above price2 moves down to price2 and each
            // further ask above it moves to price3.
            try {
                int askIndex = 0;
                for (int i = 0; i < askMyOrder.length(); i++) {
                    JSONObject jsonObject = askMyOrder.getJSONObject(i);
                    if (StoD(jsonObject.get("price").toString()) > lprc) {
                        askIndex++;
                        new CancelMyOrder().execute(jsonObject.get("uuid").toString()); //취소하다
                        if (askIndex == 1) new PostMyOrder().execute(coin, price2, jsonObject.get("remain").toString(), "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                        else              new PostMyOrder().execute(coin, price3, jsonObject.get("remain").toString(), "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                    }
                }
            } catch (JSONException e) {
                msgTxt.setText("Trading: " + e);
            }
        }

        try {
            for (int i = 0; i < askMyOrder.length(); i++) {
                JSONObject jsonObject = askMyOrder.getJSONObject(i);
                if (StoD(jsonObject.get("uuid").toString()) > lprc) {
                    new CancelMyOrder().execute(jsonObject.get("uuid").toString()); //취소하다
                }
            }
        } catch (JSONException e) {
            msgTxt.setText("Trading: " + e);
        }

        // Lowers btm by the ask tick gap: btm 100 with price1 102 and price2 101 becomes 99. The
        // step is skipped when price3 equals price4, and the new value is saved.
        if(!btm.equals(hprc1)) {
            btm = btm - (StoD(price1) - lprc);
            btmTxt.setText(Double.toString(btm));
            editor.putString("btm", btmTxt.getText().toString());   // btm 값을 저장
            editor.commit();         // 파일에 최종 반영함
        }
    }

    /**
     * Runs once per cycle from GetVolume's callback and decides cancels and new orders from the
     * stored snapshot. mode0 comes from mode1Txt and mode1 from mode2Txt. Orders are only queued
     * here; results arrive later in the status line, and the next cycle sees them through the
     * refreshed order lists.
     */
    private void Trading(int mode0, int mode1) {
        String       coin    = coinTxt.getText().toString();   // 코인
        Double       cprc    = StoD(price1);
        Double       lprc    = StoD(price2);
        Double       hprc    = StoD(price3);
        Double       hprc1   = StoD(price4);
        Double       yun     = StoD(currency);
        Double       bal     = StoD(coinbal);

        int mode;
        // mode1 below 1 gives 1, below 2 gives 2, otherwise 3. Callers use it as the number of
        // quarters to keep in a position, or 4 − mode for the other side.
        if(mode1 < 1) mode = 1; else if(mode1 < 2) mode = 2; else mode = 3;
        // Below Bottom: cancel every own order and sell the whole coin balance at market if it is
        // worth more than 5060 at price3.
        if (hprc < Bottom) {
            try {
                for (int i = 0; i < bidMyOrder.length(); i++) {
                    JSONObject jsonObject = bidMyOrder.getJSONObject(i);
                    new CancelMyOrder().execute(jsonObject.get("uuid").toString()); //취소하다
                }

                for (int i = 0; i < askMyOrder.length(); i++) {
                    JSONObject jsonObject = askMyOrder.getJSONObject(i);
                    new CancelMyOrder().execute(jsonObject.get("uuid").toString()); //취소하다
                }
            } catch (JSONException e) {
                msgTxt.setText("Trading: " + e);
            }

            if ((bal * hprc) > 5060.0)
                new PostMyOrder().execute(coin, "", Double.toString(bal), "ask", "market"); // 코인, 가격, 수량, 매수매도, 시장가
            // Returning here skips the acount increment at the end, so the counter stops while the
            // price stays below Bottom.
            return;
        } else if (mode0 < 2) {
            Double num2  = 0.0;
            Double tprc  = 0.0;
            int mode00 = 0;

            // btm on the outer bid price4.
            if (btm.equals(hprc1)) {
                // When price2 lies more than one bid tick above price3 (e.g. price3 100, price4
                // 99, price2 102 > 101), this branch does nothing at all.
                if(lprc > hprc + (hprc - hprc1)) {               }
                else if(StoD(bal1) < askmean * 0.75
                    &&  StoD(bal2) < askmean * 0.5
                    &&((StoD(bal2) < StoD(bal3) * 0.4
                    &&  StoD(bal3) > bidmean * 1.5)
                    || (StoD(bal2) < StoD(bal3) * 0.25
                    &&  StoD(bal3) > bidmean * 0.75))
                    &&  Strng > 1.0
                    &&  askvolume > bidvolume) {

                    // Thin asks, a strong best bid, Strng above 1 and more volume at price2 than
                    // at price3 move btm up with doUp, but only when mode0 is below 1; with mode0
                    // 1 nothing happens.
                    if (mode0 < 1) doUp();
                } else if (mode00 == 0) {
                    // Bids below btm are cancelled, and mode00 records that so no new buying
                    // happens in the same cycle.
                    try {
                        for (int i = 0; i < bidMyOrder.length(); i++) {
                            JSONObject jsonObject = bidMyOrder.getJSONObject(i);

                            if (StoD(jsonObject.get("price").toString()) < btm) {
                                mode00 = 1;
                                new CancelMyOrder().execute(jsonObject.get("uuid").toString());
                            }
                        }
                    } catch (JSONException e) {
                        msgTxt.setText("Trading: " + e);
                    }

                    // The whole coin balance is offered at price2 in quarter-sized asks through
                    // Sale_Teach(Double, String).
                    if ((bal * lprc) > 5060.0) {
                        Sale_Teach(bal, price2);
                    }

                    if (mode00 == 0) {
                        // Example: currq 250,000, mode 2, arm 1000, brm1 0, bal 2000, price3 50
                        // give 500,000 − 150,000 = 350,000. With only 300,000 KRW, curd1 is
                        // 300,000 and bought at price3.
                        Double curd = currq * mode - (arm + brm1 + bal) * hprc;   // 투자하지 않은 현금
                        Double curd1 = 0.0;

                        if (curd > 5060.0) {
                            curd1 = curd;
                            if (!(yun > curd))
                                curd1 = yun;

                            if (curd1 > 5060.0)
                                Buy_Teach(curd1, price3);
                        }

                        // Whatever KRW the price3 buy did not take is left for price4.
                        curd = yun - curd1;

                        // Holding at least 95% of a quarter in value puts the leftover cash on the
                        // outer bid price4.
                        if ((arm + bal) * hprc >= currq * 0.95) {
                            if (curd > 5060.0)
                                Buy_Teach(curd, price4);
                        } else if (arm + bal < coinq * 0.1) {
                            try {
                                for (int i = 0; i < bidMyOrder.length(); i++) {
                                    JSONObject jsonObject = bidMyOrder.getJSONObject(i);

                                    if (StoD(jsonObject.get("price").toString()).equals(hprc1)) {
                                        if (StoD(jsonObject.get("prenum").toString()) > StoD(bal4) * 0.5) {
                                            new CancelMyOrder().execute(jsonObject.get("uuid").toString());
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                msgTxt.setText("Trading: " + e);
                            }
                        }
                    }
                }
            } else if (btm.equals(hprc)) {
                // btm on the inner bid price3; a wide spread again leaves everything untouched.
                if(lprc > hprc + (hprc - hprc1)) {               }
                else if(StoD(bal3) < StoD(bal2) * 0.5
                     ||  StoD(bal3) < bidmean * 0.5
                     ||  StoD(bal3) < bal * 10) {

                    // A weak best bid (under half of bal2, under half of bidmean, or under ten
                    // times the coin balance) either liquidates, when btm is at or below Bottom
                    // and mode0 is 1, or calls doDown.
                    if (!(btm > Bottom) && mode0 >= 1) {
                        try {
                            for (int i = 0; i < bidMyOrder.length(); i++) {
                                JSONObject jsonObject = bidMyOrder.getJSONObject(i);
                                new CancelMyOrder().execute(jsonObject.get("uuid").toString()); //취소하다
                            }

                            for (int i = 0; i < askMyOrder.length(); i++) {
                                JSONObject jsonObject = askMyOrder.getJSONObject(i);
                                new CancelMyOrder().execute(jsonObject.get("uuid").toString()); //취소하다
                            }
                        } catch (JSONException e) {
                            msgTxt.setText("Trading: " + e);
                        }

                        if ((bal * hprc) > 5060.0)
                            new PostMyOrder().execute(coin, "", Double.toString(bal), "ask", "market"); // 코인, 가격, 수량, 매수매도, 시장가
                    } else {
                        doDown();
                    }
                } else if(StoD(bal3) < StoD(bal2) * 0.75) {
                    // A best bid under 75% of the best ask size cancels every own bid but keeps
                    // asks.
                    try {
                        for (int i = 0; i < bidMyOrder.length(); i++) {
                            JSONObject jsonObject = bidMyOrder.getJSONObject(i);
                            new CancelMyOrder().execute(jsonObject.get("uuid").toString()); //취소하다
                        }
                    } catch (JSONException e) {
                        msgTxt.setText("Trading: " + e);
                    }
                } else {
                    // Otherwise bids below btm are cancelled, and mode00 blocks buying in this
                    // cycle.
                    try {
                        for (int i = 0; i < bidMyOrder.length(); i++) {
                            JSONObject jsonObject = bidMyOrder.getJSONObject(i);

                            if (StoD(jsonObject.get("price").toString()) < btm) {

                                new CancelMyOrder().execute(jsonObject.get("uuid").toString());
                                mode00 = 1;
                            }
                        }
                    } catch (JSONException e) {
                        msgTxt.setText("Trading: " + e);
                    }

                    // Up to coinq − arm2 coins go to price1 and the rest to price2. Example: coinq
                    // 5000, arm2 1000, bal 6000 give 4000 at price1 and 2000 at price2. With arm2
                    // at or above coinq, everything goes to price2.
                    if ((bal * cprc) > 5060.0) {
                        if (arm2 < coinq) {
                            num2 = coinq - arm2;
                            if (!(bal > num2))
                                num2 = bal;
                            if (num2 * cprc > 5060.0)
                                Sale_Teach(num2, price1);
                            tprc = bal - num2;
                        } else {
                            tprc = bal;
                        }

                        if (tprc * lprc > 5060.0)
                            Sale_Teach(tprc, price2);
                    }

                    // Buys at price3 up to 4 − mode quarters, minus the value already in price2
                    // asks, all bids and the coin balance. The amount is capped at the KRW
                    // balance.
                    if (mode00 == 0 && yun > 5060.0) {
                        Double curd = currq * (4 - mode) - (arm1 + brm + bal) * hprc;

                        if (curd > 5060.0) {
                            if (!(yun > curd))
                                curd = yun;

                            if (curd > 5060.0)
                                Buy_Teach(curd, price3);
                        }
                    }
                }
            } else if (btm < hprc1) {
                // btm below price4. Java binds && tighter than ||, so the test is (bal2 < 0.5 ×
                // bal3 and bal3 > 1.5 × bidmean) or all six remaining terms together.
                if(lprc > hprc + (hprc - hprc1)) {               }
                else if(StoD(bal2) < StoD(bal3) * 0.5
                     && StoD(bal3) > bidmean * 1.5
                     || StoD(bal2) < StoD(bal3) * 0.35
                     && StoD(bal3) > bidmean * 1.0
                     && StoD(bal2) < askmean * 0.5
                     && lprc == hprc + (hprc - hprc1)
                     &&  Strng > 1.0
                     && askvolume > bidvolume) {
                    // btm jumps up to price3 in the field and the text; bids below that new level
                    // are then cancelled.
                    if(!btm.equals(hprc)) { btm = hprc;	btmTxt.setText(price3); }

                    try {
                        for (int i = 0; i < bidMyOrder.length(); i++) {
                            JSONObject jsonObject = bidMyOrder.getJSONObject(i);

                            if (StoD(jsonObject.get("price").toString()) < btm) {
                                new CancelMyOrder().execute(jsonObject.get("uuid").toString());
                            }
                        }
                    } catch (JSONException e) {
                        msgTxt.setText("Trading: " + e);
                    }
                }
            } else {
                // Any other btm position, above price4 but not equal to price3 or price4,
                // liquidates: every order is cancelled and the coins are sold at market.
                try {
                    for (int i = 0; i < bidMyOrder.length(); i++) {
                        JSONObject jsonObject = bidMyOrder.getJSONObject(i);
                        new CancelMyOrder().execute(jsonObject.get("uuid").toString()); //취소하다
                    }

                    for (int i = 0; i < askMyOrder.length(); i++) {
                        JSONObject jsonObject = askMyOrder.getJSONObject(i);
                        new CancelMyOrder().execute(jsonObject.get("uuid").toString()); //취소하다
                    }
                } catch (JSONException e) {
                    msgTxt.setText("Trading: " + e);
                }

                if ((bal * hprc) > 5060.0)
                    new PostMyOrder().execute(coin, "", Double.toString(bal), "ask", "market"); //코인, "", 매도량, "ask", "market"
            }
        } else {
            // mode0 2 and up uses order-book ratios. mode0 2 or 3 gives koef0 0.3, koef3 0.1, koef
            // 10; mode0 4 gives 0.25, 0.15, 5; mode0 5 and up gives 0.35, 0.075, 15.
            Double koef0;
            if(mode0 < 4) koef0 = 0.3; else koef0 = mode0 < 5 ? 0.25 : 0.35;
            Double koef3 = mode0 < 4 ? 0.1 : mode0 < 5 ? 0.15 : 0.075;
            Double koef  = mode0 < 4 ? 10.0 : mode0 < 5 ? 5.0 : 15.0;

            // mode1 below 1 gives k0/k1/k2 = 0.25/0.15/0.075, mode1 1 gives 0.2/0.1/0.05, and
            // higher gives 0.33/0.25/0.1.
            Double k0 = mode1 < 1 ? 0.25 : mode1 < 2 ? 0.2 : 0.33;
            Double k1 = mode1 < 1 ? 0.15 : mode1 < 2 ? 0.1 : 0.25;
            Double k2 = mode1 < 1 ? 0.075 : mode1 < 2 ? 0.05 : 0.1;

            // 보유 코인량 대비 매도 1호가 잔량 비율로 기준치 하한을 정함
            Double askratioA = koef * bal / StoD(bal2);
            // Example: koef 10, bal 100, bal2 2000 give 0.5, so k2 becomes 0.5, k1 0.6 and k0 0.7.
            // An empty bal2 gives Infinity, or NaN with no coins; NaN leaves the thresholds
            // unchanged.
            if(k2 < askratioA) k2 = askratioA;
            if(k1 < askratioA) k1 = askratioA + 0.1;
            if(k0 < askratioA) k0 = askratioA + 0.2;

                // Case 1: both sizes within k0 of each other, or the best ask under k0 but at
                // least k1 of the best bid.
                if(StoD(bal2) >= StoD(bal3) * k0 && StoD(bal3)	 >= StoD(bal2) * k0
                    || StoD(bal2) <  StoD(bal3) * k0 && StoD(bal2)	 >= StoD(bal3) * k1) {
                    // num counts own bids at price3 and decides how many new bids to add below.
                    Double num = 0.0;
                    try {
                    for (int i = 0; i < bidMyOrder.length(); i++) {
                        JSONObject jsonObject = bidMyOrder.getJSONObject(i);
                        Double pric0 = StoD(jsonObject.get("price").toString());

                        // A price4 bid is cancelled only when nothing of it has filled, its queue
                        // estimate is not below koef3 of both bidmean and bal4, bal3 is at least
                        // half of bal4, and mode0 is above 2.
                        if (pric0.equals(hprc)) num++;

                        else if (pric0.equals(hprc1)) {
                            // filled is vol minus remaining, so !(filled > 0) means nothing of
                            // the order has filled yet.
                            Double filled = StoD(jsonObject.get("vol").toString()) - StoD(jsonObject.get("remain").toString());
                            Double balanc = StoD(jsonObject.get("prenum").toString());
                            if (!(filled > 0)
                                && !(balanc < bidmean * koef3 && balanc < StoD(bal4) * koef3)
                                && !(StoD(bal3) < StoD(bal4) * 0.5) && mode0 > 2) {
                                new CancelMyOrder().execute(jsonObject.get("uuid").toString());
                            }
                        } else {
                            // Bids at any other price are cancelled when unfilled and mode0 is
                            // above 2. With mode0 2, no bids are cancelled in this case.
                            Double filled = StoD(jsonObject.get("vol").toString()) - StoD(jsonObject.get("remain").toString());
                            if (!(filled > 0) && mode0 > 2) {
                                new CancelMyOrder().execute(jsonObject.get("uuid").toString());
                            }
                        }
                    }

                    for (int i = 0; i < askMyOrder.length(); i++) {
                        JSONObject jsonObject = askMyOrder.getJSONObject(i);
                        Double pric0 = StoD(jsonObject.get("price").toString());

                        if (pric0.equals(lprc)) {
                        } else if (pric0.equals(cprc)) {
                        }
                    }
                    }catch (JSONException e) {
                        msgTxt.setText("Trading: " + e);
                    }

                    // coin is a String, so this calls the overload that sells coinbal minus coins
                    // already bought by own bids.
                    Sale_Teach(coin, price2);
                    if(mode0 > 2) {
                        // Coins already sold by own asks, valued at price2, are taken off the cash
                        // before sizing new bids.
                        Double vol = 0.0;
                        try {
                            for (int i = 0; i < askMyOrder.length(); i++) {
                                JSONObject jsonObject = askMyOrder.getJSONObject(i);

                                Double qtmd = StoD(jsonObject.get("vol").toString()) - StoD(jsonObject.get("remain").toString());
                                vol += qtmd;
                            }
                        } catch (JSONException e) {
                            msgTxt.setText("Trading: " + e);
                        }

                        // curd0 is how many quarters the remaining cash covers.
                        Double curd = yun - vol * StoD(price2);
                        Double curd0 = curd / currq;
                        Double ther = StoD(price3);
                        // hera is the combined size of the two inner levels, compared with koef0
                        // of the summed means.
                        Double hera = StoD(bal2) + StoD(bal3);

                        // A thick inner book places fewer new bids at price3 and accounts for bids
                        // already there (num 0 or 1); a thin book ignores num.
                        if (hera > (askmean + bidmean) * koef0) {
                            if (num == 0) {
                                if (curd0 > 3.8) {
                                    // Example: curd 975,000, currq 250,000 (3.9 quarters), price3
                                    // 50 give 975,000 × 0.995 / 50 / 4 = 4850.625 coins per bid,
                                    // two bids here. The thin-book branch places four.
                                    Double volma = (curd) * 0.995 / ther / 4.0;
                                    new PostMyOrder().execute(coin, price3, Double.toString(volma), "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                                    new PostMyOrder().execute(coin, price3, Double.toString(volma), "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                                } else if (curd0 > 2.8) {
                                    Double volma = (curd) * 0.995 / ther / 3.0;
                                    new PostMyOrder().execute(coin, price3, Double.toString(volma), "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                                    new PostMyOrder().execute(coin, price3, Double.toString(volma), "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                                } else if (curd0 > 1.8) {
                                    Double volma = (yun) * 0.995 / ther / 2.0;
                                    new PostMyOrder().execute(coin, price3, Double.toString(volma), "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                                    new PostMyOrder().execute(coin, price3, Double.toString(volma), "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                                } else if (curd0 > 0.8) {
                                    Double volma = (yun) * 0.995 / ther / 1.0;
                                    new PostMyOrder().execute(coin, price3, Double.toString(volma), "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                                }
                            } else if (num == 1) {
                                // With one bid already at price3, one more bid is sized from yun;
                                // in the lowest tier it needs a value above 5060.
                                if (curd0 > 2.8) {
                                    Double volma = (yun) * 0.995 / ther / 3.0;
                                    new PostMyOrder().execute(coin, price3, Double.toString(volma), "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                                } else if (curd0 > 1.8) {
                                    Double volma = (yun) * 0.995 / ther / 2.0;
                                    new PostMyOrder().execute(coin, price3, Double.toString(volma), "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                                } else {
                                    Double volma = (yun) * 0.995 / ther / 1.0;
                                    if (volma > 5060.0 / ther)
                                        new PostMyOrder().execute(coin, price3, Double.toString(volma), "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                                }
                            }
                        } else {
                            // From 1.8 quarters down, bids are sized from yun rather than curd.
                            if (curd0 > 3.8) {
                                Double volma = (curd) * 0.995 / ther / 4.0;
                                new PostMyOrder().execute(coin, price3, Double.toString(volma), "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                                new PostMyOrder().execute(coin, price3, Double.toString(volma), "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                                new PostMyOrder().execute(coin, price3, Double.toString(volma), "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                                new PostMyOrder().execute(coin, price3, Double.toString(volma), "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                            } else if (curd0 > 2.8) {
                                Double volma = (curd) * 0.995 / ther / 3.0;
                                new PostMyOrder().execute(coin, price3, Double.toString(volma), "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                                new PostMyOrder().execute(coin, price3, Double.toString(volma), "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                                new PostMyOrder().execute(coin, price3, Double.toString(volma), "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                            } else if (curd0 > 1.8) {
                                Double volma = (yun) * 0.995 / ther / 2.0;
                                new PostMyOrder().execute(coin, price3, Double.toString(volma), "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                                new PostMyOrder().execute(coin, price3, Double.toString(volma), "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                            } else if (curd0 > 0.8) {
                                Double volma = (yun) * 0.995 / ther / 1.0;
                                new PostMyOrder().execute(coin, price3, Double.toString(volma), "bid", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
                            }
                        }
                    }
                } else if (StoD(bal3) < StoD(bal2) * k0 && StoD(bal3) >= StoD(bal2) * k1) {
                    // Case 2: the best bid between k1 and k0 of the best ask. Unfilled price3 bids
                    // are cancelled when mode0 is above 2, then coins are offered at price2.
                    String basc    = price3;
                    Double price0a = StoD(basc);

                    try {
                        for (int i = 0; i < bidMyOrder.length(); i++) {
                            JSONObject jsonObject = bidMyOrder.getJSONObject(i);
                            Double pric0 = StoD(jsonObject.get("price").toString());

                            if (pric0.equals(price0a)) {
                                Double filled = StoD(jsonObject.get("vol").toString()) - StoD(jsonObject.get("remain").toString());
                                // filled == 0 unboxes the Double and compares numbers, so it holds
                                // only when the filled part is exactly 0.0.
                                if (filled == 0 && mode0 > 2) {
                                    new CancelMyOrder().execute(jsonObject.get("uuid").toString());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        msgTxt.setText("Trading: " + e);
                    }

                    Sale_Teach(coin, price2);
                } else if(StoD(bal3) < StoD(bal2) * k1 && StoD(bal3) >= StoD(bal2) * k2) {
                    // Case 3: the best bid between k2 and k1 of the best ask.
                    String basc = price3;
                    Double price0a = StoD(basc);
                    Double price1a = StoD(price2);

                    // price3 under btm liquidates as in the Bottom case.
                    if (price0a < btm) {
                        try {
                            for (int i = 0; i < bidMyOrder.length(); i++) {
                                JSONObject jsonObject = bidMyOrder.getJSONObject(i);
                                new CancelMyOrder().execute(jsonObject.get("uuid").toString()); //취소하다
                            }
                            for (int i = 0; i < askMyOrder.length(); i++) {
                                JSONObject jsonObject = askMyOrder.getJSONObject(i);
                                new CancelMyOrder().execute(jsonObject.get("uuid").toString()); //취소하다
                            }
                        } catch (JSONException e) {
                            msgTxt.setText("Trading: " + e);
                        }
                        if ((bal * price0a) > 5060.0)
                            new PostMyOrder().execute(coin, "", Double.toString(bal), "ask", "market"); // 코인, 가격, 수량, 매수매도, 시장가
                    } else {
                        // mode1 below 2 behaves like case 2.
                        if (mode1 < 2) {
                            try {
                                for (int i = 0; i < bidMyOrder.length(); i++) {
                                    JSONObject jsonObject = bidMyOrder.getJSONObject(i);
                                    Double pric0 = StoD(jsonObject.get("price").toString());

                                    if (pric0.equals(price0a)) {
                                        Double filled = StoD(jsonObject.get("vol").toString()) - StoD(jsonObject.get("remain").toString());
                                        if (filled == 0 && mode0 > 2) {
                                            new CancelMyOrder().execute(jsonObject.get("uuid").toString());
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                msgTxt.setText("Trading: " + e);
                            }

                            Sale_Teach(coin, price2);
                        } else {
                            // Higher mode1 cancels price3 bids (when mode0 is above 2) and asks
                            // outside price2 and price1, then sells the balance at market.
                            try {
                                for (int i = 0; i < bidMyOrder.length(); i++) {
                                    JSONObject jsonObject = bidMyOrder.getJSONObject(i);
                                    Double pric0 = StoD(jsonObject.get("price").toString());
                                    if (pric0.equals(price0a) && mode0 > 2) {
                                        new CancelMyOrder().execute(jsonObject.get("uuid").toString());
                                    }
                                }

                                for (int i = 0; i < askMyOrder.length(); i++) {
                                    JSONObject jsonObject = askMyOrder.getJSONObject(i);
                                    Double pric0 = StoD(jsonObject.get("price").toString());
                                    if (!pric0.equals(price1a) && !pric0.equals(cprc)) {
                                        new CancelMyOrder().execute(jsonObject.get("uuid").toString()); //취소하다
                                    }
                                }
                            } catch (JSONException e) {
                                msgTxt.setText("Trading: " + e);
                            }

                            if ((bal * price0a) > 5060.0)
                                new PostMyOrder().execute(coin, "", Double.toString(bal), "ask", "market"); // 코인, 가격, 수량, 매수매도, 시장가
                        }
                    }
                } else if(StoD(bal3) < StoD(bal2) * k2) {
                    // Case 4: the best bid under k2 of the best ask. The balance is sold at market
                    // after the cleanup below.
                    String basc = price3;
                    Double price0a = StoD(basc);
                    Double price1a = StoD(price2);

                    Double kmoa = bidmean;

                    try {
                        for (int i = 0; i < bidMyOrder.length(); i++) {
                            JSONObject jsonObject = bidMyOrder.getJSONObject(i);
                            Double pric0 = StoD(jsonObject.get("price").toString());
                            if (pric0.equals(price0a) && mode0 > 2) {
                                new CancelMyOrder().execute(jsonObject.get("uuid").toString());
                            }
                        }

                        for (int i = 0; i < askMyOrder.length(); i++) {
                            JSONObject jsonObject = askMyOrder.getJSONObject(i);
                            Double pric0 = StoD(jsonObject.get("price").toString());

                            // Asks at price2 are kept while Strng is above 1; otherwise they are
                            // kept only when partly filled, or when their queue estimate is below
                            // koef3 of bal2 with bal4 above twice bidmean and askvolume above half
                            // of bidvolume.
                            if (pric0.equals(price1a)) {
                                if (!(Strng > 1.0)) {
                                    Double filled = StoD(jsonObject.get("vol").toString()) - StoD(jsonObject.get("remain").toString());
                                    Double balanc = StoD(jsonObject.get("prenum").toString());

                                    // The empty first block keeps the order; only the else branch
                                    // cancels.
                                    if ((filled > 0) || ((balanc < StoD(bal2) * koef3)
                                                      && (StoD(bal4) > kmoa * 2.0
                                                      &&  askvolume > bidvolume * 0.5))) {
                                    } else {
                                        new CancelMyOrder().execute(jsonObject.get("uuid").toString());
                                    }
                                }
                            } else {
                                new CancelMyOrder().execute(jsonObject.get("uuid").toString());
                            }
                        }
                    } catch (JSONException e) {
                        msgTxt.setText("Trading: " + e);
                    }

                    if ((bal * price0a) > 5060.0)
                        new PostMyOrder().execute(coin, "", Double.toString(bal), "ask", "market"); // 코인, 가격, 수량, 매수매도, 시장가
                } else if(StoD(bal2) < StoD(bal3) * k2) {
                    // Case 5: the best ask under k2 of the best bid. askIndex first counts own
                    // asks at price2.
                    int askIndex = 0;
                    try {
                        for (int i = 0; i < askMyOrder.length(); i++) {
                            JSONObject jsonObject = askMyOrder.getJSONObject(i);
                            Double pric0 = StoD(jsonObject.get("price").toString());

                            if (pric0.equals(lprc)) {
                                askIndex++;
                            } else if (pric0.equals(cprc)) {
                            }
                        }

                        // When Strng is above 1, bal1 is under half of askmean and askvolume is
                        // above twice bidvolume, asks at price2 are cancelled by position: the
                        // only one out of 1, the first out of 2 or 3, the first two out of 4, none
                        // out of more.
                        int askIndex0 = 0;
                        for (int i = 0; i < askMyOrder.length(); i++) {
                            JSONObject jsonObject = askMyOrder.getJSONObject(i);
                            Double pric0 = StoD(jsonObject.get("price").toString());
                            if (pric0.equals(lprc)) {
                                askIndex0++;
                                if (Strng > 1.0
                                    && (StoD(bal1)  < askmean * 0.5
                                        &&  askvolume > bidvolume * 2.0)) {
                                    if (askIndex == 1) {
                                        new CancelMyOrder().execute(jsonObject.get("uuid").toString());
                                    } else if (askIndex == 2) {
                                        if (askIndex0 == 1) {
                                            new CancelMyOrder().execute(jsonObject.get("uuid").toString());
                                        }
                                    } else if (askIndex == 3) {
                                        if (askIndex0 == 1) {
                                            new CancelMyOrder().execute(jsonObject.get("uuid").toString());
                                        }
                                    } else if (askIndex == 4) {
                                        if (askIndex0 < 3) {
                                            new CancelMyOrder().execute(jsonObject.get("uuid").toString());
                                        }
                                    }
                                }
                            } else if (pric0.equals(cprc)) {
                            }
                        }
                    } catch (JSONException e) {
                        msgTxt.setText("Trading: " + e);
                    }

                    // Coins are then offered one level out at price1.
                    Sale_Teach(coin, price1);
                } else if(StoD(bal2) >= StoD(bal3) * k2 && StoD(bal2) < StoD(bal3) * k1) {
                    // Case 6: the best ask between k2 and k1 of the best bid.
                    try {
                        for (int i = 0; i < askMyOrder.length(); i++) {
                            JSONObject jsonObject = askMyOrder.getJSONObject(i);
                            Double pric0 = StoD(jsonObject.get("price").toString());

                            if (pric0.equals(lprc)) {
                            } else if (pric0.equals(cprc)) {
                                Double filled = StoD(jsonObject.get("vol").toString()) - StoD(jsonObject.get("remain").toString());
                                Double balanc = StoD(jsonObject.get("prenum").toString());
                                // Unfilled price1 asks are cancelled when their queue estimate is
                                // above koef3 of bal1.
                                if ((filled == 0) && (balanc > StoD(bal1) * koef3)) {
                                    new CancelMyOrder().execute(jsonObject.get("uuid").toString()); //취소하다
                                }
                            }
                        }
                    } catch (JSONException e) {
                        msgTxt.setText("Trading: " + e);
                    }

                    // With Strng above 1 coins go to price2; otherwise the whole balance is sold
                    // at market if it is worth more than 5060 at price2.
                    if (Strng > 1.0) {
                        Sale_Teach(coin, price2);
                    } else {
                        if (bal > 5060.0 / lprc)
                            new PostMyOrder().execute(coin, "", Double.toString(bal), "ask", "market"); //코인, "", 매도량, "ask", "market"
                    }
                } else if(StoD(bal2) < StoD(bal3) * k0 && StoD(bal2) >= StoD(bal3) * k1) {
                    Sale_Teach(coin, price2);
                }
        }

        // Counted once per completed decision, after all the branches above except the Bottom
        // return.
        acount++;
        acountTxt.setText(Integer.toString(acount));
    }

    /**
     * Sells the coin balance minus what own bids have already filled, split into 4, 3 or 2 equal
     * limit orders by how many quarters it covers at pric. The single-order case needs a value
     * above 5060.
     */
    private void Sale_Teach(String coin, String pric) {
        // koin first sums the coins own bids have already bought (vol minus remain).
        Double      koin   = 0.0;
        try {
            for (int i = 0; i < bidMyOrder.length(); i++) {
                JSONObject jsonObject = bidMyOrder.getJSONObject(i);

                Double qtma = StoD(jsonObject.get("vol").toString());
                Double qtmb = StoD(jsonObject.get("remain").toString());
                koin  += qtma - qtmb;
            }
        } catch (JSONException e) {
            msgTxt.setText("Trading: " + e);
        }

        // Taking that from coinbal leaves only the coins held apart from the partly filled bids.
        koin = StoD(coinbal) - koin;

        Double      lprc   = StoD(pric);
        // Example: currq 250,000 at 50 is 5000 coins a quarter; koin 16,000 gives 3.2, so three
        // asks of 5333.33 coins. The multi-ask branches have no minimum value check.
        Double      quoti  = koin / (currq / lprc);
        Double      yun    = 0.0;
        String      volm1;

        if (quoti > 3.9) {
            yun = koin / 4.0;
            volm1 = Double.toString(yun);
            new PostMyOrder().execute(coin, pric, volm1, "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
            new PostMyOrder().execute(coin, pric, volm1, "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
            new PostMyOrder().execute(coin, pric, volm1, "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
            new PostMyOrder().execute(coin, pric, volm1, "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
        } else if (quoti > 2.9) {
            yun = koin / 3.0;
            volm1 = Double.toString(yun);
            new PostMyOrder().execute(coin, pric, volm1, "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
            new PostMyOrder().execute(coin, pric, volm1, "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
            new PostMyOrder().execute(coin, pric, volm1, "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
        } else if (quoti > 1.9) {
            yun = koin / 2.0;
            volm1 = Double.toString(yun);
            new PostMyOrder().execute(coin, pric, volm1, "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
            new PostMyOrder().execute(coin, pric, volm1, "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
        } else {
            // Under 1.9 quarters one ask carries everything, and only when it is worth more than
            // 5060.
            yun    = koin;
            if (yun > 5060.0 / lprc)
                       new PostMyOrder().execute(coin, pric, Double.toString(yun), "ask", "limit"); // 코인, 가격, 수량, 매수매도, 지정가
        }
    }

    /**
     * Queues the four reads of one trading cycle. GetVolume is last, and its callback runs
     * Trading, so each call gives exactly one Trading run on that cycle's values.
     */
    private void doTrade() {
        new GetMyAsset().execute();
        new GetOrderBook().execute(coinTxt.getText().toString());
        new GetMyOrder().execute(coinTxt.getText().toString(), "wait");
        new GetVolume().execute(coinTxt.getText().toString());
    }

    /**
     * Saves all trading inputs, runs one cycle at once and posts message 0 for the next. Each
     * press posts another message 0, so pressing again while a chain runs adds a second chain
     * until doLongSale clears the code.
     */
    private void doSale() {
        String coin = coinTxt.getText().toString();
        String msec = msecTxt.getText().toString();
        editor.putString("coin", coin);
        editor.putString("msec", msec);
        editor.putString("mode1", mode1Txt.getText().toString());
        editor.putString("mode2", mode2Txt.getText().toString());
        editor.putString("btm", btmTxt.getText().toString());
        editor.putString("max", maxTxt.getText().toString());
        editor.putString("Bottom", BottomTxt.getText().toString());
        editor.commit();         // 파일에 최종 반영함

        // acount restarts at 0 and is raised by each Trading run.
        acount = 0;
        doTrade();

        // The first repeat is delayed by the same seconds the Handler uses afterwards.
        long delayTime = (long)(StoD(msecTxt.getText().toString()) * 1000.0);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(0), delayTime);
    }

    /**
     * Runs the four reads and also queues a limit bid with fixed price "111" and volume "1000"
     * strings.
     */
    private void doSale1() {
        new GetMyAsset().execute();
        new GetOrderBook().execute(coinTxt.getText().toString());
        new GetMyOrder().execute(coinTxt.getText().toString(), "wait");
        new GetVolume().execute(coinTxt.getText().toString());
        new PostMyOrder().execute(coinTxt.getText().toString(), "111", "1000","bid","limit");
    }

    /**
     * Runs one trading cycle and saves only the coin symbol.
     */
    private void doSale3()
    {
        doTrade();

        String coin = coinTxt.getText().toString();
        editor.putString("coin", coin);
        editor.commit();         // 파일에 최종 반영함
    }

    /**
     * Refreshes own orders and trade volumes; GetVolume's callback still runs Trading afterwards.
     */
    private void doShow1()
    {
        new GetMyOrder().execute(coinTxt.getText().toString(), "wait");
        new GetVolume().execute(coinTxt.getText().toString());
    }

    /**
     * Saves the interval, polls once now and starts the alarm chain with acount at 1.
     */
    private void doAlarm() {
        String msec = msecTxt.getText().toString();
        editor.putString("msec", msec);
        editor.commit();         // 파일에 최종 반영함

        new GetAlarm().execute(coinTxt.getText().toString());

        acount = 1;
        acountTxt.setText(Integer.toString(acount));

        long delayTime = (long)(StoD(msecTxt.getText().toString()) * 1000.0);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(1), delayTime);
    }

    /**
     * Saves the minutes, polls the tally once now and starts the tally chain with count at 1.
     */
    private void doAuto() {
        String min = minTxt.getText().toString();
        editor.putString("min", min);
        editor.commit();         // 파일에 최종 반영함

        doTick();

        count = 1;
        countTxt.setText(Integer.toString(count));

        long delayTime = (long)(StoD(minTxt.getText().toString()) * 60000.0);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(2), delayTime);
    }

    /**
     * While no window has been recorded yet, the current row prices are frozen into pric1..pric4;
     * later polls keep those prices so every window counts the same levels.
     */
    private void doTick()
    {
        if(trade1Time == 0) {
            pric1Txt.setText(price1Txt.getText());
            pric2Txt.setText(price2Txt.getText());
            pric3Txt.setText(price3Txt.getText());
            pric4Txt.setText(price4Txt.getText());
        }
        String coin = coinTxt.getText().toString();   // 코인
        new GetTrades().execute(coin);
    }

    /**
     * Starts a new tally: stops the chain, clears every window slot and row, and sets the window
     * start to the current time. The start time is saved and fresh order-book rows are requested.
     */
    private void doHoga()
    {
        mHandler.removeMessages(2);
        countTxt.setText("");
        count = 0;
        // Saved with commit below, so the window start survives a restart.
        orderTime = System.currentTimeMillis();
        trade1Time = 0;
        trade2Time = 0;
        trade3Time = 0;

        price1Txt.setText("");
        bal1Txt.setText("");
        trade1Txt.setText("");
        remain1Txt.setText("");

        price2Txt.setText("");
        bal2Txt.setText("");
        trade2Txt.setText("");
        remain2Txt.setText("");

        price3Txt.setText("");
        bal3Txt.setText("");
        trade3Txt.setText("");
        remain3Txt.setText("");

        price4Txt.setText("");
        bal4Txt.setText("");
        trade4Txt.setText("");
        remain4Txt.setText("");

        pric1Txt.setText("");
        pric2Txt.setText("");
        pric3Txt.setText("");
        pric4Txt.setText("");

        tick11Txt.setText("");
        tick12Txt.setText("");
        tick13Txt.setText("");
        tick14Txt.setText("");

        tick21Txt.setText("");
        tick22Txt.setText("");
        tick23Txt.setText("");
        tick24Txt.setText("");

        tick31Txt.setText("");
        tick32Txt.setText("");
        tick33Txt.setText("");
        tick34Txt.setText("");

        String coin = coinTxt.getText().toString();
        editor.putString("coin", coin);
        editor.putLong("orderTime", orderTime);
        editor.commit();         // 파일에 최종 반영함

        // With no coin text, the rows stay empty. GetOrdBook is asynchronous, so a tally started
        // before it returns freezes empty prices.
        if(!coin.equals("")) {
            new GetOrdBook().execute(coin);
        }
    }

    /**
     * Stops all three chains and repurposes the rows to list own orders. It shows ask and bid
     * counts, the means, the run volumes and Strng.
     */
    private void doShow()
    {
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);

        acountTxt.setText("");
        acount = 0;
        countTxt.setText("");
        count = 0;

        msgTxt.setText("");

        price1Txt.setText("");
        bal1Txt.setText("");
        trade1Txt.setText("");
        remain1Txt.setText("");

        price2Txt.setText("");
        bal2Txt.setText("");
        trade2Txt.setText("");
        remain2Txt.setText("");

        price3Txt.setText("");
        bal3Txt.setText("");
        trade3Txt.setText("");
        remain3Txt.setText("");

        price4Txt.setText("");
        bal4Txt.setText("");
        trade4Txt.setText("");
        remain4Txt.setText("");

        // pric1 shows own ask and bid counts, e.g. "2 : 3".
        pric1Txt.setText(Integer.toString(ask) + " : " + Integer.toString(bid));
        pric2Txt.setText("mean");
        pric3Txt.setText("volume");
        pric4Txt.setText("");

        tick11Txt.setText("");
        tick12Txt.setText(toDoubleFormat(askmean));
        tick13Txt.setText(toDoubleFormat(askvolume));
        tick14Txt.setText(toDoubleFormat(Strng));

        tick21Txt.setText("");
        tick22Txt.setText(toDoubleFormat(bidmean));
        tick23Txt.setText(toDoubleFormat(bidvolume));
        tick24Txt.setText("");

        tick31Txt.setText("");
        tick32Txt.setText("");
        tick33Txt.setText("");
        tick34Txt.setText("");

        // Asks fill the rows first, then bids continue the same index. Only five orders in total
        // are shown (rows 1 to 4, then the third tick row); later ones are not displayed.
        try {
            int index = 0;
            for (int i = 0; i < askMyOrder.length(); i++) {
                JSONObject jsonObject = askMyOrder.getJSONObject(i);

                index++;
                if (index ==  1) {
                    price1Txt.setText(toDoubleFormat(StoD(jsonObject.get("price").toString())));
                    bal1Txt.setText(toDoubleFormat(StoD(jsonObject.get("vol").toString())));
                    Double qtm = StoD(jsonObject.get("vol").toString()) - StoD(jsonObject.get("remain").toString());
                    trade1Txt.setText(toDoubleFormat(qtm));
                    remain1Txt.setText(toDoubleFormat(StoD(jsonObject.get("prenum").toString())));
                } else if (index ==  2) {
                    price2Txt.setText(toDoubleFormat(StoD(jsonObject.get("price").toString())));
                    bal2Txt.setText(toDoubleFormat(StoD(jsonObject.get("vol").toString())));
                    Double qtm = StoD(jsonObject.get("vol").toString()) - StoD(jsonObject.get("remain").toString());
                    trade2Txt.setText(toDoubleFormat(qtm));
                    remain2Txt.setText(toDoubleFormat(StoD(jsonObject.get("prenum").toString())));
                } else if (index ==  3) {
                    price3Txt.setText(toDoubleFormat(StoD(jsonObject.get("price").toString())));
                    bal3Txt.setText(toDoubleFormat(StoD(jsonObject.get("vol").toString())));
                    Double qtm = StoD(jsonObject.get("vol").toString()) - StoD(jsonObject.get("remain").toString());
                    trade3Txt.setText(toDoubleFormat(qtm));
                    remain3Txt.setText(toDoubleFormat(StoD(jsonObject.get("prenum").toString())));
                } else if (index ==  4) {
                    price4Txt.setText(toDoubleFormat(StoD(jsonObject.get("price").toString())));
                    bal4Txt.setText(toDoubleFormat(StoD(jsonObject.get("vol").toString())));
                    Double qtm = StoD(jsonObject.get("vol").toString()) - StoD(jsonObject.get("remain").toString());
                    trade4Txt.setText(toDoubleFormat(qtm));
                    remain4Txt.setText(toDoubleFormat(StoD(jsonObject.get("prenum").toString())));
                } else if (index ==  5) {
                    tick31Txt.setText(toDoubleFormat(StoD(jsonObject.get("price").toString())));
                    tick32Txt.setText(toDoubleFormat(StoD(jsonObject.get("vol").toString())));
                    Double qtm = StoD(jsonObject.get("vol").toString()) - StoD(jsonObject.get("remain").toString());
                    tick33Txt.setText(toDoubleFormat(qtm));
                    tick34Txt.setText(toDoubleFormat(StoD(jsonObject.get("prenum").toString())));
                }
            }

            // index is not reset, so with three asks the first bid lands in row 4.
            for (int i = 0; i < bidMyOrder.length(); i++) {
                JSONObject jsonObject = bidMyOrder.getJSONObject(i);

                index++;
                if (index ==  1) {
                    price1Txt.setText(toDoubleFormat(StoD(jsonObject.get("price").toString())));
                    bal1Txt.setText(toDoubleFormat(StoD(jsonObject.get("vol").toString())));
                    Double qtm = StoD(jsonObject.get("vol").toString()) - StoD(jsonObject.get("remain").toString());
                    trade1Txt.setText(toDoubleFormat(qtm));
                    remain1Txt.setText(toDoubleFormat(StoD(jsonObject.get("prenum").toString())));
                } else if (index ==  2) {
                    price2Txt.setText(toDoubleFormat(StoD(jsonObject.get("price").toString())));
                    bal2Txt.setText(toDoubleFormat(StoD(jsonObject.get("vol").toString())));
                    Double qtm = StoD(jsonObject.get("vol").toString()) - StoD(jsonObject.get("remain").toString());
                    trade2Txt.setText(toDoubleFormat(qtm));
                    remain2Txt.setText(toDoubleFormat(StoD(jsonObject.get("prenum").toString())));
                } else if (index ==  3) {
                    price3Txt.setText(toDoubleFormat(StoD(jsonObject.get("price").toString())));
                    bal3Txt.setText(toDoubleFormat(StoD(jsonObject.get("vol").toString())));
                    Double qtm = StoD(jsonObject.get("vol").toString()) - StoD(jsonObject.get("remain").toString());
                    trade3Txt.setText(toDoubleFormat(qtm));
                    remain3Txt.setText(toDoubleFormat(StoD(jsonObject.get("prenum").toString())));
                } else if (index ==  4) {
                    price4Txt.setText(toDoubleFormat(StoD(jsonObject.get("price").toString())));
                    bal4Txt.setText(toDoubleFormat(StoD(jsonObject.get("vol").toString())));
                    Double qtm = StoD(jsonObject.get("vol").toString()) - StoD(jsonObject.get("remain").toString());
                    trade4Txt.setText(toDoubleFormat(qtm));
                    remain4Txt.setText(toDoubleFormat(StoD(jsonObject.get("prenum").toString())));
                } else if (index ==  5) {
                    tick31Txt.setText(toDoubleFormat(StoD(jsonObject.get("price").toString())));
                    tick32Txt.setText(toDoubleFormat(StoD(jsonObject.get("vol").toString())));
                    Double qtm = StoD(jsonObject.get("vol").toString()) - StoD(jsonObject.get("remain").toString());
                    tick33Txt.setText(toDoubleFormat(qtm));
                    tick34Txt.setText(toDoubleFormat(StoD(jsonObject.get("prenum").toString())));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the trading chain only; queued requests and their callbacks still run.
     */
    private void doLongSale()
    {
        mHandler.removeMessages(0);
        acountTxt.setText("");
        acount = 0;
    }

    /**
     * Stops the alarm chain only.
     */
    private void doLongAlarm()
    {
        mHandler.removeMessages(1);
        acountTxt.setText("");
        acount = 0;
    }

    /**
     * Makes one tally over the whole span since orderTime and resets the window slots, instead of
     * adding a new window.
     */
    private void doLongTick()
    {
        mHandler.removeMessages(2);
        countTxt.setText("");
        count = 0;

        if(trade1Time == 0) {
            pric1Txt.setText(price1Txt.getText());
            pric2Txt.setText(price2Txt.getText());
            pric3Txt.setText(price3Txt.getText());
            pric4Txt.setText(price4Txt.getText());
        }
        String coin = coinTxt.getText().toString();   // 코인
        new GetTrades1().execute(coin);
    }

    // 호가조회
    private void getOrdBookData(String response) {
        // Same level selection as getOrderBookData, but it writes formatted text into rows 1 to 4
        // for the tally and alarm and saves them. Parse failures are dropped silently.
        try {
            JSONArray fullJson = new JSONArray(response);

            String fullJson1 = fullJson.getJSONObject(0).get("orderbook_units").toString();

            JSONArray orderbookUnits = new JSONArray(fullJson1);

            ArrayList<String> ask_price = new ArrayList<>();
            ArrayList<String> ask_size = new ArrayList<>();
            ArrayList<String> bid_price = new ArrayList<>();
            ArrayList<String> bid_size = new ArrayList<>();

            for (int i = 0; i < orderbookUnits.length(); i++) {
                JSONObject jsonObject = orderbookUnits.getJSONObject(i);

                String ask_price0 = jsonObject.get("ask_price").toString();
                String ask_size0 = jsonObject.get("ask_size").toString();
                String bid_price0 = jsonObject.get("bid_price").toString();
                String bid_size0 = jsonObject.get("bid_size").toString();

                // Values are formatted before display, so 0 becomes "" and amounts of 1000 and up
                // get group separators, which StoD removes when reading back.
                ask_price.add(toDoubleFormat(Double.parseDouble(ask_price0)));
                ask_size.add(toDoubleFormat(Double.parseDouble(ask_size0)));
                bid_price.add(toDoubleFormat(Double.parseDouble(bid_price0)));
                bid_size.add(toDoubleFormat(Double.parseDouble(bid_size0)));
            }

            for (int i = ask_price.size() - 1; i >= 0; i--) {
                if (i == 1) {
                    price1Txt.setText(ask_price.get(i));
                    bal1Txt.setText(ask_size.get(i));
                } else if (i == 0) {
                    price2Txt.setText(ask_price.get(i));
                    bal2Txt.setText(ask_size.get(i));
                }
            }

            for (int i = 0; i < bid_price.size(); i++) {
                if (i == 0) {
                    price3Txt.setText(bid_price.get(i));
                    bal3Txt.setText(bid_size.get(i));
                } else if (i == 1) {
                    price4Txt.setText(bid_price.get(i));
                    bal4Txt.setText(bid_size.get(i));
                }
            }

            // Saving the rows lets onCreate show the same levels after a restart.
            editor.putString("price1", price1Txt.getText().toString());
            editor.putString("price2", price2Txt.getText().toString());
            editor.putString("price3", price3Txt.getText().toString());
            editor.putString("price4", price4Txt.getText().toString());

            editor.putString("bal1", bal1Txt.getText().toString());
            editor.putString("bal2", bal2Txt.getText().toString());
            editor.putString("bal3", bal3Txt.getText().toString());
            editor.putString("bal4", bal4Txt.getText().toString());
            editor.commit();
        } catch (JSONException e) {}
    }

    // 체결거래조회
    private void getTradesData(String response) {
        // Adds one tally window: sums traded volume at the four frozen prices since the end of the
        // last window. It writes the sums into the next tick row, adds them to the cumulative
        // trade cells and recomputes remain.
        try {
            JSONArray fullJson = new JSONArray(response);

            Double price;    //체결 가격
            Double prtc1;
            Double prtc2;
            Double prtc3;
            Double prtc4;
            Double volume;
            long time;
            long time1;
            String timestamp;

            // The window starts at orderTime for the first slot, otherwise at the end time of the
            // latest filled slot.
            if(trade1Time == 0) time1 = orderTime;
            else if(trade2Time == 0) time1 = trade1Time;
            else if(trade3Time == 0) time1 = trade2Time;
            else time1 = trade3Time;

            // The frozen prices are parsed back from their display text, commas removed.
            prtc1 = StoD(pric1Txt.getText().toString());
            prtc2 = StoD(pric2Txt.getText().toString());
            prtc3 = StoD(pric3Txt.getText().toString());
            prtc4 = StoD(pric4Txt.getText().toString());

            Double tick1 = 0.0;
            Double tick2 = 0.0;
            Double tick3 = 0.0;
            Double tick4 = 0.0;

            // Only the 500 most recent trades are fetched, so trades older than the oldest of them
            // are not counted.
            for (int i = fullJson.length()-1; i >= 0 ; i--) {
                JSONObject jsonObject = fullJson.getJSONObject(i);
                timestamp = jsonObject.get("timestamp").toString();
                price  = StoD(jsonObject.get("trade_price").toString());
                volume = StoD(jsonObject.get("trade_volume").toString());

                time = Long.parseLong(timestamp);

                // The start time is inclusive; a trade exactly at the boundary can be counted in
                // both adjacent windows.
                if(time >= time1) {
                    if(price.equals(prtc1))      tick1 += volume;
                    else if(price.equals(prtc2)) tick2 += volume;
                    else if(price.equals(prtc3)) tick3 += volume;
                    else if(price.equals(prtc4)) tick4 += volume;
                }
            }

            // Each price gets one cell; a trade at a price matching none of the four is ignored.
            if(trade1Time == 0) {
                tick11Txt.setText(toDoubleFormat(tick1));
                tick12Txt.setText(toDoubleFormat(tick2));
                tick13Txt.setText(toDoubleFormat(tick3));
                tick14Txt.setText(toDoubleFormat(tick4));
            }
            else if(trade2Time == 0) {
                tick21Txt.setText(toDoubleFormat(tick1));
                tick22Txt.setText(toDoubleFormat(tick2));
                tick23Txt.setText(toDoubleFormat(tick3));
                tick24Txt.setText(toDoubleFormat(tick4));
            }
            else if(trade3Time == 0) {
                tick31Txt.setText(toDoubleFormat(tick1));
                tick32Txt.setText(toDoubleFormat(tick2));
                tick33Txt.setText(toDoubleFormat(tick3));
                tick34Txt.setText(toDoubleFormat(tick4));
            }
            else {
                // With all slots full, rows 2 and 3 move up one row before the new window is
                // written into row 3.
                tick11Txt.setText(tick21Txt.getText());
                tick12Txt.setText(tick22Txt.getText());
                tick13Txt.setText(tick23Txt.getText());
                tick14Txt.setText(tick24Txt.getText());

                tick21Txt.setText(tick31Txt.getText());
                tick22Txt.setText(tick32Txt.getText());
                tick23Txt.setText(tick33Txt.getText());
                tick24Txt.setText(tick34Txt.getText());

                tick31Txt.setText(toDoubleFormat(tick1));
                tick32Txt.setText(toDoubleFormat(tick2));
                tick33Txt.setText(toDoubleFormat(tick3));
                tick34Txt.setText(toDoubleFormat(tick4));
            }

            // Cumulative traded volume is the previous cell value plus this window, so 40 shown
            // plus 15 new gives 55.
            tick1 += StoD(trade1Txt.getText().toString());
            tick2 += StoD(trade2Txt.getText().toString());
            tick3 += StoD(trade3Txt.getText().toString());
            tick4 += StoD(trade4Txt.getText().toString());

            trade1Txt.setText(toDoubleFormat(tick1));
            trade2Txt.setText(toDoubleFormat(tick2));
            trade3Txt.setText(toDoubleFormat(tick3));
            trade4Txt.setText(toDoubleFormat(tick4));

            // remain is the book size saved in the row minus cumulative traded volume, and can go
            // negative.
            tick1 = StoD(bal1Txt.getText().toString()) - tick1;
            tick2 = StoD(bal2Txt.getText().toString()) - tick2;
            tick3 = StoD(bal3Txt.getText().toString()) - tick3;
            tick4 = StoD(bal4Txt.getText().toString()) - tick4;

            remain1Txt.setText(toDoubleFormat(tick1));
            remain2Txt.setText(toDoubleFormat(tick2));
            remain3Txt.setText(toDoubleFormat(tick3));
            remain4Txt.setText(toDoubleFormat(tick4));

            // The slot filled now matches the row written above; when full, the times shift like
            // the rows.
            if(trade1Time == 0) trade1Time = System.currentTimeMillis();
            else if(trade2Time == 0) trade2Time = System.currentTimeMillis();
            else if(trade3Time == 0) trade3Time = System.currentTimeMillis();
            else {
                trade1Time = trade2Time;
                trade2Time = trade3Time;
                trade3Time = System.currentTimeMillis();
            }
        } catch (JSONException e) {
            // A parse failure leaves the windows untouched and shows a marker in the first size
            // cell.
            bal1Txt.setText("Not work");
        }
    }

    // 알람조회
    private void getAlarmData(String response) {
        // Checks units 0 and 1 on both sides against the four row prices. A match plays the alarm
        // when that row's threshold is above 0 and at least the unit's current size. Example:
        // threshold 500 at a row price with 480 queued sounds the alarm.
        try {
            JSONArray fullJson = new JSONArray(response);

            String fullJson1 = fullJson.getJSONObject(0).get("orderbook_units").toString();

            JSONArray orderbookUnits = new JSONArray(fullJson1);

            ArrayList<String> ask_price = new ArrayList<String>();
            ArrayList<String> ask_size = new ArrayList<String>();
            ArrayList<String> bid_price = new ArrayList<String>();
            ArrayList<String> bid_size = new ArrayList<String>();

            for (int i = 0; i < orderbookUnits.length(); i++) {
                JSONObject jsonObject = orderbookUnits.getJSONObject(i);

                String ask_price0 = jsonObject.get("ask_price").toString();
                String ask_size0 = jsonObject.get("ask_size").toString();
                String bid_price0 = jsonObject.get("bid_price").toString();
                String bid_size0 = jsonObject.get("bid_size").toString();

                ask_price.add(toDoubleFormat(Double.parseDouble(ask_price0)));
                ask_size.add(toDoubleFormat(Double.parseDouble(ask_size0)));
                bid_price.add(toDoubleFormat(Double.parseDouble(bid_price0)));
                bid_size.add(toDoubleFormat(Double.parseDouble(bid_size0)));
            }

            // For each unit, only the first row whose price matches is checked, because of the
            // else-if chain.
            for (int i = ask_price.size() - 1; i >= 0; i--) {
                if (i == 1) {
                    if(StoD(ask_price.get(i)).equals(StoD(price1Txt.getText().toString()))) {
                        if(StoD(alarm1Txt.getText().toString()) > 0.0) {
                            // play uses full volume on both channels, no loop and rate 2, so the
                            // sound plays at double speed.
                            if(StoD(alarm1Txt.getText().toString()) >= StoD(ask_size.get(i)))
                                mySound.play(alarm, 1, 1, 0, 0, 2);
                        }
                    } else if(StoD(ask_price.get(i)).equals(StoD(price2Txt.getText().toString()))) {
                        if(StoD(alarm2Txt.getText().toString()) > 0.0) {
                            if(StoD(alarm2Txt.getText().toString()) >= StoD(ask_size.get(i)))
                                mySound.play(alarm, 1, 1, 0, 0, 2);
                        }
                    } else if(StoD(ask_price.get(i)).equals(StoD(price3Txt.getText().toString()))) {
                        if(StoD(alarm3Txt.getText().toString()) > 0.0) {
                            if(StoD(alarm3Txt.getText().toString()) >= StoD(ask_size.get(i)))
                                mySound.play(alarm, 1, 1, 0, 0, 2);
                        }
                    } else if(StoD(ask_price.get(i)).equals(StoD(price4Txt.getText().toString()))) {
                        if(StoD(alarm4Txt.getText().toString()) > 0.0) {
                            if(StoD(alarm4Txt.getText().toString()) >= StoD(ask_size.get(i)))
                                mySound.play(alarm, 1, 1, 0, 0, 2);
                        }
                    }
                } else if (i == 0) {
                    if(StoD(ask_price.get(i)).equals(StoD(price1Txt.getText().toString()))) {
                        if(StoD(alarm1Txt.getText().toString()) > 0.0) {
                            if(StoD(alarm1Txt.getText().toString()) >= StoD(ask_size.get(i)))
                                mySound.play(alarm, 1, 1, 0, 0, 2);
                        }
                    } else if(StoD(ask_price.get(i)).equals(StoD(price2Txt.getText().toString()))) {
                        if(StoD(alarm2Txt.getText().toString()) > 0.0) {
                            if(StoD(alarm2Txt.getText().toString()) >= StoD(ask_size.get(i)))
                                mySound.play(alarm, 1, 1, 0, 0, 2);
                        }
                    } else if(StoD(ask_price.get(i)).equals(StoD(price3Txt.getText().toString()))) {
                        if(StoD(alarm3Txt.getText().toString()) > 0.0) {
                            if(StoD(alarm3Txt.getText().toString()) >= StoD(ask_size.get(i)))
                                mySound.play(alarm, 1, 1, 0, 0, 2);
                        }
                    } else if(StoD(ask_price.get(i)).equals(StoD(price4Txt.getText().toString()))) {
                        if(StoD(alarm4Txt.getText().toString()) > 0.0) {
                            if(StoD(alarm4Txt.getText().toString()) >= StoD(ask_size.get(i)))
                                mySound.play(alarm, 1, 1, 0, 0, 2);
                        }
                    }
                }
            }

            // Bid units go through the same row matching, so a row price can alert from either
            // side.
            for (int i = 0; i < bid_price.size(); i++) {
                if (i == 0) {
                    if(StoD(bid_price.get(i)).equals(StoD(price1Txt.getText().toString()))) {
                        if(StoD(alarm1Txt.getText().toString()) > 0.0) {
                            if(StoD(alarm1Txt.getText().toString()) >= StoD(bid_size.get(i)))
                                mySound.play(alarm, 1, 1, 0, 0, 2);
                        }
                    } else if(StoD(bid_price.get(i)).equals(StoD(price2Txt.getText().toString()))) {
                        if(StoD(alarm2Txt.getText().toString()) > 0.0) {
                            if(StoD(alarm2Txt.getText().toString()) >= StoD(bid_size.get(i)))
                                mySound.play(alarm, 1, 1, 0, 0, 2);
                        }
                    } else if(StoD(bid_price.get(i)).equals(StoD(price3Txt.getText().toString()))) {
                        if(StoD(alarm3Txt.getText().toString()) > 0.0) {
                            if(StoD(alarm3Txt.getText().toString()) >= StoD(bid_size.get(i)))
                                mySound.play(alarm, 1, 1, 0, 0, 2);
                        }
                    } else if(StoD(bid_price.get(i)).equals(StoD(price4Txt.getText().toString()))) {
                        if(StoD(alarm4Txt.getText().toString()) > 0.0) {
                            if(StoD(alarm4Txt.getText().toString()) >= StoD(bid_size.get(i)))
                                mySound.play(alarm, 1, 1, 0, 0, 2);
                        }
                    }
                } else if (i == 1) {
                    if(StoD(bid_price.get(i)).equals(StoD(price1Txt.getText().toString()))) {
                        if(StoD(alarm1Txt.getText().toString()) > 0.0) {
                            if(StoD(alarm1Txt.getText().toString()) >= StoD(bid_size.get(i)))
                                mySound.play(alarm, 1, 1, 0, 0, 2);
                        }
                    } else if(StoD(bid_price.get(i)).equals(StoD(price2Txt.getText().toString()))) {
                        if(StoD(alarm2Txt.getText().toString()) > 0.0) {
                            if(StoD(alarm2Txt.getText().toString()) >= StoD(bid_size.get(i)))
                                mySound.play(alarm, 1, 1, 0, 0, 2);
                        }
                    } else if(StoD(bid_price.get(i)).equals(StoD(price3Txt.getText().toString()))) {
                        if(StoD(alarm3Txt.getText().toString()) > 0.0) {
                            if(StoD(alarm3Txt.getText().toString()) >= StoD(bid_size.get(i)))
                                mySound.play(alarm, 1, 1, 0, 0, 2);
                        }
                    } else if(StoD(bid_price.get(i)).equals(StoD(price4Txt.getText().toString()))) {
                        if(StoD(alarm4Txt.getText().toString()) > 0.0) {
                            if(StoD(alarm4Txt.getText().toString()) >= StoD(bid_size.get(i)))
                                mySound.play(alarm, 1, 1, 0, 0, 2);
                        }
                    }
                }
            }

            // Saves the row texts back unchanged, so the levels in use stay stored.
            editor.putString("price1", price1Txt.getText().toString());
            editor.putString("price2", price2Txt.getText().toString());
            editor.putString("price3", price3Txt.getText().toString());
            editor.putString("price4", price4Txt.getText().toString());

            editor.putString("bal1", bal1Txt.getText().toString());
            editor.putString("bal2", bal2Txt.getText().toString());
            editor.putString("bal3", bal3Txt.getText().toString());
            editor.putString("bal4", bal4Txt.getText().toString());
            editor.commit();
        } catch (JSONException e) {}
    }

    /**
     * Formats by magnitude for the rows: 150.27 gives "150.3", 12.3456 gives "12.35", 5 gives
     * "5.000", 0.5 gives "0.5000", 1234.6 gives "1,235".
     */
    public String toDoubleFormat(Double number) {
        // Zero becomes an empty cell, which StoD reads back as 0.
        if (number == 0) return "";

        DecimalFormat df;

        // Values between the bands, such as 999.95, fall through to the grouped integer pattern
        // and show "1,000". Negative values use the under-1 pattern.
        if ((number >= 100) && (number <= 999.9)) df = new DecimalFormat("000.0");
        else if ((number >= 10) && (number <= 99.99)) df = new DecimalFormat("00.00");
        else if ((number >= 1) && (number <= 9.999)) df = new DecimalFormat("0.000");
        else if (number < 1) df = new DecimalFormat("0.0000");
        else df = new DecimalFormat("###,###,###");
        return df.format(number);
    }

    /**
     * Turns display or API text into a number after removing commas. "1,234.5" gives 1234.5, while
     * "" or any unparsable text gives 0.0, so empty fields behave as zero throughout.
     */
    public Double StoD(String snum) {
        Double num = 0.0;
        String temp = snum.replaceAll(",","");
        try {
            num = Double.parseDouble(temp);
        } catch (NumberFormatException e) {
            num = 0.0;
        }
        return num;
    }

    /**
     * Same comma removal for integers; text with a decimal point such as "2.5" fails parseInt and
     * gives 0.
     */
    public Integer StoI(String snum) {
        Integer num = 0;
        String temp = snum.replaceAll(",","");
        try {
            num = Integer.parseInt(temp);
        } catch (NumberFormatException e) {
            num = 0;
        }
        return num;
    }

    // 주문 시점 이후 체결거래조회
    private void getTradesData1(String response) {
        // Makes a single tally from orderTime to now: fills tick row 1, clears rows 2 and 3, and
        // replaces the trade cells instead of adding to them.
        try {
            JSONArray fullJson = new JSONArray(response);

            Double price;    //체결 가격
            Double prtc1;
            Double prtc2;
            Double prtc3;
            Double prtc4;
            Double volume;
            long time;
            long time1;
            String timestamp;

            // The whole span since doHoga counts as one window.
            time1 = orderTime;

            prtc1 = StoD(pric1Txt.getText().toString());
            prtc2 = StoD(pric2Txt.getText().toString());
            prtc3 = StoD(pric3Txt.getText().toString());
            prtc4 = StoD(pric4Txt.getText().toString());

            Double tick1 = 0.0;
            Double tick2 = 0.0;
            Double tick3 = 0.0;
            Double tick4 = 0.0;

            for (int i = fullJson.length()-1; i >= 0 ; i--) {
                JSONObject jsonObject = fullJson.getJSONObject(i);
                timestamp = jsonObject.get("timestamp").toString();
                price  = StoD(jsonObject.get("trade_price").toString());
                volume = StoD(jsonObject.get("trade_volume").toString());

                time = Long.parseLong(timestamp);

                if(time >= time1) {
                    if(price.equals(prtc1))      tick1 += volume;
                    else if(price.equals(prtc2)) tick2 += volume;
                    else if(price.equals(prtc3)) tick3 += volume;
                    else if(price.equals(prtc4)) tick4 += volume;
                }
            }

            tick11Txt.setText(toDoubleFormat(tick1));
            tick12Txt.setText(toDoubleFormat(tick2));
            tick13Txt.setText(toDoubleFormat(tick3));
            tick14Txt.setText(toDoubleFormat(tick4));

            tick21Txt.setText("");
            tick22Txt.setText("");
            tick23Txt.setText("");
            tick24Txt.setText("");

            tick31Txt.setText("");
            tick32Txt.setText("");
            tick33Txt.setText("");
            tick34Txt.setText("");

            // The trade cells now hold only this span, so earlier windows are not added in.
            trade1Txt.setText(toDoubleFormat(tick1));
            trade2Txt.setText(toDoubleFormat(tick2));
            trade3Txt.setText(toDoubleFormat(tick3));
            trade4Txt.setText(toDoubleFormat(tick4));

            tick1 = StoD(bal1Txt.getText().toString()) - tick1;
            tick2 = StoD(bal2Txt.getText().toString()) - tick2;
            tick3 = StoD(bal3Txt.getText().toString()) - tick3;
            tick4 = StoD(bal4Txt.getText().toString()) - tick4;

            remain1Txt.setText(toDoubleFormat(tick1));
            remain2Txt.setText(toDoubleFormat(tick2));
            remain3Txt.setText(toDoubleFormat(tick3));
            remain4Txt.setText(toDoubleFormat(tick4));

            // Marking slot 1 as filled makes the next getTradesData continue from now into row 2.
            trade1Time = System.currentTimeMillis();
            trade2Time = 0;
            trade3Time = 0;
        } catch (JSONException e) {
            bal1Txt.setText("Not work");
        }
    }

    /**
     * Fetches the public order book for the coin without a signature. Any network or read failure
     * returns "", which onPostExecute shows as a marker.
     */
    private class GetAlarm extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            String coin = strings[0];   // 코인
            String serverU  = serverUrl + "/v1/orderbook?markets=KRW-" + coin;

            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(serverU)
                    .get()
                    .addHeader("Accept", "application/json")
                    .build();

            Response response = null;

            try {
                response = client.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // response is null only when execute threw; an HTTP error status still returns its
            // body text.
            if(response == null)   return "";
            else {
                String sresponse = null;
                try {
                    sresponse = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }
                return sresponse;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // An error body that is not a JSON array fails the parse in getAlarmData and is
            // ignored.
            if(!s.equals(""))
                getAlarmData(s);
            else
                bal1Txt.setText("Not work");
        }
    }

    /**
     * Fetches up to 500 recent trades for the single whole-span tally.
     */
    private class GetTrades1 extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            String coin = strings[0];   // 코인
            // count=500 sets how far back a tally can reach.
            String serverURL = serverUrl + "/v1/trades/ticks?market=KRW-" + coin+"&count=500";

            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(serverURL)
                    .get()
                    .addHeader("Accept", "application/json")
                    .build();

            Response response = null;

            try {
                response = client.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if(response == null)   return "";
            else {
                String sresponse = null;
                try {
                    sresponse = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }
                return sresponse;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            if(!s.equals(""))
                getTradesData1(s);
            else
                bal1Txt.setText("Not work");
        }

    }

    /**
     * Fetches up to 500 recent trades for one tally window.
     */
    private class GetTrades extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            String coin = strings[0];   // 코인
            String serverURL = serverUrl + "/v1/trades/ticks?market=KRW-" + coin+"&count=500";

            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(serverURL)
                    .get()
                    .addHeader("Accept", "application/json")
                    .build();

            Response response = null;

            try {
                response = client.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if(response == null)   return "";
            else {
                String sresponse = null;
                try {
                    sresponse = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }
                return sresponse;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            if(!s.equals(""))
                getTradesData(s);
            else
                bal1Txt.setText("Not work");
        }
    }

    /**
     * Fetches the order book that fills and saves the tally rows.
     */
    private class GetOrdBook extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            String coin = strings[0];   // 코인
            String serverU  = serverUrl + "/v1/orderbook?markets=KRW-" + coin;

            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(serverU)
                    .get()
                    .addHeader("Accept", "application/json")
                    .build();

            Response response = null;

            try {
                response = client.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if(response == null)   return "";
            else {
                String sresponse = null;
                try {
                    sresponse = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }
                return sresponse;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            if(!s.equals(""))
                getOrdBookData(s);
            else
                bal1Txt.setText("Not work");
        }
    }

    /**
     * Cancels one open order by uuid with a signed DELETE and reports the result in the status
     * line.
     */
    private class CancelMyOrder extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            String uuid = strings[0];   // uuid

            HashMap<String, String> params = new HashMap<>();
            params.put("uuid",   uuid);

            // The query string is built once from the map and used both for hashing and in the
            // URL, so the signed text matches the text sent.
            ArrayList<String> queryElements = new ArrayList<>();
            for(Map.Entry<String, String> entity : params.entrySet()) {
                queryElements.add(entity.getKey() + "=" + entity.getValue());
            }

            String queryString = String.join("&", queryElements.toArray(new String[0]));

            MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("SHA-512");
            } catch (NoSuchAlgorithmException e) {
                runOnUiThread(() -> msgTxt.setText("CancelMyOrder : " + e.toString()));
            }

            try {
                md.update(queryString.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                runOnUiThread(() -> msgTxt.setText("CancelMyOrder : " + e.toString()));
            }

            // SHA-512 gives 64 bytes, which is 128 hex digits. The signum-1 BigInteger keeps it
            // positive, and %0128x restores leading zeros the number form would drop.
            String queryHash = String.format("%0128x", new BigInteger(1, md.digest()));

            // Each token carries a fresh random nonce, so no two requests reuse the same token
            // content.
            String jwtToken = "Bearer " + Jwts.builder()
                    .claim("access_key", accessKey)
                    .claim("nonce", UUID.randomUUID().toString())
                    .claim("query_hash", queryHash)
                    .claim("query_hash_alg", "SHA512")
                    .signWith(SignatureAlgorithm.HS256, secretKey.getBytes())
                    .compact();

            OkHttpClient client = new OkHttpClient();

            // The uuid travels in the URL of a DELETE with the token in the Authorization header.
            Request request = new Request.Builder()
                    .url(serverUrl + "/v1/order?" + queryString)
                    .delete()
                    .addHeader("Accept", "application/json")
                    .addHeader("Authorization", jwtToken)
                    .build();

            Response response = null;

            try {
                response = client.newCall(request).execute();
            } catch (IOException e) {
                runOnUiThread(() -> msgTxt.setText("CancelMyOrder : " + e.toString()));
            }

            if (response == null) return "";
            else {
                String sresponse = null;
                try {
                    sresponse = response.body().string();
                } catch (IOException e) {
                    runOnUiThread(() -> msgTxt.setText("CancelMyOrder : " + e.toString()));
                    return "";
                }
                return sresponse;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // An error body is shown raw; a success body shows side, price and remaining volume.
            // An empty result fails the parse and shows the exception.
            if (s.contains("error")) msgTxt.setText("최소: " + s);
            else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String msg = "취소 : " + jsonObject.get("side").toString() + " : " + jsonObject.get("price").toString() + " : " + jsonObject.get("remaining_volume").toString();
                    msgTxt.setText(msg);
                } catch (JSONException e) {
                    msgTxt.setText("취소: " + e + ", " + s);
                }
            }
        }
    }

    /**
     * Places one order from five strings: coin, price, volume, side ("bid" or "ask") and type
     * ("limit" or "market"). Market sells pass "" as price.
     */
    private class PostMyOrder extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            String coin    = strings[0];   // 코인
            String price   = strings[1];   // 주문금액
            String volume  = strings[2];   // 주문량
            String side    = strings[3];   // 매수매도
            String ord_type= strings[4];   // 지정가

            // All five fields go into both the hashed query string and the JSON body, including an
            // empty price.
            HashMap<String, String> params = new HashMap<>();
            params.put("market",  "KRW-" + coin);
            params.put("price",   price);
            params.put("volume",  volume);
            params.put("side",    side);
            params.put("ord_type",ord_type);

            ArrayList<String> queryElements = new ArrayList<>();
            for(Map.Entry<String, String> entity : params.entrySet()) {
                queryElements.add(entity.getKey() + "=" + entity.getValue());
            }

            String queryString = String.join("&", queryElements.toArray(new String[0]));

            MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("SHA-512");
            } catch (NoSuchAlgorithmException e) {
                runOnUiThread(() -> msgTxt.setText("PostMyOrder : " + e.toString()));
            }

            try {
                md.update(queryString.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                runOnUiThread(() -> msgTxt.setText("PostMyOrder : " + e.toString()));
            }

            String queryHash = String.format("%0128x", new BigInteger(1, md.digest()));

            String jwtToken = "Bearer " + Jwts.builder()
                    .claim("access_key", accessKey)
                    .claim("nonce", UUID.randomUUID().toString())
                    .claim("query_hash", queryHash)
                    .claim("query_hash_alg", "SHA512")
                    .signWith(SignatureAlgorithm.HS256, secretKey.getBytes())
                    .compact();

            // The body is the same map serialised by JSONObject, sent as application/json.
            JSONObject json = new JSONObject(params);
            MediaType JSON = MediaType.parse("application/json");
            RequestBody body = RequestBody.create(JSON, json.toString());

            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(serverUrl + "/v1/orders")
                    .post(body)
                    .addHeader("Accept", "application/json")
                    .addHeader("Authorization", jwtToken)
                    .build();

            Response response = null;

            try {
                response = client.newCall(request).execute();
            } catch (IOException e) {
                runOnUiThread(() -> msgTxt.setText("PostMyOrder : " + e.toString()));
            }

            if (response == null) return "";
            else {
                String sresponse = null;
                try {
                    sresponse = response.body().string();
                } catch (IOException e) {
                    runOnUiThread(() -> msgTxt.setText("PostMyOrder : " + e.toString()));
                    return "";
                }
                return sresponse;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Success shows side, price and volume from the reply; an empty or error reply is
            // shown raw.
            if (!s.equals("") && !(s.contains("error"))) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String msg = "주문 : " + jsonObject.get("side").toString() + " : " + jsonObject.get("price").toString() + " : " + jsonObject.get("volume").toString();
                    msgTxt.setText(msg);
                } catch (JSONException e) {
                    msgTxt.setText("주문: " + e + ", " + s);
                }
            } else
                msgTxt.setText("주문: " + s);
        }
    }

    /**
     * Fetches the last 100 trades for getVolumeData. Its callback also triggers Trading, which
     * makes it the end of each trading cycle.
     */
    private class GetVolume extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            String coin    = strings[0];   // 코인
            // count=100 fixes the window behind Strng and the run volumes.
            String serverU  = serverUrl + "/v1/trades/ticks?market=KRW-" + coin + "&count=100";

            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(serverU)
                    .get()
                    .addHeader("Accept", "application/json")
                    .build();

            Response response = null;

            try {
                response = client.newCall(request).execute();
            } catch (IOException e) {
                runOnUiThread(() -> msgTxt.setText("GetVolume : " + e.toString()));
            }

            if(response == null)   return "";
            else {
                String sresponse = null;
                try {
                    sresponse = response.body().string();
                } catch (IOException e) {
                    runOnUiThread(() -> msgTxt.setText("GetVolume : " + e.toString()));
                    return "";
                }
                return sresponse;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // On failure the volume fields keep their last values.
            if(!s.equals("") && !(s.contains("error")))
                getVolumeData(s);
            else
                msgTxt.setText("체결조회 : " + s);

            // Modes are re-read each cycle, so edits apply from the next decision. Text that is
            // not a whole number gives 0.
            int mode0 = StoI(mode1Txt.getText().toString());
            int mode1 = StoI(mode2Txt.getText().toString());

            // Trading runs even when this fetch failed, using whatever the other callbacks have
            // stored.
            Trading(mode0, mode1);
        }
    }

    /**
     * Fetches own orders for the market in the given state; doTrade and doShow1 pass "wait". The
     * request is signed over the query.
     */
    private class GetMyOrder extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            String coin    = strings[0];   // 코인
            String state   = strings[1];   // 주문상태

            HashMap<String, String> params = new HashMap<>();
            params.put("market",  "KRW-" + coin);
            // With two map entries, the query order follows HashMap iteration; the same string is
            // hashed and appended to the URL.
            params.put("state",   state);

            ArrayList<String> queryElements = new ArrayList<>();
            for(Map.Entry<String, String> entity : params.entrySet()) {
                queryElements.add(entity.getKey() + "=" + entity.getValue());
            }

            String queryString = String.join("&", queryElements.toArray(new String[0]));

            MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("SHA-512");
            } catch (NoSuchAlgorithmException e) {
                runOnUiThread(() -> msgTxt.setText("GetMyOrder : " + e.toString()));
            }

            try {
                md.update(queryString.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                runOnUiThread(() -> msgTxt.setText("GetMyOrder : " + e.toString()));
            }

            String queryHash = String.format("%0128x", new BigInteger(1, md.digest()));

            String jwtToken = "Bearer " + Jwts.builder()
                    .claim("access_key", accessKey)
                    .claim("nonce", UUID.randomUUID().toString())
                    .claim("query_hash", queryHash)
                    .claim("query_hash_alg", "SHA512")
                    .signWith(SignatureAlgorithm.HS256, secretKey.getBytes())
                    .compact();

            // The hashed query string is appended as is, so the URL matches the signed text.
            String serverU  = serverUrl + "/v1/orders?" + queryString;

            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(serverU)
                    .get()
                    .addHeader("Accept", "application/json")
                    .addHeader("Authorization", jwtToken)
                    .build();

            Response response = null;

            try {
                response = client.newCall(request).execute();
            } catch (IOException e) {
                runOnUiThread(() -> msgTxt.setText("GetMyOrder : " + e.toString()));
            }

            if(response == null)   return "";
            else {
                String sresponse = null;
                try {
                    sresponse = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }
                return sresponse;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // On failure the previous own-order lists and totals stay in place for Trading.
            if(!s.equals("") && !(s.contains("error")))
                getMyOrderData(s);
            else
                msgTxt.setText("주문조회 : " + s);
        }
    }

    /**
     * Fetches the order book that sets price1..price4, bal1..bal4 and the means for trading.
     */
    private class GetOrderBook extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            String coin = strings[0];   // 코인
            String serverU  = serverUrl + "/v1/orderbook?markets=KRW-" + coin;

            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(serverU)
                    .get()
                    .addHeader("Accept", "application/json")
                    .build();

            Response response = null;

            try {
                response = client.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if(response == null)   return "";
            else {
                String sresponse = null;
                try {
                    sresponse = response.body().string();
                } catch (IOException e) {
                    runOnUiThread(() -> msgTxt.setText("GetOrderBook : " + e.toString()));
                    return "";
                }
                return sresponse;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // A failed fetch leaves the previous levels, which Trading still uses this cycle.
            if(!s.equals("") && !s.contains("error"))
                getOrderBookData(s);
            else
                msgTxt.setText("호가조회 : " + s);
        }
    }

    /**
     * Fetches account balances with a signed GET; the token has no query hash because there is no
     * query.
     */
    private class GetMyAsset extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... unused) {
            // Only access_key and nonce are signed.
            String jwtToken = "Bearer " + Jwts.builder()
                    .claim("access_key", accessKey)
                    .claim("nonce", UUID.randomUUID().toString())
                    .signWith(SignatureAlgorithm.HS256, secretKey.getBytes())
                    .compact();

            OkHttpClient client = new OkHttpClient();

            // The whole call sits in one try, so any IOException, including one while reading the
            // body, leaves the result "".
            Request request = new Request.Builder()
                    .url(serverUrl + "//v1/accounts")
                    .get()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization", jwtToken)
                    .build();

            String response = "";

            try {
                Response response0  = client.newCall(request).execute();
                if(response0 != null)
                    response = response0.body().string();
            } catch (IOException e) {
                runOnUiThread(() -> msgTxt.setText("GetMyAsset : " + e.toString()));
            }

            return response;
        }

        @Override
        protected void onPostExecute(String s)
        {
            // Balances are parsed only on a non-empty reply without "error"; otherwise the
            // previous currency and coinbal stay in place.
            if(!s.equals("") && !s.contains("error"))
                getMyAssetData(s);
            else
                msgTxt.setText("자산조회 : " + s);
        }
    }

}
