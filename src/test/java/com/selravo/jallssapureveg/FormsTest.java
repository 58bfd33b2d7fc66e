/*
 * The More tab's backend forms are tested here. @Before starts a fresh backend and MainActivity
 * before each test, and open reaches each form through the More tab's list. submit taps the button
 * and advances the clock until a new toast shows the reply; the test then checks the backend State
 * lists (members, newsletter, feedback, testimonials) and the app's preferences. The remaining
 * helpers set dates through the picker, tap seek bars and go back inside the tab group, whose
 * parent activity handles navigation.
 */
package com.selravo.jallssapureveg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selravo.jallssapureveg.Activity.AddReviewActivity;
import com.selravo.jallssapureveg.Activity.FeedBackActivity;
import com.selravo.jallssapureveg.Activity.MainActivity;
import com.selravo.jallssapureveg.Activity.MoreActivity;
import com.selravo.jallssapureveg.Activity.MoreGroupActivity;
import com.selravo.jallssapureveg.Activity.NewsLetterrActivity;
import com.selravo.jallssapureveg.Activity.ReviewAndTestimonialActivity;
import com.selravo.jallssapureveg.Activity.SettingsActivity;
import com.selravo.jallssapureveg.Constant.TabGroupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.State;

/** The More tab's forms that post to the backend: loyalty settings, newsletter, feedback, reviews. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {

    // rows of R.array.more_menu
    private static final int REVIEWS = 2, NEWSLETTER = 3, FEEDBACK = 4, SETTINGS = 7;

    /**
     * Replaced when a test restarts the backend, because the new server has its own State.
     */
    private State state;
    private MainActivity main;

    @Before
    public void start() {
        state = AppTesting.backend().state();
        main = AppTesting.startMain();
    }

    @Test
    public void settingsRegistersTheMemberKeepsThePinAndRefusesTheSameEmailAgain() {
        Activity settings = fillSettings();
        // Month 11 counts from 0, so the stored anniversary is 2015-12-20.
        pickDate(settings, R.id.tv_anniversary_setting, 2015, 11, 20);
        submit(settings, R.id.btn_submit_setting);
        assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());

        assertEquals(1, state.members.size());
        JsonObject member = state.members.get(0);
        // pickDate(1990, 2, 5) gives March, and the date is stored without zero padding.
        assertEquals("1990-3-5", member.get("dob").getAsString());
        assertEquals("2015-12-20", member.get("anniversary").getAsString());
        // The member id serves as the loyalty PIN that the app keeps in its preferences.
        String pin = member.get("id").getAsString();
        assertEquals(pin, pref("loyalityPin"));

        // next time the screen shows the stored profile
        back(settings);
        settings = open(SETTINGS, SettingsActivity.class);
        assertEquals("Asha", AppTesting.text(settings, R.id.et_fname_setting));
        assertEquals("asha@example.com", AppTesting.text(settings, R.id.et_email_setting));
        assertEquals("2015-12-20", AppTesting.text(settings, R.id.tv_anniversary_setting));

        // the same email again: the backend's message, and the first PIN and profile are kept
        AppTesting.type(settings, R.id.et_fname_setting, "Ash");
        submit(settings, R.id.btn_submit_setting);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("already"));
        assertEquals(1, state.members.size());
        assertEquals(pin, pref("loyalityPin"));
        // The refused submit leaves the stored profile unchanged.
        assertEquals("Asha", pref("firstName"));
    }

    @Test
    public void newsletterTellsAFailedSendThenSubscribesAndCloses() {
        Activity news = open(NEWSLETTER, NewsLetterrActivity.class);
        AppTesting.type(news, R.id.et_fname_news, "Ravi");
        AppTesting.type(news, R.id.et_lname, "Menon");
        AppTesting.type(news, R.id.et_email_news, "ravi@example.com");
        AppTesting.type(news, R.id.et_phone_news, "4165550102");
        Backend.stop(); // the server is out of reach: the failure is told and the form stays
        submit(news, R.id.btn_submit_News);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Request failed"));
        assertEquals("ravi@example.com", AppTesting.text(news, R.id.et_email_news));

        // The same form is submitted again against a newly started backend.
        state = AppTesting.backend().state();
        submit(news, R.id.btn_submit_News);

        assertEquals("Thank you for subscribing", ShadowToast.getTextOfLatestToast());
        assertEquals(1, state.newsletter.size());
        JsonObject sub = state.newsletter.get(0);
        assertEquals("ravi@example.com", sub.get("subscriber_email").getAsString());
        // After a successful subscription the form closes back to the More list.
        assertTrue(AppTesting.top(main) instanceof MoreActivity);
    }

    @Test
    public void feedbackSendsTheMessageAndBothRatings() {
        Activity feedback = fillFeedback();
        AppTesting.type(feedback, R.id.ed_produt_purchased, "Lovely thali, slow pickup.");
        // A tap at 0.6 of the track shows as 6/10, and the value is sent as "6".
        rate(feedback, R.id.seek_customer, 0.6);
        rate(feedback, R.id.seek_product, 0.9);
        assertEquals("6/10", AppTesting.text(feedback, R.id.tv_ratingcustomer));
        assertEquals("9/10", AppTesting.text(feedback, R.id.tv_ratingproduct));
        submit(feedback, R.id.btn_feedback);

        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertEquals(1, state.feedback.size());
        JsonObject sent = state.feedback.get(0);
        assertEquals("Lovely thali, slow pickup.", sent.get("message").getAsString());
        assertEquals("6", sent.get("service").getAsString());
        assertEquals("9", sent.get("product").getAsString());
        assertTrue(AppTesting.top(main) instanceof MoreActivity);
    }

    @Test
    public void reviewPostedIsListedWhenTheReviewsOpenAgain() {
        Activity reviews = open(REVIEWS, ReviewAndTestimonialActivity.class);
        RecyclerView list = reviews.findViewById(R.id.list_review);
        AppTesting.waitUntil("the reviews", () -> list.getAdapter() != null);
        // The backend starts with reviews already listed, so the count after posting is compared
        // with this one.
        int before = list.getAdapter().getItemCount();
        assertTrue(before > 0);

        Activity add = fillReview(reviews, "omar@example.com");
        submit(add, R.id.btn_submit_Review);
        assertEquals("Thank you for your review", ShadowToast.getTextOfLatestToast());
        assertEquals(1, state.testimonials.size());

        // After posting, the form's parent starts MoreGroupActivity afresh, and the reviews row is
        // picked again from its More list.
        Intent next = shadowOf(add.getParent()).getNextStartedActivity();
        assertEquals(MoreGroupActivity.class.getName(), next.getComponent().getClassName());
        MoreGroupActivity group = Robolectric.buildActivity(MoreGroupActivity.class, next).setup().get();
        Activity again = (ReviewAndTestimonialActivity) pick(group.getLocalActivityManager().getCurrentActivity(), REVIEWS);
        RecyclerView relisted = again.findViewById(R.id.list_review);
        AppTesting.waitUntil("the reviews again", () -> relisted.getAdapter() != null);
        assertEquals(before + 1, relisted.getAdapter().getItemCount());
        // One clock step lets the RecyclerView lay out its children before getChildAt(0).
        AppTesting.advance(1); // a layout frame
        TextView title = relisted.getChildAt(0).findViewById(R.id.tv_review_ittle);
        // The new review appears first in the list.
        assertEquals("Worth the drive", title.getText().toString());
    }

    @Test
    public void emptyRequiredFieldOrMalformedEmailShowsTheFieldErrorAndSendsNothing() {
        String required = main.getString(R.string.field_required), validEmail = main.getString(R.string.field_validEmail);

        Activity settings = fillSettings(); // all but the anniversary
        AppTesting.click(settings, R.id.btn_submit_setting);
        assertEquals(required, error(settings, R.id.tv_anniversary_setting));
        back(settings);

        Activity news = open(NEWSLETTER, NewsLetterrActivity.class);
        AppTesting.type(news, R.id.et_fname_news, "Ravi");
        AppTesting.type(news, R.id.et_lname, "Menon");
        // No dot after the @, so the email check fails.
        AppTesting.type(news, R.id.et_email_news, "ravi@example");
        AppTesting.click(news, R.id.btn_submit_News);
        assertEquals(validEmail, error(news, R.id.et_email_news));
        back(news);

        Activity feedback = fillFeedback(); // no message
        AppTesting.click(feedback, R.id.btn_feedback);
        assertEquals(required, error(feedback, R.id.ed_produt_purchased));
        back(feedback);

        // No @ sign, so the email check fails.
        Activity add = fillReview(open(REVIEWS, ReviewAndTestimonialActivity.class), "omar.example.com");
        AppTesting.click(add, R.id.btn_submit_Review);
        assertEquals(validEmail, error(add, R.id.et_reviewEmail));

        // The clock moves past every form's delay, real time passes for any worker thread, and
        // idling the main looper runs any posted toast. Nothing stored and no toast then shows no
        // request was sent.
        AppTesting.advance(6); // past every form's delay
        try {
            Thread.sleep(500); // time for a request, had one been sent
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, state.members.size() + state.newsletter.size() + state.feedback.size() + state.testimonials.size());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    // ---- steps ----

    /** The settings form filled but for the anniversary. */
    private Activity fillSettings() {
        Activity settings = open(SETTINGS, SettingsActivity.class);
        AppTesting.type(settings, R.id.et_fname_setting, "Asha");
        AppTesting.type(settings, R.id.et_lname_setting, "Rao");
        AppTesting.type(settings, R.id.et_email_setting, "asha@example.com");
        AppTesting.type(settings, R.id.et_phone_setting, "4165550101");
        pickDate(settings, R.id.tv_dob_setting, 1990, 2, 5);
        return settings;
    }

    /** The feedback form filled but for the message. */
    private Activity fillFeedback() {
        Activity feedback = open(FEEDBACK, FeedBackActivity.class);
        AppTesting.type(feedback, R.id.ed_name_f, "Lena");
        AppTesting.type(feedback, R.id.ed_lastname_f, "Park");
        AppTesting.type(feedback, R.id.ed_email_f, "lena@example.com");
        AppTesting.type(feedback, R.id.ed_phone_f, "4165550103");
        return feedback;
    }

    /** The reviews screen's + and the add-review form filled. */
    private Activity fillReview(Activity reviews, String email) {
        AppTesting.click(reviews, R.id.iv_addReview);
        // The plus button starts AddReviewActivity inside the tab group, where it becomes the top
        // screen.
        Activity add = (AddReviewActivity) AppTesting.top(main);
        AppTesting.type(add, R.id.et_reviewName, "Omar");
        AppTesting.type(add, R.id.et_reviewEmail, email);
        AppTesting.type(add, R.id.et_reviewTitle, "Worth the drive");
        AppTesting.type(add, R.id.et_reviewDetails, "The paneer was superb.");
        return add;
    }

    /** Picks the row of the More tab's list and returns the screen it opens. */
    private <T extends Activity> T open(int row, Class<T> screen) {
        return screen.cast(AppTesting.moreRow(main, row));
    }

    private static Activity pick(Activity more, int row) {
        ListView list = more.findViewById(R.id.list_more);
        // A freshly built row view stands in for the tapped child, with position and id both set
        // to row. Idling runs the resulting start so the tab group's current activity is the new
        // screen.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TabGroupActivity) more.getParent()).getLocalActivityManager().getCurrentActivity();
    }

    private static void back(Activity screen) {
        // Back goes to the tab group parent, which pops its current screen.
        screen.getParent().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }


    private static String error(Activity screen, int id) {
        // String.valueOf turns a missing error into "null", so it never equals a message string.
        return String.valueOf(((TextView) screen.findViewById(id)).getError());
    }

    /** Taps the date field, sets the picker's date (month from 0) and presses OK. */
    private static void pickDate(Activity screen, int id, int year, int month, int day) {
        AppTesting.click(screen, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the seek bar at the given part of its track. */
    private static void rate(Activity screen, int id, double part) {
        SeekBar bar = screen.findViewById(id);
        // The seek bar must have a width, or the tap position below would be meaningless.
        assertTrue("the seek bar is laid out", bar.getWidth() > 0);
        // x = left padding + part × track width. For part 0.6 on a track 200 px wide with 16 px
        // padding, x = 136.
        float x = (float) (bar.getPaddingLeft() + part * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()));
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps submit and moves the clock on (the forms post from delayed worker threads) until the reply's toast. */
    private static void submit(Activity screen, int button) {
        // Counting toasts before the tap keeps a toast from an earlier step from ending the wait.
        int toasts = ShadowToast.shownToastCount();
        AppTesting.click(screen, button);
        AppTesting.waitUntil("the reply's message", () -> {
            AppTesting.advance(1);
            return ShadowToast.shownToastCount() > toasts;
        });
    }

    private static String pref(String key) {
        // Returns null when the key is absent, unlike CheckoutTest's pref.
        return RuntimeEnvironment.getApplication().getSharedPreferences("AdamtoolUserInfo", Context.MODE_PRIVATE)
                .getString(key, null);
    }
}
