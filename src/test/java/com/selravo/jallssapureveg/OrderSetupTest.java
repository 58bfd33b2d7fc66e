/*
 * Drives the order setup screen, opened from the Home tab's button, against the test backend.
 * openWithLocations starts the screen, answers its permission request and waits for three
 * locations. The tests then tap its buttons and read toasts, the status view, dialogs and the
 * intents it starts. The first test goes through two refusals, no location and a postal code the
 * backend does not serve, to a delivery order for tomorrow, and checks the date and slot texts,
 * the charge dialog, the menu intent and the saved preferences. The others check that Order now is
 * refused late at night and that a failed postal check closes its loading dialog and shows a
 * toast.
 */
package com.selravo.jallssapureveg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.selravo.jallssapureveg.Activity.FirstActivity;
import com.selravo.jallssapureveg.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

import backend.Backend;

/** The order setup screen (FirstActivity), opened from the Home tab's "Order setup" button. */
@RunWith(RobolectricTestRunner.class)
public class OrderSetupTest {

    @Test
    public void deliveryOrderForLaterIsSetUpAndOpensTheMenu() {
        AppTesting.backend();
        // Item 2 of the three locations is Danforth, the one chosen later.
        FirstActivity first = openWithLocations();
        Spinner locations = (Spinner) first.findViewById(R.id.spinner);
        assertEquals("Danforth", locations.getAdapter().getItem(2));

        // no location chosen (Pickup needs no postal code): refused
        AppTesting.click(first, R.id.choose_item);
        assertEquals(first.getString(R.string.selectlocation), ShadowToast.getTextOfLatestToast());
        // nextStarted looks on the screen, its parent and the application, so null means nothing
        // was started anywhere.
        assertNull(nextStarted(first));

        // Delivery to a postal code the backend does not serve: its message, and nothing more
        AppTesting.click(first, R.id.delivery);
        EditText postal = (EditText) first.findViewById(R.id.postalbox);
        postal.setText("H2X 1Y4");
        // With Delivery chosen, the postal code is checked with the backend; the reply arrives
        // later, and the status view shows only once it is in.
        AppTesting.click(first, R.id.choose_item);
        View status = first.findViewById(R.id.status_view);
        AppTesting.waitUntil("the postal code check", () -> status.getVisibility() == View.VISIBLE);
        assertEquals("Sorry, we do not deliver to this postal code yet", AppTesting.text(first, R.id.status_view));
        assertNull(nextStarted(first));

        // a location, a served postal code, order later: a date (tomorrow) and a slot
        locations.setSelection(2);
        postal.setText("M5V 2T6");
        AppTesting.click(first, R.id.order_later);
        AppTesting.click(first, R.id.date_select);
        // Tomorrow comes from the current calendar, so the test runs on any day; the month is
        // 0-based, hence the +1 below.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(first, tomorrow);
        // The day is padded to two digits but the month and year are not: day 5 of month 3 gives
        // "05-3-" and then the year.
        String date = String.format("%02d-%d-%d", tomorrow.get(Calendar.DAY_OF_MONTH),
                tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.YEAR));
        assertEquals(date, AppTesting.text(first, R.id.date_select));
        MaterialSpinner slots = (MaterialSpinner) first.findViewById(R.id.slotspinner);
        // Before a pick, the slot spinner shows the day's first slot.
        assertEquals("00:30 AM", slots.getText().toString());
        pickSlot(slots, 3);
        // The text read back after the pick is what the TIME preference must hold.
        String slot = slots.getText().toString();
        assertEquals("02:30 AM", slot);

        // choose item: the delivery charge is shown for confirmation, then the menu opens
        AppTesting.click(first, R.id.choose_item);
        // The charge confirmation is an appcompat AlertDialog; waiting for that type passes over
        // any loading dialog shown while the charge is fetched.
        AppTesting.waitUntil("the delivery charge", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog charge = ShadowDialog.getLatestDialog();
        // The dialog shows the charge with a dollar sign, while the preference below stores the
        // bare 5.00.
        assertEquals("$ 5.00", ((android.widget.TextView) charge.findViewById(R.id.tv_dlv_amount)).getText().toString());
        charge.findViewById(R.id.tv_freshorder).performClick();
        Intent menu = nextStarted(first);
        assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());

