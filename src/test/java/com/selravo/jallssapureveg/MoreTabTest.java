/*
 * Drives the More tab of the main screen through every row. For each row it taps the row, checks
 * the label and the activity class that opens inside the tab, and waits for any loading dialog to
 * close. It then presses back and checks that the list is on top again. ROWS fixes both the order
 * of the list and the screen each row opens, so the row count asserted first must match its
 * length. Order History is handled apart: its back starts a new main screen with clear-top, so the
 * loop starts a fresh main, reopens the More tab and runs the later rows on that new instance.
 */
package com.selravo.jallssapureveg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.selravo.jallssapureveg.Activity.FeedBackActivity;
import com.selravo.jallssapureveg.Activity.GalleryActivity;
import com.selravo.jallssapureveg.Activity.LoyalityProgramActivity;
import com.selravo.jallssapureveg.Activity.MainActivity;
import com.selravo.jallssapureveg.Activity.MoreActivity;
import com.selravo.jallssapureveg.Activity.MoreGroupActivity;
import com.selravo.jallssapureveg.Activity.NewsLetterrActivity;
import com.selravo.jallssapureveg.Activity.OrderHistroryActivity;
import com.selravo.jallssapureveg.Activity.PrivacyPolicy;
import com.selravo.jallssapureveg.Activity.PusthNotificationActivity;
import com.selravo.jallssapureveg.Activity.RefundPolicy;
import com.selravo.jallssapureveg.Activity.ReviewAndTestimonialActivity;
import com.selravo.jallssapureveg.Activity.SettingsActivity;
import com.selravo.jallssapureveg.Activity.TermsOfUseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

    /** What each row of the More list says, and the screen it must open. */
    private static final Object[][] ROWS = {
            {"Order History", OrderHistroryActivity.class},
            {"Gallery", GalleryActivity.class},
            {"Reviews and Testimonials", ReviewAndTestimonialActivity.class},
            {"Newsletter", NewsLetterrActivity.class},
            {"Feedback", FeedBackActivity.class},
            {"Notifications", PusthNotificationActivity.class},
            {"Loyalty Programs", LoyalityProgramActivity.class},
            {"Settings", SettingsActivity.class},
            {"Privacy Policy", PrivacyPolicy.class},
            {"Refund Policy", RefundPolicy.class},
            {"Terms of Use", TermsOfUseActivity.class}};

    @Test
    public void eachRowOpensItsScreenInTheTabAndBackReturnsToTheList() {
        // The backend is up before the main screen starts, so screens that load data when they
        // open get replies.
        AppTesting.backend();
        MainActivity main = AppTesting.startMain();
        // A row added to or removed from the menu fails here as a count mismatch, before any tap.
        assertEquals(ROWS.length, rows(AppTesting.openTab(main, "more")).getAdapter().getCount());
        assertTrue(main.getCurrentActivity() instanceof MoreGroupActivity);

        for (int i = 0; i < ROWS.length; i++) {
            Activity screen = open(main, i);
            screen.onBackPressed(); // the back key goes to the screen on top of the tab
            // Idling the main looper runs the posted back handling, so top(main) reflects the
            // state after back.
            shadowOf(Looper.getMainLooper()).idle();
            if (screen instanceof OrderHistroryActivity) {
                // its own back goes on to a fresh main screen, as that screen is written
                Intent next = shadowOf(screen).getNextStartedActivity();
                assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
                // Masking with the flag checks only that clear-top is set, whatever other flags
                // the intent carries.
                assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // main is reassigned so the next rows tap into the new main screen, not the one
                // the old back left behind.
                main = AppTesting.startMain();
                AppTesting.openTab(main, "more");
            } else {
                assertTrue("back from " + ROWS[i][0] + " shows the list", AppTesting.top(main) instanceof MoreActivity);
            }
        }
    }

    /** Taps the row; the screen it opened, on top of the More tab. */
    private static Activity open(MainActivity main, int i) {
        ListView rows = rows(AppTesting.top(main));
        // getView with a null convertView inflates a fresh row, so its label can be read without
        // the list being laid out.
        TextView row = (TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_menu_name);
        assertEquals(ROWS[i][0], row.getText().toString());
        // The click reaches the list's item listener with the position and the id the adapter
        // gives for it.
        rows.performItemClick(row, i, rows.getAdapter().getItemId(i));
        shadowOf(Looper.getMainLooper()).idle();
        Activity screen = AppTesting.top(main);
        assertSame(ROWS[i][0] + " opens", ROWS[i][1], screen.getClass());
        // The screen's parent must be the tab's group activity, the one openTab left as main's
        // current activity.
        assertSame(ROWS[i][0] + " opens inside the More tab", main.getCurrentActivity(), screen.getParent());
        // a screen that loads from the backend shows a progress dialog until the reply is in
        AppTesting.waitUntil(ROWS[i][0] + " loaded", () -> ShadowDialog.getLatestDialog() == null
                || !ShadowDialog.getLatestDialog().isShowing());
        // The screen is returned only after loading, so the loop's back press comes after the
        // screen has its reply.
        return screen;
    }

    private static ListView rows(Activity moreList) {
        // Only the More list may be on top here; anything else fails fast before the list is
        // looked up.
        assertTrue(moreList instanceof MoreActivity);
        return (ListView) moreList.findViewById(R.id.list_more);
    }
}
