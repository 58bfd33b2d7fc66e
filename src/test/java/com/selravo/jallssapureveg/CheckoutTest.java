/*
 * Robolectric tests walk a customer from the cart through sign-up, log-in and checkout, and then
 * read back what the Backend server from AppTesting.backend() stored. Each test seeds the cart
 * straight into the app's DBHELPER with fillCart. It builds every later screen from the intent the
 * previous screen started, through open, and polls asynchronous replies with waitUntil. The
 * session lives in shared preferences that sign-up and log-in write and logOut clears, so a
 * cleared session makes the cart's checkout treat the customer as a guest. signUp and logIn share
 * EMAIL and PASSWORD, so a log-in matches the account created earlier in the same test.
 */
package com.selravo.jallssapureveg;

import static com.selravo.jallssapureveg.AppTesting.advance;
import static com.selravo.jallssapureveg.AppTesting.click;
import static com.selravo.jallssapureveg.AppTesting.text;
import static com.selravo.jallssapureveg.AppTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selravo.jallssapureveg.Activity.CartSummaryActivity;
import com.selravo.jallssapureveg.Activity.CheckOutActivty;
import com.selravo.jallssapureveg.Activity.FirstActivity;
import com.selravo.jallssapureveg.Activity.LogInActivity;
import com.selravo.jallssapureveg.Activity.MainActivity;
import com.selravo.jallssapureveg.Activity.MakePaymentActivity;
import com.selravo.jallssapureveg.Activity.SignUpActivity;
import com.selravo.jallssapureveg.Database.DBHELPER;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // room for every cart row
public class CheckoutTest {
    /**
     * Used by both signUp and logIn, so a later log-in finds the account that signUp created; the
     * wrong-password test passes a different password on purpose.
     */
    private static final String EMAIL = "asha.rao@mail.example";
    private static final String PASSWORD = "tandoor2024";

