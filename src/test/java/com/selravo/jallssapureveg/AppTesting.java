package com.selravo.jallssapureveg;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selravo.jallssapureveg.Activity.MainActivity;
import com.selravo.jallssapureveg.Constant.TabGroupActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Shared steps of the job tests: the backend replacement, waiting for the app's network replies,
 * and reaching the screens inside MainActivity's tabs.
 */
public final class AppTesting {

    private AppTesting() {
    }

    /** The backend replacement, started once for the test JVM; its stores are emptied for each test. */
    public static Backend backend() {
        Backend backend = Backend.start();
        backend.state().clear();
        return backend;
    }

    /** Runs the main looper until the condition holds (replies come on other threads), at most 20 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the local clock that the app and the backend read (the JVM's time zone) so that it is now
     * hh:mm:ss; returns the zone to put back.
     */
    public static TimeZone localTimeNow(int hour, int minute, int second) {
        TimeZone before = TimeZone.getDefault();
        long day = 24 * 3600 * 1000L;
        long offset = ((hour * 3600 + minute * 60 + second) * 1000L - Calendar.getInstance().getTimeInMillis() % day + day) % day;
        TimeZone.setDefault(new SimpleTimeZone((int) (offset >= 14 * 3600 * 1000L ? offset - day : offset), "local"));
        return before;
    }

    /** Lets the app's own delays (Handler.postDelayed, also on its worker loopers) run out. */
    public static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** What FirstActivity stores for a delivery ordered now to M5V 2T6 from the first location. */
    public static void orderSetUpForDelivery() {
        Application app = RuntimeEnvironment.getApplication();
        for (String file : new String[]{"SP_SHIPINGOPTION", "SP_ORDERTYPENOW"}) {
            app.getSharedPreferences(file, 0).edit().putString(file, "DL").commit();
        }
        app.getSharedPreferences("SHIPPING_CHARGES", 0).edit().putString("SHIPPING_CHARGES", "5.00").commit();
        app.getSharedPreferences("SPFILENAME", 0).edit().putString("POSTAL", "M5V 2T6").putString("LOCCODE", "1")
                .putString("DATE", "").putString("TIME", "").putInt("SP_SKIPVAR", 0).commit();
    }

    public static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The screen on top of the given tab's group, after the tab is picked. */
    public static Activity openTab(MainActivity main, String tag) {
        main.getTabHost().setCurrentTabByTag(tag);
        shadowOf(Looper.getMainLooper()).idle();
        return top(main);
    }

    /** Opens the More tab and picks the given row of its list; returns the screen it opens. */
    public static Activity moreRow(MainActivity main, int row) {
        ListView list = openTab(main, "more").findViewById(R.id.list_more);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        return top(main);
    }

    public static Activity top(MainActivity main) {
        TabGroupActivity group = (TabGroupActivity) main.getCurrentActivity();
        return group.getLocalActivityManager().getCurrentActivity();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A POST from the test itself, as the app would send it; the backend's reply is in the body too. */
    public static JsonObject post(String url, String json) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError("POST " + url + ": " + e, e);
        }
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