        // The order choices go to the SPFILENAME file, while the shipping option and the charge
        // each sit in a file named after their key.
        SharedPreferences order = prefs("SPFILENAME");
        assertEquals("2", order.getString("LOCCODE", null));
        assertEquals(date, order.getString("DATE", null));
        assertEquals(slot, order.getString("TIME", null));
        assertEquals("M5V 2T6", order.getString("POSTAL", null));
        assertEquals("DL", prefs("SP_SHIPINGOPTION").getString("SP_SHIPINGOPTION", null));
        assertEquals("5.00", prefs("SHIPPING_CHARGES").getString("SHIPPING_CHARGES", null));
    }

    @Test
    public void orderNowIsRefusedOnceTheDayHasClosed() {
        AppTesting.backend();
        // one minute before midnight: the backend's hours close at 11:59 PM every day
        TimeZone zone = AppTesting.localTimeNow(23, 59, 5);
        try {
            FirstActivity first = openWithLocations();
            ((Spinner) first.findViewById(R.id.spinner)).setSelection(2);
            String closed = first.getString(R.string.RestaurantClosedtxt);
            // the user taps Order now (pickup) until the screen answers
            AppTesting.waitUntil("an answer to order now", () -> {
                AppTesting.click(first, R.id.order_now);
                return closed.equals(ShadowToast.getTextOfLatestToast()) || shadowOf(first).peekNextStartedActivity() != null;
            });
            // peekNextStartedActivity leaves a started intent in place, so nextStarted finds it
            // here and the assert fails.
            assertNull("the menu stays closed", nextStarted(first));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aFailedPostalCodeCheckClosesItsDialogAndSaysSo() {
        AppTesting.backend();
        FirstActivity first = openWithLocations();
        AppTesting.click(first, R.id.delivery);
        ((EditText) first.findViewById(R.id.postalbox)).setText("M5V 2T6");
        // The backend stops only after setup, so the locations have loaded but the postal code
        // request fails.
        Backend.stop(); // the server can't be reached
        AppTesting.click(first, R.id.choose_item);
        // The loading dialog is captured right after the tap, before the failed reply can close
        // it.
        Dialog loading = ShadowDialog.getLatestDialog();
        AppTesting.waitUntil("the check to end", () -> !loading.isShowing());
        // request_fail is formatted with an empty argument and only its start is compared, because
        // the toast fills that argument with text this test does not fix.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(first.getString(R.string.request_fail, "")));
    }

    /** Opens the order setup screen from the Home tab, grants its permissions and waits for the locations. */
    private static FirstActivity openWithLocations() {
        // The Home tab's activity runs inside the tab group, so nextStarted also looks on its
        // parent.
        Activity home = AppTesting.openTab(AppTesting.startMain(), "home");
        AppTesting.click(home, R.id.btn_order_setup);
        Intent open = nextStarted(home);
        assertEquals(FirstActivity.class.getName(), open.getComponent().getClassName());
        // setup() takes the screen built from the intent through create, start and resume.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, open).setup().get();
        // the user grants the permissions the screen asks for
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(first).getAction());
        first.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Spinner locations = (Spinner) first.findViewById(R.id.spinner);
        AppTesting.waitUntil("the locations", () -> locations.getAdapter() != null && locations.getAdapter().getCount() == 3);
        return first;
    }

    /** Taps the day in the calendar picker the screen opened, then its Done button. */
    private static void pickDate(FirstActivity first, Calendar day) {
        CalendarDatePickerDialogFragment picker = (CalendarDatePickerDialogFragment)
                first.getSupportFragmentManager().findFragmentByTag("fragment_date_picker_name");
        // Choosing a day and pressing Done gives the date to the screen, which then loads that
        // day's slots; the wait ends when the slot spinner has items.
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getDialog().findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        AppTesting.waitUntil("the slots of that day", () -> !slots(first).getItems().isEmpty());
    }

    private static MaterialSpinner slots(Activity first) {
        return (MaterialSpinner) first.findViewById(R.id.slotspinner);
    }

    /** Opens the slot drop-down with a tap and picks a row of it. */
    private static void pickSlot(MaterialSpinner slots, int row) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap, which opens the drop-down.
        slots.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        slots.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        AppTesting.waitUntil("the slot list", () -> slots.getPopupWindow().isShowing());
        // performItemClick with a null view picks the row by position, and the popup then closes.
        slots.getListView().performItemClick(null, row, row);
        AppTesting.waitUntil("the slot picked", () -> !slots.getPopupWindow().isShowing());
        assertNotEquals("Closed", slots.getText().toString());
    }

    private static Intent nextStarted(Activity activity) {
        // Robolectric removes each intent that getNextStartedActivity returns, so a second call
        // will not see the same start again.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null && activity.getParent() != null) {
            next = shadowOf(activity.getParent()).getNextStartedActivity();
        }
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static SharedPreferences prefs(String file) {
        // Mode 0 is MODE_PRIVATE; the files are read under the names the app writes them to.
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, 0);
    }
}
