/*
 * Tests the Order History screen, reached from the More tab, against the test backend. A customer
 * is signed up and orders are posted through the same REST calls the app uses; the list then opens
 * with that customer id stored in shared preferences. The first test checks that orders come
 * newest first in pages of ten loaded by scrolling, that scrolling on past the end sends no more
 * requests, what the detail screen shows for the oldest order, and that Repeat puts its lines into
 * the cart. The other tests check an empty history and that a noon-hour time prints as PM. A
 * started screen's intent is looked for on the activity and then on its parent.
 */
package com.selravo.jallssapureveg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selravo.jallssapureveg.Activity.CartSummaryActivity;
import com.selravo.jallssapureveg.Activity.MainActivity;
import com.selravo.jallssapureveg.Activity.OrderDetailActivity;
import com.selravo.jallssapureveg.Activity.OrderHistroryActivity;
import com.selravo.jallssapureveg.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    @Test
    public void twelveOrdersPageInOnScrollAndOneIsShownAndRepeatedIntoTheCart() throws Exception {
        AppTesting.backend();
        // The id from the sign-up reply is the one the history screen fetches orders for.
        String customerId = signUp("asha@example.com");
        // ids keeps order ids in creation order, so ids.get(0) is the oldest and ids.get(11) the
        // newest. Each product entry maps a product id to "quantity|instructions", as the detail
        // checks bear out: quantity 2 and "no onions" for the first line.
        List<String> ids = new ArrayList<>();
        // the first order: delivered, two lines, options and instructions on the first
        ids.add(order("asha@example.com", "\"products\":[{\"101\":\"2|no onions\"},{\"105\":\"1|\"}],"
                + "\"customOption\":[{\"101\":\"5|53\"},{\"101\":\"6|61,62\"}],\"shipOption\":\"DL\","
                + "\"street\":\"Suite 4\",\"city\":\"Toronto\",\"postalCode\":\"M5V 2T6\",\"houseno\":\"221\""));
        // Eleven pickup orders with quantities 1 to 11 make twelve in all, two more than the first
        // page holds, so a second page is needed.
        for (int n = 1; n <= 11; n++) {
            ids.add(order("asha@example.com", "\"products\":[{\"102\":\"" + n + "|\"}],\"shipOption\":\"PU\","
                    + "\"street\":\"pickup\",\"city\":\"pickup\",\"postalCode\":\"pickup\",\"houseno\":\"\""));
        }

        ListView list = openOrderHistory(customerId);
        // The adapter is set only once the first reply arrives, so null means the list is still
        // loading.
        AppTesting.waitUntil("the first page", () -> list.getAdapter() != null);
        assertEquals("the ten newest", 10, list.getAdapter().getCount());
        // Row 0 is the newest order, ids.get(11), and a new order shows PENDING.
        assertEquals("# " + ids.get(11), text(row(list, 0), R.id.order_number));
        assertEquals("PENDING", text(row(list, 0), R.id.status));

        // The next page loads only when the last loaded row comes into view. Each drag moves most
        // of the list height, so ten rows take a few drags.
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            dragUp(list);
        }
        // The second page brings the other two orders: 10 + 2 = 12.
        AppTesting.waitUntil("the second page", () -> list.getAdapter().getCount() == 12);
        dragUp(list); // on at the end: the page past the end adds nothing
        // Counting only after the last request's dialog has closed means asked covers every
        // request sent so far.
        AppTesting.waitUntil("the last reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        int asked = ShadowDialog.getShownDialogs().size(); // the loading dialog shows once a request
        // Any further page request during this second would show another dialog and raise the
        // count.
        settle();
        assertEquals("no more requests once the end shows", asked, ShadowDialog.getShownDialogs().size());
        assertEquals(12, list.getCount());
        // Index 11 is the last of twelve rows, the oldest order ids.get(0); row() fails if it has
        // scrolled out of view.
        View oldest = row(list, 11);
        assertEquals("# " + ids.get(0), text(oldest, R.id.order_number));
        assertEquals("$ 42.83", text(oldest, R.id.total));

        // Robolectric records started intents without launching them, so the detail screen is
        // built by hand from the intent found on the history screen or its group.
        oldest.findViewById(R.id.order_number).performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                started((Activity) list.getContext())).setup().get();
        assertEquals(ids.get(0), AppTesting.text(detail, R.id.entity_id));
        // Street, city and postal code are joined by single spaces; houseno "221" does not appear.
        assertEquals("Suite 4 Toronto M5V 2T6", AppTesting.text(detail, R.id.shipping_address));
        assertEquals("$ 42.83", AppTesting.text(detail, R.id.subtotal_incl_tax));
        ListView lines = (ListView) detail.findViewById(R.id.noscrolllist);
        // Two lines, one per product entry of the first order, in the order they were posted.
        assertEquals(2, lines.getCount());
        View first = lines.getAdapter().getView(0, null, lines);
        assertEquals("Paneer Tikka", text(first, R.id.name));
        assertEquals("2", text(first, R.id.qty_ordered));
        assertEquals("Special Instructions: no onions", text(first, R.id.comments));
        // texts walks the option layout depth first, so each option name comes before its chosen
        // values; two values of one option share one TextView, joined by a comma.
        assertEquals("[Spice level :, -> Extra hot, Extras :, -> Extra cheese,Mint chutney]",
                texts(first.findViewById(R.id.mLayout), new ArrayList<>()).toString());
        assertEquals("Masala Dosa", text(lines.getAdapter().getView(1, null, lines), R.id.name));

        // the user has begun a pickup order (as the start-order screen stores it), then repeats this one
        Context app = RuntimeEnvironment.getApplication();
        // Each preference is written to a file of the same name as its key, the way OrderSetupTest
        // reads them back.
        SharedPrefsUtils.setSharedPrefString(app, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", "PU");
        SharedPrefsUtils.setSharedPrefString(app, "SP_ORDERTYPENOW", "SP_ORDERTYPENOW", "PU");
        // Repeat starts the cart from the detail screen itself, so started() finds the intent on
        // the detail activity.
        AppTesting.click(detail, R.id.tv_repeatmain);
        Intent repeat = started(detail);
        assertEquals(CartSummaryActivity.class.getName(), repeat.getComponent().getClassName());
        CartSummaryActivity cart = Robolectric.buildActivity(CartSummaryActivity.class, repeat).setup().get();
        // Opening the cart shows a dialog; the two-line cart checked below follows from tapping
        // its tv_freshorder option.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_freshorder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, cart.cartlist.getCount());
        // The cart lists Masala Dosa first and Paneer Tikka second, the reverse of the detail
        // lines.
        View dosa = cart.cartlist.getAdapter().getView(0, null, cart.cartlist);
        View tikka = cart.cartlist.getAdapter().getView(1, null, cart.cartlist);
        assertEquals("Masala Dosa", text(dosa, R.id.itemname));
        assertEquals("Paneer Tikka", text(tikka, R.id.itemname));
        // The quantity carries over from the order line.
        assertEquals("2", text(tikka, R.id.edi_qty));
        assertEquals("33.47", AppTesting.text(cart, R.id.cart_total)); // items and options, before tax
    }

    @Test
    public void aCustomerWithNoOrdersSeesAnEmptyList() {
        AppTesting.backend();
        ListView list = openOrderHistory(signUp("new@example.com"));
        // With no orders the adapter is still set, only empty, so a set adapter is the sign that
        // the reply came in.
        AppTesting.waitUntil("the reply", () -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void anOrderPlacedInTheNoonHourShowsItsTimeAsPm() {
        AppTesting.backend();
        // localTimeNow puts the local clock at 12:30:00 and returns the earlier default zone,
        // which finally restores so later tests see the usual zone.
        TimeZone zone = AppTesting.localTimeNow(12, 30, 0);
        try {
            String customerId = signUp("noon@example.com");
            order("noon@example.com", "\"products\":[{\"102\":\"1|\"}],\"shipOption\":\"PU\","
                    + "\"street\":\"pickup\",\"city\":\"pickup\",\"postalCode\":\"pickup\",\"houseno\":\"\"");
            ListView list = openOrderHistory(customerId);
            AppTesting.waitUntil("the order", () -> list.getAdapter() != null && list.getCount() == 1);
            row(list, 0).findViewById(R.id.order_number).performClick();
            OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                    started((Activity) list.getContext())).setup().get();
            String created = AppTesting.text(detail, R.id.created_at);
            // Date and time are separated by a comma, and the hour 12 must print with PM; an hour
            // shown as 00 or followed by AM fails the match.
            assertTrue(created, created.matches(".*,12:\\d\\d:\\d\\d PM"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Opens Order History from the More tab as the logged-in customer (sign-up stores the id so). */
    private static ListView openOrderHistory(String customerId) {
        // The id is stored before the main screen starts, so the history screen finds it when it
        // loads.
        SharedPrefsUtils.setSharedPrefString(RuntimeEnvironment.getApplication(), "SP_CUSTOMERID", "SP_CUSTOMERID", customerId);
        MainActivity main = AppTesting.startMain();
        Activity more = AppTesting.openTab(main, "more");
        ListView menu = (ListView) more.findViewById(R.id.list_more);
        // Row 0 of the More list is Order History, as MoreTabTest's table also has it; 0 is passed
        // as the id.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Activity history = AppTesting.top(main);
        assertTrue(history instanceof OrderHistroryActivity);
        return (ListView) history.findViewById(R.id.orderlist);
    }

    private static View row(ListView list, int position) {
        // getChildAt counts only laid-out rows, starting at the first visible one, so the position
        // is turned into a child index; a row that has scrolled off gives null.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("row " + position + " shows", row != null);
        return row;
    }

    /** The user's finger drags the list up by most of its height. */
    private static void dragUp(ListView list) {
        long t = SystemClock.uptimeMillis();
        // The drag runs from 90% to 10% of the height at the horizontal middle, so each drag moves
        // 80% of the list.
        float x = list.getWidth() / 2f, from = list.getHeight() * 0.9f, to = list.getHeight() * 0.1f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // Eight moves 16 ms apart, each an eighth of the way, give the list a steady drag rather
        // than a jump; the up at 200 ms ends it.
        for (int i = 1; i <= 8; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 8, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, to, 0));
        // The app is moved on after the gesture so the scroll is handled before the caller checks
        // the last visible position.
        AppTesting.advance(1);
    }

    /** A second of the app running on its own. */
    private static void settle() throws InterruptedException {
        // 25 rounds of 40 ms make the second; idling after each sleep runs the replies that came
        // in on other threads meanwhile.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The activity the screen started (a screen inside a tab starts it through its group). */
    private static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A screen inside a tab starts activities through its group, so the intent is on the
        // parent when it is not on the screen itself.
        if (intent == null && activity.getParent() != null) {
            intent = shadowOf(activity.getParent()).getNextStartedActivity();
        }
        assertTrue("a screen was started", intent != null);
        return intent;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts of the TextViews in a layout, in order. */
    private static List<String> texts(View view, List<String> into) {
        // Views that are neither TextViews nor groups add nothing; groups are walked in child
        // order.
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    // ---- the customer and the orders, made as the app makes them (sign-up and order calls) ----

    private static String signUp(String email) {
        JsonObject reply = AppTesting.post("https://shop.example/api/rest/apicustomer", "{\"firstname\":\"Asha\",\"lastname\":\"Patel\","
                + "\"password\":\"secret123\",\"phone\":\"4165550100\",\"email\":\"" + email + "\"}");
        // The reply wraps the new customer in a data array whose first element holds customerId.
        return reply.getAsJsonArray("data").get(0).getAsJsonObject().get("customerId").getAsString();
    }

    private static String order(String email, String lines) {
        // Every order sends the same fixed customer and payment fields with empty ship address
        // fields; only lines, spliced in before the closing brace, differ.
        JsonObject reply = AppTesting.post("https://restaurant.example/api/rest/apiorder", "{\"firstName\":\"Asha\",\"lastName\":\"Patel\","
                + "\"telephone\":\"4165550100\",\"countryId\":\"CA\",\"regionId\":\"ON\",\"userEmail\":\"" + email + "\","
                + "\"shipFirstName\":\"Asha\",\"shipLastName\":\"Patel\",\"shipStreet\":\"\",\"shipCity\":\"\",\"shipPostalCode\":\"\","
                + "\"shipTelephone\":\"4165550100\",\"shipCountryId\":\"CA\",\"token\":\"\",\"tokeno\":\"\","
                + "\"paymentMethod\":\"cashondelivery\",\"deliveryDate\":\"\",\"deliveryTime\":\"\",\"location\":\"1\"," + lines + "}");
        // A refused order stops the test, with the whole reply as the message.
        assertTrue(reply.toString(), reply.get("success").getAsBoolean());
        return reply.getAsJsonArray("data").get(0).getAsJsonObject().get("orderId").getAsString();
    }

}
