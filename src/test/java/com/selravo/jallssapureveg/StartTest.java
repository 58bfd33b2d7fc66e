package com.selravo.jallssapureveg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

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
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the user grants the location permission the splash asks for
        splash.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(7, main.getTabHost().getTabWidget().getTabCount());
        HomeGroupActivity home = (HomeGroupActivity) main.getCurrentActivity();
        assertTrue(home.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);
    }
}
