package com.selravo.jallssapureveg;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's stock shadows fake TabHost and ActivityGroup and never start a tab's child; these
 * shadows let the framework's own code run instead (set in robolectric.properties).
 */
public class RealTabShadows {
    /**
     * A child of an ActivityGroup sees the group Android attached as its parent, and its finish()
     * goes through that parent, as on a device (the stock shadow keeps a parent of its own and only
     * marks the activity finished).
     */
    @Implements(Activity.class)
    public static class RealChildActivity extends ShadowActivity {
        @Implementation
        protected Activity getParent() {
            return ReflectionHelpers.getField(realActivity, "mParent");
        }

        @Implementation
        protected void finish() {
            Activity parent = getParent();
            if (parent != null) {
                parent.finishFromChild(realActivity);
            } else {
                super.finish();
            }
        }
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealChildActivity {}

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends RealChildActivity {}

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}

    /** SDK 34+: the child launch asks this with a null system context. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class ShadowSdkSandboxActivityAuthority {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
