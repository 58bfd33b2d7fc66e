/*
 * Two Robolectric tests drive the app's start path: each builds the splash screen, feeds it a
 * location-permission answer (granted or denied), advances the main looper three seconds and
 * checks that the next screen started is MainActivity. The granted case then builds MainActivity
 * from that same intent and counts seven tabs. It reaches the first tab's hosted HomeActivity,
 * waits for its product list to get an adapter and prints the tab titles and menu items.
 * AppTesting.backend() is called first in both tests, before any activity is built.
 */
package com.selravo.jallssapureveg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.selravo.jallssapureveg.Activity.HomeActivity;
import com.selravo.jallssapureveg.Activity.HomeGroupActivity;
import com.selravo.jallssapureveg.Activity.MainActivity;
import com.selravo.jallssapureveg.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensTheTabsWithTheHomeMenuFirst() {
        AppTesting.backend();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the user grants the location permission the splash asks for
        splash.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs the main-looper tasks due within the next three seconds, so work the splash posts
        // with a delay can start the next screen before the check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Robolectric hands back the oldest intent the splash started and removes it from the
        // queue. If nothing was started, this is null and the next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Starting MainActivity from the captured intent carries over any extras the splash put
        // into it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(7, main.getTabHost().getTabWidget().getTabCount());
        // Both casts fail with ClassCastException unless the current tab hosts a HomeGroupActivity
        // whose current child is a HomeActivity, so they also check which screen comes first.
        HomeGroupActivity home = (HomeGroupActivity) main.getCurrentActivity();
        HomeActivity menu = (HomeActivity) home.getLocalActivityManager().getCurrentActivity();
        ListView products = (ListView) menu.findViewById(R.id.list_home_products);
        // The list has no adapter until the menu data is applied, so the count check waits for
        // one.
        AppTesting.waitUntil("the menu", () -> products.getAdapter() != null);
        assertTrue(products.getAdapter().getCount() > 0);

        // what the first screen holds, for the README's start command
        System.out.println("First screen: " + menu.getClass().getSimpleName() + ", tabs:");
        for (int i = 0; i < main.getTabHost().getTabWidget().getTabCount(); i++) {
            System.out.println("  tab " + ((TextView) main.getTabHost().getTabWidget().getChildTabViewAt(i)
                    .findViewById(android.R.id.title)).getText());
        }
        for (int i = 0; i < products.getAdapter().getCount(); i++) {
            System.out.println("  menu item " + products.getAdapter().getItem(i));
        }
    }

    @Test
    public void splashOpensTheTabsWhenLocationIsDenied() {
        AppTesting.backend();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(splash).getNextStartedActivity(); // the permission request
        // the user denies it
        splash.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash).getNextStartedActivity();
        // Unlike the granted test, this checks for null first, so a missing start fails with a
        // message instead of a NullPointerException.
        assertNotNull("the tabs open", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