    /**
     * The full path: sign up, clear the session, fill the cart, log back in from the checkout
     * dialog, switch the address country, get refused for the missing telephone, then place a
     * cash-on-delivery order and check the stored order line by line.
     */
    @Test
    public void newCustomerSignsUpLogsInAgainAndPlacesACashOnDeliveryOrder() {
        Backend backend = AppTesting.backend();
        Intent afterSignUp = signUp((SignUpActivity) AppTesting.openTab(AppTesting.startMain(), "signup"));
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), afterSignUp.getComponent().getClassName());
        // Clearing the session makes the later checkout tap show the guest dialog instead of going
        // straight to the checkout screen.
        logOut();
        AppTesting.orderSetUpForDelivery();
        fillCart();

        CartSummaryActivity cart = Robolectric.buildActivity(CartSummaryActivity.class).setup().get();
        View tikka = row(cart, "Paneer Tikka");
        assertEquals("Extra hot", ((TextView) tikka.findViewById(R.id.list_item_entry_title)).getText().toString());
        ((EditText) tikka.findViewById(R.id.edi_qty)).setText("2");
        keyboardCloses(cart);
        // 2 x (8.99 + 0.50 + 1.50) + 4.50, tax 2 x (1.17 + 0.26) + 0.59, delivery 5.00
        assertEquals("26.48", text(cart, R.id.cart_total));
        assertEquals("3.45", text(cart, R.id.taxview));
        // 26.48 subtotal + 3.45 tax + 5.00 delivery = 34.93, where 26.48 = 21.98 for two tikkas +
        // 4.50.
        assertEquals("34.93", text(cart, R.id.cart_toatl));
        // the list reuses the tikka's row for the samosa: the row shows the samosa alone and the tikka keeps 2
        ListView list = (ListView) cart.findViewById(R.id.cart_list);
        // A freshly built view for position 1 is handed back as the convertView for position 0, as
        // a scrolling ListView would recycle it; the assertion checks that no option views are
        // left over from the other row.
        View reused = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
        assertEquals("Vegetable Samosa, 0 option views", ((TextView) reused.findViewById(R.id.itemname)).getText()
                + ", " + ((ViewGroup) reused.findViewById(R.id.mLayout)).getChildCount() + " option views");
        // Running the keyboard listener again after the recycling shows the stored quantity and
        // total did not change: the total stays 34.93.
        keyboardCloses(cart);
        assertEquals("34.93", text(cart, R.id.cart_toatl));

        // a guest is asked to log in, sign up or go on: the customer logs in again
        click(cart, R.id.checkout);
        // The dialog's register entry starts LogInActivity, which open asserts and builds.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_register).performClick();
        LogInActivity logIn = open(LogInActivity.class, cart);
        logIn(logIn, PASSWORD);
        // peekNextStartedActivity leaves the intent in place, so the following open can still
        // consume it once the log-in reply has started the cart screen.
        waitUntil("the log-in", () -> shadowOf(logIn).peekNextStartedActivity() != null);
        cart = open(CartSummaryActivity.class, logIn);
        click(cart, R.id.checkout);

        CheckOutActivty checkout = open(CheckOutActivty.class, cart);
        Spinner state = (Spinner) checkout.findViewById(R.id.spinner_state);
        // Both the state list and the wallet's grand amount arrive asynchronously, so the test
        // waits for both before reading the spinner.
        waitUntil("the states and the wallet", () -> state.getAdapter() != null
                && text(checkout, R.id.tv_grand_amt).length() > 0);
        assertEquals("Ontario", state.getSelectedItem());
        ((Spinner) checkout.findViewById(R.id.spinner_country)).setSelection(1); // United States: its states come
        // The state spinner reloads for the new country, and waiting on the selected item shows
        // the US list has replaced the previous one.
        waitUntil("the US states", () -> "District of Columbia".equals(state.getSelectedItem()));
        // With no wallet redemption, the grand amount equals the cart total worked out above.
        assertEquals("$ 34.93", text(checkout, R.id.tv_grand_amt));
        // Both fields come prefilled from the profile stored at log-in.
        assertEquals(EMAIL + " Asha", text(checkout, R.id.ed_emailaddress) + " " + text(checkout, R.id.namebox));

        click(checkout, R.id.submit_button); // the stored profile has no telephone
        EditText telephone = (EditText) checkout.findViewById(R.id.telephonebox);
        assertEquals(checkout.getString(R.string.field_required), String.valueOf(telephone.getError()));
        // next is null, so the refused submit started no payment screen.
        assertNull(next(checkout));

        telephone.setText("4165550123");
        AppTesting.type(checkout, R.id.ed_houseNo, "512");
        AppTesting.type(checkout, R.id.citybox, "Toronto");
        pickPayment(checkout, "Cash on Delivery");
        click(checkout, R.id.submit_button);

        MakePaymentActivity pay = open(MakePaymentActivity.class, checkout);
        waitUntil("the order reply", () -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("Order placed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(FirstActivity.class.getName(), next(pay).getComponent().getClassName());
        // The order reply empties the local cart.
        assertEquals(0, new DBHELPER(app()).Cart_Item_Counter());

        assertEquals(1, backend.state().orders.size());
        JsonObject order = backend.state().orders.get(0);
        JsonObject customer = backend.state().find(backend.state().customers, "email", EMAIL);
        // The order is tied to the customer record the backend created for EMAIL at sign-up.
        assertEquals(customer.get("customerId"), order.get("customer_id"));
        assertEquals("DL cashondelivery 34.93", order.get("shipping_method").getAsString() + " "
                + order.get("payment_method").getAsString() + " " + order.get("grand_total").getAsString());
        // Builds "name xqty, option, option; " per order line; the backend reports quantities with
        // four decimals, hence "x2.0000".
        StringBuilder lines = new StringBuilder();
        for (JsonElement line : order.getAsJsonArray("order_items")) {
            JsonObject item = line.getAsJsonObject();
            lines.append(item.get("name").getAsString()).append(" x").append(item.get("qty_ordered").getAsString());
            item.getAsJsonArray("additional_options").forEach(o -> lines.append(", ").append(o.getAsJsonObject().get("value").getAsString()));
            lines.append("; ");
        }
        assertEquals("Paneer Tikka x2.0000, Extra hot, Extra cheese; Vegetable Samosa x1.0000; ", lines.toString());
    }

    /**
     * A wrong password stores no customer id and starts no screen. A second sign-up with the same
     * EMAIL is refused, with the text coming from the backend.
     */
    @Test
    public void wrongPasswordIsRefusedAndATakenEmailGetsTheBackendsMessage() {
        AppTesting.backend();
        signUp((SignUpActivity) AppTesting.openTab(AppTesting.startMain(), "signup"));
        logOut();

        Intent fromCart = new Intent(app(), LogInActivity.class).putExtra("flag", "1");
        LogInActivity logIn = Robolectric.buildActivity(LogInActivity.class, fromCart).setup().get();
        logIn(logIn, "tandoor2025");
        waitUntil("the refusal", () -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        // pref falls back to "", so an empty string means no customer id was stored.
        assertEquals("", pref("SP_CUSTOMERID"));
        assertNull(next(logIn));

        click(logIn, R.id.tv_login_signup); // "New customer? Sign up"
        // Signing up again with the EMAIL already registered at the start of the test.
        signUp(open(SignUpActivity.class, logIn));
        assertEquals("Email already registered", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref("SP_CUSTOMERID"));
    }

    /**
     * The German default locale makes locale-sensitive number formatting write decimal commas; the
     * finally block restores the previous locale so other tests are unaffected.
     */
    @Test
    public void aDeviceWithADecimalCommaStoresTheCartTotalsAsCheckoutReadsThem() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            AppTesting.orderSetUpForDelivery();
            fillCart();
            Robolectric.buildActivity(CartSummaryActivity.class).setup();
            // 8.99 + 0.50 + 1.50 + 4.50, tax 2.02, delivery 5.00: the checkout screen parses both
            assertEquals("22.51 15.49", pref("carttotal") + " " + pref("carttotal_withouttax"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * A guest fills the checkout form, then enters a different shipping address in the dialog. The
     * test checks that the order's second address carries the dialog's fields and the country and
     * region codes.
     */
    @Test
    public void aGuestHasTheOrderShippedToTheAddressFromTheAddressDialog() {
        Backend backend = AppTesting.backend();
        AppTesting.orderSetUpForDelivery();
        fillCart();
        CartSummaryActivity cart = Robolectric.buildActivity(CartSummaryActivity.class).setup().get();
        click(cart, R.id.checkout);
        // The guest option goes straight on to the checkout screen without logging in.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_guestchekout).performClick();
        CheckOutActivty checkout = open(CheckOutActivty.class, cart);
        waitUntil("the states", () -> ((Spinner) checkout.findViewById(R.id.spinner_state)).getAdapter() != null);
        fillDetails(checkout);
        pickPayment(checkout, "Cash on Delivery");

        click(checkout, R.id.secondcheckbox); // "Use a different address"
        // Several dialogs may be open here, including the payment one, so the address dialog is
        // found by its own submit button rather than as the latest dialog.
        Dialog address = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.dsubmit_button) != null).findFirst().get();
        Spinner state = (Spinner) address.findViewById(R.id.dspinner_state);
        waitUntil("the dialog's states", () -> state.getAdapter() != null);
        state.setSelection(8);
        // Selection index 8 is set as soon as the list loads; the wait confirms it lands on
        // Ontario.
        waitUntil("Ontario", () -> "Ontario".equals(state.getSelectedItem()));
        ((EditText) address.findViewById(R.id.dnamebox)).setText("Meera");
        ((EditText) address.findViewById(R.id.dlnamebox)).setText("Rao");
        ((EditText) address.findViewById(R.id.daddressbox)).setText("77 King St W");
        ((EditText) address.findViewById(R.id.dcitybox)).setText("Toronto");
        ((EditText) address.findViewById(R.id.dtelephonebox)).setText("4165550177");
        ((EditText) address.findViewById(R.id.dzipbox)).setText("M5V 1J1");
        address.findViewById(R.id.dsubmit_button).performClick();

        MakePaymentActivity pay = open(MakePaymentActivity.class, checkout);
        waitUntil("the order reply", () -> shadowOf(pay).peekNextStartedActivity() != null);
        // The second entry of the order's addresses is the one the test reads as the shipping
        // address.
        JsonObject shipping = backend.state().orders.get(0).getAsJsonArray("addresses").get(1).getAsJsonObject();
        StringBuilder sent = new StringBuilder();
        for (String field : new String[]{"firstname", "lastname", "street", "city", "postcode", "telephone", "country_id", "region_id"}) {
            sent.append(shipping.get(field).getAsString()).append("|");
        }
        // Country and region go to the backend as codes (CA, ON), not as the names shown in the
        // spinners.
        assertEquals("Meera|Rao|77 King St W|Toronto|M5V 1J1|4165550177|CA|ON|", sent.toString());
    }

    /**
     * A sign-up with the backend stopped reports the failure and starts no screen. The checkout
     * still works without the wallet balance and takes the order once a backend is started again.
     */
    @Test
    public void withTheBackendDownSignUpSaysSoAndCheckoutStillTakesTheOrderAfterward() {
        AppTesting.backend();
        Intent fromCart = new Intent(app(), LogInActivity.class).putExtra("flag", "1");
        LogInActivity logIn = Robolectric.buildActivity(LogInActivity.class, fromCart).setup().get();
        click(logIn, R.id.tv_login_signup); // "New customer? Sign up"
        signUp(open(SignUpActivity.class, logIn));

        // Stopping the server makes the next sign-up request fail at the network level.
        Backend.stop(); // the server can no longer be reached
        click(logIn, R.id.tv_login_signup);
        // signUp returns the next started intent, which is null when the failed sign-up opens
        // nothing.
        assertNull(signUp(open(SignUpActivity.class, logIn)));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Request failed: "));

        // the wallet's balance can't be had: the redeem field and submit still work
        AppTesting.orderSetUpForDelivery();
        fillCart();
        CartSummaryActivity cart = Robolectric.buildActivity(CartSummaryActivity.class).setup().get();
        click(cart, R.id.checkout);
        CheckOutActivty checkout = open(CheckOutActivty.class, cart);
        // Choosing to redeem from the wallet shows the redeem field even though no balance could
        // be loaded.
        click(checkout, R.id.rbtbtn_yes);
        AppTesting.type(checkout, R.id.et_redeem_amt, "5");
        // Clearing the field after typing 5 must restore the full total: 22.51 for the one-of-each
        // cart.
        AppTesting.type(checkout, R.id.et_redeem_amt, "");
        assertEquals("$ 22.51", text(checkout, R.id.tv_grand_amt));
        fillDetails(checkout);
        click(checkout, R.id.submit_button);
        // Submitting with no payment method marks the payment field as required.
        assertEquals(checkout.getString(R.string.field_required), String.valueOf(((EditText) checkout.findViewById(R.id.ed_paymentname)).getError()));

        // A fresh backend, so its state holds only the order placed next.
        Backend backend = Backend.start();
        pickPayment(checkout, "Cash on Delivery");
        click(checkout, R.id.submit_button);
        MakePaymentActivity pay = open(MakePaymentActivity.class, checkout);
        waitUntil("the order reply", () -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("22.51", backend.state().orders.get(0).get("grand_total").getAsString());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the key named like the file from the file of that name, and returns "" when it is
     * absent.
     */
    private static String pref(String file) {
        return app().getSharedPreferences(file, 0).getString(file, "");
    }

    /**
     * getNextStartedActivity consumes the intent, so a second call returns the following one or
     * null.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen that the given one started, built from its intent as Android would. */
    private static <T extends Activity> T open(Class<T> screen, Activity from) {
        // Consumes the started intent. If nothing was started, intent is null and getComponent
        // throws.
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }


    /** Signs up on the screen; gives the screen it opens after the backend's reply. */
    private static Intent signUp(SignUpActivity signUp) {
        ShadowToast.reset();
        AppTesting.type(signUp, R.id.sname, "Asha");
        AppTesting.type(signUp, R.id.lname, "Rao");
        AppTesting.type(signUp, R.id.semail, EMAIL);
        AppTesting.type(signUp, R.id.smobile, "4165550123");
        AppTesting.type(signUp, R.id.spwd, PASSWORD);
        AppTesting.type(signUp, R.id.scnfpwd, PASSWORD);
        click(signUp, R.id.sbuttonsignup);
        // the request goes 2 s after the tap, from the app's own looper thread
        waitUntil("the sign-up reply", () -> {
            advance(1);
            return ShadowToast.getTextOfLatestToast() != null;
        });
        return next(signUp);
    }

    private static void logIn(LogInActivity logIn, String password) {
        // Clearing earlier toasts lets callers wait for the reply's own message, such as the
        // refusal text.
        ShadowToast.reset();
        AppTesting.type(logIn, R.id.et_login_email, EMAIL);
        AppTesting.type(logIn, R.id.et_login_password, password);
        click(logIn, R.id.btn_login);
    }

    /** Log-out: the session prefs that sign-up and log-in store are cleared. */
    private static void logOut() {
        // commit writes synchronously, so screens built afterwards already see the empty session.
        for (String file : new String[]{"SPFILENAME", "SP_EMAIL", "SP_CUSTOMERID"}) {
            app().getSharedPreferences(file, 0).edit().clear().commit();
        }
    }

    /** Two products, as ProductDesActivity's add-to-cart stores them (the tikka with two options). */
    private static void fillCart() {
        DBHELPER db = new DBHELPER(app());
        String tikka = String.valueOf(db.Add_To_Cart("101", "Paneer Tikka", "8.99", "1", "Paneer", String.valueOf(10.16f - 8.99f), ""));
        db.Add_modifiers("101", "Extra hot", "0.50", "53", "5", tikka, "1", String.valueOf(0.50f * 13 / 100));
        db.Add_modifiers("101", "Extra cheese", "1.50", "61", "6", tikka, "0", String.valueOf(1.50f * 13 / 100));
        db.Add_toppings("5", "Spice level", "101", tikka);
        db.Add_toppings("6", "Extras", "101", tikka);
        db.Add_To_Cart("102", "Vegetable Samosa", "4.5", "1", "Samosa", String.valueOf(5.09f - 4.50f), "");
    }

    /**
     * Scans only the ListView's laid-out children, which is why the tall screen qualifier is set
     * on the class. Throws AssertionError when no row has the name.
     */
    private static View row(CartSummaryActivity cart, String name) {
        ListView list = (ListView) cart.findViewById(R.id.cart_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.itemname)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no cart row " + name);
    }

    /** The soft keyboard closes after typing: KeyboardVisibilityEvent's listener knew it open. */
    private static void keyboardCloses(Activity activity) {
        ViewTreeObserver observer = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getViewTreeObserver();
        // Reads the observer's private listener list by reflection; the field names are Android
        // framework internals.
        for (Object listener : (List<?>) ReflectionHelpers.getField(ReflectionHelpers.getField(observer, "mOnGlobalLayoutListeners"), "mData")) {
            if (listener.getClass().getName().startsWith("net.yslibrary")) {
                ReflectionHelpers.setField(listener, "wasOpened", true);
            }
        }
        observer.dispatchOnGlobalLayout();
    }

    private static void fillDetails(CheckOutActivty checkout) {
        AppTesting.type(checkout, R.id.namebox, "Asha");
        AppTesting.type(checkout, R.id.lnamebox, "Rao");
        AppTesting.type(checkout, R.id.telephonebox, "4165550123");
        AppTesting.type(checkout, R.id.ed_emailaddress, EMAIL);
        AppTesting.type(checkout, R.id.ed_houseNo, "512");
        AppTesting.type(checkout, R.id.citybox, "Toronto");
    }

    /**
     * Opens the payment-method dialog, taps the row whose text equals name, and presses done. If
     * no row matches, the final assertion fails because the field keeps its old text.
     */
    private static void pickPayment(CheckOutActivty checkout, String name) {
        click(checkout, R.id.ed_paymentname);
        waitUntil("the payment methods", () -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_paymment_methods) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView methods = (ListView) dialog.findViewById(R.id.lv_paymment_methods);
        for (int i = 0; i < methods.getChildCount(); i++) {
            TextView option = (TextView) methods.getChildAt(i).findViewById(R.id.singleitemCheckBox);
            if (option.getText().toString().equals(name)) {
                option.performClick();
            }
        }
        dialog.findViewById(R.id.btn_donepaymentoption).performClick();
        assertEquals(name, text(checkout, R.id.ed_paymentname));
    }
}
