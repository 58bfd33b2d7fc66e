/*
 * Robolectric tests of the loyalty screens: the wallet tab for guests and customers, the punch
 * card with its staff-password and member-PIN dialogs, and the dining-bill upload. registerMember
 * and logIn post to backend endpoints through AppTesting.post and write the returned ids into the
 * preference files and keys the helpers name. Some tests also edit the backend's State store to
 * change what the app will fetch next. Dialog input goes through type and press on ShadowDialog's
 * latest dialog. waitForDelayed steps the clock while it polls, because some app work finishes
 * only after a delay.
 */
package com.selravo.jallssapureveg;

import static com.selravo.jallssapureveg.AppTesting.advance;
import static com.selravo.jallssapureveg.AppTesting.click;
import static com.selravo.jallssapureveg.AppTesting.text;
import static com.selravo.jallssapureveg.AppTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selravo.jallssapureveg.Activity.LogInActivity;
import com.selravo.jallssapureveg.Activity.LoyalityProgramActivity;
import com.selravo.jallssapureveg.Activity.LoyalityPuchCards;
import com.selravo.jallssapureveg.Activity.LoyaltyACtivity;
import com.selravo.jallssapureveg.Activity.MainActivity;
import com.selravo.jallssapureveg.Activity.SignUpActivity;
import com.selravo.jallssapureveg.Activity.SubmitDiningBill;
import com.selravo.jallssapureveg.Model.PunchFlagModel;
import com.selravo.jallssapureveg.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {

    @Test
    public void walletTabOffersAGuestLogInAndSignUpAndShowsACustomerHisCredits() {
        State db = AppTesting.backend().state();
        Activity guest = AppTesting.openTab(AppTesting.startMain(), "loyalty");
        // A guest still gets the order rules: minimum order 20, earn percentage 5 and a zero
        // credit balance.
        waitUntil("the order rules", () -> text(guest, R.id.tv_cashvalue).equals("Minimum Order value $ 20"));
        assertEquals("5", text(guest, R.id.tv_earnPercentage));
        assertEquals("0", text(guest, R.id.txt_credit_amt));
        assertEquals(View.VISIBLE, guest.findViewById(R.id.presignlayout).getVisibility());
        click(guest, R.id.loginbutton);
        // started pops the next intent from the application queue, so each click is checked
        // against the intent it produced, in order.
        started(LogInActivity.class);
        click(guest, R.id.signupbutton);
        started(SignUpActivity.class);

        // logIn writes the customer's keys into preferences. A MainActivity started after it
        // treats the user as logged in.
        String id = logIn("asha@example.com");
        // credits the customer earned on earlier orders
        db.find(db.customers, "customerId", id).addProperty("balance", "7.50");
        // A new MainActivity is started so the tab reads the login state and fetches the balance
        // just written to the store.
        Activity customer = AppTesting.openTab(AppTesting.startMain(), "loyalty");
        waitUntil("the credits", () -> text(customer, R.id.txt_credit_amt).equals("7.50"));
        // For a customer, the guest login/sign-up layout is hidden and the dining-bill entry is
        // shown.
        assertEquals(View.GONE, customer.findViewById(R.id.presignlayout).getVisibility());
        assertEquals(View.VISIBLE, customer.findViewById(R.id.submitdinin).getVisibility());
    }

    @Test
    public void memberPunchesAFiveCellCardInTwoVisitsThenRedeemsIt() {
        State db = AppTesting.backend().state();
        // registerMember stores the returned PIN in preferences. This test types no PIN, so the
        // card opens on the stored one.
        String pin = registerMember("ravi@example.com");
        LoyalityPuchCards card = openLunchCard();
        // The redeemed count shows "0" only once the card has loaded, so later steps do not run
        // against an empty card.
        waitUntil("the passwords and the card", () -> text(card, R.id.tv_count_redeemed).equals("0"));
        assertEquals(5, grid(card).getCount());

        // Ticking cells 0–2 only marks them for the next punch; punched still counts 0 until a
        // password is accepted.
        tap(card, 0, 1, 2);
        // An empty password must not leave a progress spinner up.
        punch(card, "");
        assertFalse(spinning());
        // A wrong staff password shows the toast and likewise leaves no spinner.
        punch(card, "9999");
        assertEquals("Password Not matched", ShadowToast.getTextOfLatestToast());
        assertFalse(spinning());
        punch(card, "1234");
        // The punch completes after a delay started off the main thread, so the clock is stepped
        // until three cells show as done.
        waitForDelayed("three punches", () -> punched(card) == 3);
        // The backend card for this PIN now stores 3 punches.
        assertEquals("3", db.find(db.punchCards, "userid", pin).get("punch").getAsString());
        assertEquals("Punch", text(card, R.id.btn_punch));

        // The last two cells fill the card: 3 + 2 = 5 of 5, after which the button reads Redeem.
        tap(card, 3, 4);
        punch(card, "1234");
        waitForDelayed("a full card", () -> punched(card) == 5);
        assertEquals("Redeem", text(card, R.id.btn_punch));

        // Redeeming takes a different staff password (4321) than punching (1234).
        punch(card, "4321");
        waitForDelayed("the redemption", () -> text(card, R.id.tv_count_redeemed).equals("1"));
        // After redemption the cells are cleared and the count is 1. The store holds one
        // redemption for this PIN, with punch reset to "0" and total_redeem "1".
        assertEquals(0, punched(card));
        assertEquals("Punch", text(card, R.id.btn_punch));
        assertEquals(1, db.redemptions.size());
        assertEquals(pin, db.redemptions.get(0).get("userid").getAsString());
        JsonObject stored = db.find(db.punchCards, "userid", pin);
        assertEquals("0", stored.get("punch").getAsString());
        assertEquals("1", stored.get("total_redeem").getAsString());
    }

    @Test
    public void aPunchCheckedBeforeTheStaffPasswordsArriveIsNotMatched() {
        AppTesting.backend();
        registerMember("kiran@example.com");
        // the card screen only just created: neither the card nor the staff passwords are in yet
        LoyalityPuchCards card = Robolectric.buildActivity(LoyalityPuchCards.class, pickLunchCard()).create().get();
        // create() alone does no layout, so the grid has no child views yet. The first cell's view
        // is built from the adapter and clicked instead.
        grid(card).getAdapter().getView(0, null, grid(card)).performClick();
        card.findViewById(R.id.btn_punch).performClick();
        type(R.id.et_secretcode, "1234");
        press(R.id.btn_check_secret_pin);
        // Even the correct punch password is refused while the staff passwords are missing, and no
        // spinner stays up.
        assertEquals("Password Not matched", ShadowToast.getTextOfLatestToast());
        assertFalse(spinning());
    }

    @Test
    public void pinDialogMailsAForgottenPinAndAWrongPinClosesTheCard() {
        State db = AppTesting.backend().state();
        String pin = registerMember("meena@example.com");
        // Clearing the stored PIN makes the card ask for it in a dialog when it opens.
        SharedPrefsUtils.setSharedPrefString(RuntimeEnvironment.getApplication(), "AdamtoolUserInfo", "loyalityPin", "");

        openLunchCard();
        type(R.id.et_loyality_pin, "meena@example.com");
        press(R.id.btn_forget_loyality_pin);
        waitUntil("the PIN mail", () -> "PIN sent to your email".equals(ShadowToast.getTextOfLatestToast()));
        // The outbox entry must carry the PIN this member registered with.
        assertEquals(pin, db.forgotPinOutbox.get(0).get("pin").getAsString());

        LoyalityPuchCards again = openLunchCard();
        // "7" is not the member's PIN, so validating it finishes the card screen.
        type(R.id.et_loyality_pin, "7");
        press(R.id.btn_validate_pin);
        waitUntil("the card screen to close", again::isFinishing);
    }

    @Test
    public void diningBillWithACameraPictureIsStoredWithItsAmount() {
        State db = AppTesting.backend().state();
        logIn("dev@example.com");
        MainActivity main = AppTesting.startMain();
        Activity loyalty = AppTesting.openTab(main, "loyalty");
        click(loyalty, R.id.submitdinin);
        SubmitDiningBill bill = (SubmitDiningBill) AppTesting.top(main);
        ((EditText) bill.findViewById(R.id.bill_box)).setText("B-1234");
        ((EditText) bill.findViewById(R.id.total_billbox)).setText("45.60");
        // updateDate takes a zero-based month, so (2025, 2, 5) is 5 March 2025. The bill stores it
        // below as "05-03-2025" (day-month-year).
        click(bill, R.id.indine_datebox);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2025, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the looper so the date listener runs before the next field is used.
        shadowOf(Looper.getMainLooper()).idle();

        click(bill, R.id.take_picture_box);
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 40×30 bitmap under "data" stands in for the camera thumbnail the result carries.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // the result comes back to the tab group that asked for it
        shadowOf(bill.getParent()).receiveResult(camera, Activity.RESULT_OK, photo);
        // Once a picture is attached, the picture field reads "camera picture".
        assertEquals("camera picture", text(bill, R.id.take_picture_box));

        click(bill, R.id.btnsubmit);
        // The bill is stored after a delay, so the clock is stepped until it appears.
        waitForDelayed("the stored bill", () -> !db.diningBills.isEmpty());
        waitUntil("the Loyalty tab again", () -> AppTesting.top(main) instanceof LoyaltyACtivity);
        assertEquals("Your bill has been submitted for review", ShadowToast.getTextOfLatestToast());
        JsonObject stored = db.diningBills.get(0);
        assertEquals("B-1234", stored.get("orderNo").getAsString());
        assertEquals("45.60", stored.get("billAmount").getAsString());
        assertEquals("05-03-2025", stored.get("diningDate").getAsString());
        assertEquals("dev@example.com", stored.get("customerEmail").getAsString());
        // A positive byte count shows that the picture content reached the backend with the bill.
        assertTrue(Integer.parseInt(stored.get("billPicBytes").getAsString()) > 0);
    }

    /** More tab, "Loyalty Programs", the "Lunch card" row (five punches); the card opens as the list starts it. */
    private static LoyalityPuchCards openLunchCard() {
        // setup() runs the full lifecycle, so the card starts loading its data.
        return Robolectric.buildActivity(LoyalityPuchCards.class, pickLunchCard()).setup().get();
    }

    private static Intent pickLunchCard() {
        MainActivity main = AppTesting.startMain();
        // More row 6 is Loyalty Programs. A null view is enough, because only the position and id
        // reach the listener.
        ListView more = (ListView) AppTesting.openTab(main, "more").findViewById(R.id.list_more);
        more.performItemClick(null, 6, 6);
        LoyalityProgramActivity programmes = (LoyalityProgramActivity) AppTesting.top(main);
        RecyclerView list = (RecyclerView) programmes.findViewById(R.id.list_loyality);
        // findViewHolderForAdapterPosition returns null until a row is laid out, hence the wait
        // for a child.
        waitUntil("the programmes", () -> list.getAdapter() != null && list.getChildCount() > 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent is returned so callers can build the card with either create() or setup().
        return started(LoyalityPuchCards.class);
    }

    private static GridView grid(Activity card) {
        return (GridView) card.findViewById(R.id.gridview_punch_card);
    }

    private static void tap(Activity card, int... cells) {
        for (int cell : cells) {
            // Cell numbers are used as child indices, which match adapter positions only while the
            // grid is scrolled to its start.
            grid(card).getChildAt(cell).performClick();
        }
    }

    /** Punch (or Redeem), then the staff password in the secret-code dialog and Check. */
    private static void punch(LoyalityPuchCards card, String password) {
        click(card, R.id.btn_punch);
        type(R.id.et_secretcode, password);
        press(R.id.btn_check_secret_pin);
    }

    /** A progress spinner still shown over the screen. */
    private static boolean spinning() {
        // The shown-dialogs list can hold dialogs already dismissed, so each one's isShowing is
        // checked too.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** Typing into, and pressing a button of, the dialog on top. */
    private static void type(int id, String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
    }

    private static void press(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Drains the looper so work the click handler posts has run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cells the card marks as punched (a cell only ticked for the next punch is not), shown so. */
    private static int punched(Activity card) {
        int n = 0;
        for (int i = 0; i < grid(card).getCount(); i++) {
            // A cell counts only if its model says punched. Each counted cell must also show the
            // punch_done drawable, so model and view have to agree.
            if (((PunchFlagModel) grid(card).getAdapter().getItem(i)).getCurrentStatus()) {
                ImageView cell = (ImageView) grid(card).getChildAt(i).findViewById(R.id.iv_punch_cell);
                assertEquals(R.drawable.punch_done, shadowOf(cell.getDrawable()).getCreatedFromResId());
                n++;
            }
        }
        return n;
    }

    /** Lets the clock run until the condition holds (the app's delays start on worker threads). */
    private static void waitForDelayed(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            // Each poll moves the clock by one step before testing the condition again.
            advance(1);
            return condition.getAsBoolean();
        });
    }

    private static Intent started(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A loyalty member registered as the Settings form does; its PIN kept where SettingsActivity keeps it. */
    private static String registerMember(String email) {
        // The body mirrors the register form's fields, including the unpadded date "1990-3-5".
        JsonObject reply = AppTesting.post("https://shop.example/api/rest/appuser/", "{\"first_name\":\"Ravi\",\"last_name\":\"Shah\",\"email\":\""
                + email + "\",\"phone\":\"4165550100\",\"dob\":\"1990-3-5\",\"anniversary\":\"2015-11-20\",\"deviceid\":\"\",\"plateform\":\"1\"}");
        // The id in the reply's Data object is what the app uses as the member PIN.
        String pin = reply.getAsJsonObject("Data").get("id").getAsString();
        SharedPrefsUtils.setSharedPrefString(RuntimeEnvironment.getApplication(), "AdamtoolUserInfo", "loyalityPin", pin);
        return pin;
    }

    /** A customer signed up against the backend, kept in the prefs as SignUpActivity keeps it. */
    private static String logIn(String email) {
        JsonObject reply = AppTesting.post("https://shop.example/api/rest/apicustomer", "{\"firstname\":\"Asha\",\"lastname\":\"Patel\","
                + "\"password\":\"secret123\",\"phone\":\"4165550100\",\"email\":\"" + email + "\"}");
        // The customer is the first element of the reply's data array; its keys, email and id go
        // into separate preference files.
        JsonObject c = reply.getAsJsonArray("data").get(0).getAsJsonObject();
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefsUtils.setSharedPrefString(app, "SPFILENAME", "OAUTH_TOKEN", c.get("consumerkey").getAsString());
        SharedPrefsUtils.setSharedPrefString(app, "SPFILENAME", "OAUTH_TOKEN_SERCRET", c.get("secretkey").getAsString());
        SharedPrefsUtils.setSharedPrefString(app, "SP_EMAIL", "SP_EMAIL", c.get("emailId").getAsString());
        SharedPrefsUtils.setSharedPrefString(app, "SP_CUSTOMERID", "SP_CUSTOMERID", c.get("customerId").getAsString());
        return c.get("customerId").getAsString();
    }
}
