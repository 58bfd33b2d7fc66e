/*
 * Shows the customer's wallet: the balance, the earn percentage and the minimum order value
 * fetched from the walletbal endpoint, with pull-to-refresh. onCreate inflates the layout, wires
 * the toolbar and views, turns on the refresh indicator and calls getRedeemPoints; onResume and
 * onRefresh call it again. The Volley response fills the text views and stops the indicator, while
 * the error listener resets the values or shows a toast. The stored OAuth token and secret decide
 * whether the login/signup panel or the signed-in panel is visible. The buttons open login, signup
 * or the dine-in bill screen through the parent activity.
 */
package com.selravo.jallssapureveg.Activity;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selravo.jallssapureveg.Application.AdamToolsApplication;
import com.selravo.jallssapureveg.Constant.TabGroupActivity;
import com.selravo.jallssapureveg.utils.StringUtils;
import com.selravo.jallssapureveg.FrameWork.Utills.ToastUtils;
import com.selravo.jallssapureveg.R;
import com.selravo.jallssapureveg.utils.SharedPrefsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoyaltyACtivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    TextView text_credit_amount;
    TextView tv_earnPercentage;
    TextView tv_cashvalue;
    LinearLayout imageholder;
    Button loginbutton, signupbutton, submit_dinein_button;
    LinearLayout presignlayout;
    LinearLayout postsignlayout;

    /**
     * OAuth token and secret read from the "SPFILENAME" preferences in initailizeview; they are
     * used only to choose which panel shows.
     */
    private String tokenkey;
    private String sercetkey;

    private Toolbar mToolbar;
    /**
     * Raw strings from the last wallet response, shown exactly as the server sent them.
     */
    private String rewardPoints;
    private String cashAmount;
    private String cashPercentage;
    private SwipeRefreshLayout swipeRefreshLayout;
    TextView txt_currencycode;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_loyality_program);
        setUpToolbar();
        initailizeview();

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_loyality);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Set before the request so the spinner is visible during the first load; every response
        // path turns it off.
        swipeRefreshLayout.setRefreshing(true);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // onResume runs right after onCreate, so a fresh start issues this request twice.
        getRedeemPoints();

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh has already shown the indicator, so reloading is the only step needed.
        getRedeemPoints();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted so it runs on a later pass of the UI loop, after layout. It re-shows the
        // indicator and reloads, so the balance is fresh each time the screen comes back, for
        // example after returning from login.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
                getRedeemPoints();
            }
        });

    }

    /**
     * This screen's request uses its own Volley listeners, so the BaseActivity callbacks here are
     * left empty.
     */
    @Override
    public void updateUi(boolean status, int action, Object serviceResponse) {

    }

    @Override
    public void onEvent(int eventId, Object data) {

    }

    @Override
    public void getData(int actionId) {

    }


    /**
     * Requests the wallet balance for the stored customer id and writes the result to the views;
     * success, parse failure and network error all clear the refresh indicator.
     */
    public void getRedeemPoints() {

        String CustId;

        // The id comes from the "SP_CUSTOMERID" key in the preferences file of the same name; if
        // it is null or empty, "0" is used, so a signed-out user requests walletbal/0.
        if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(this, "SP_CUSTOMERID", "SP_CUSTOMERID", "")))
            CustId = SharedPrefsUtils.getSharedPrefString(this, "SP_CUSTOMERID", "SP_CUSTOMERID", "");
        else
            CustId = "0";


        StringRequest reqobj = new StringRequest(Request.Method.GET,
                "https://shop.example/api/rest/walletbal/" + CustId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers this callback on the main thread, so the views are updated
                // directly.
                try {
                    if (response != null) {

                        JSONObject jsonObj = new JSONObject(response);


                        // Expects an object under "data" holding "balance", "order_amount" and
                        // "order_percent". A missing key or malformed body throws JSONException,
                        // which the catch below turns into the unknown-error toast.
                        JSONObject jaary = jsonObj.getJSONObject("data");

                        rewardPoints = jaary.getString("balance");
                        cashAmount = jaary.getString("order_amount");
                        cashPercentage = jaary.getString("order_percent");

                        tv_earnPercentage.setText(cashPercentage);
                        // Values are shown as received: an order_amount of "10", for example,
                        // displays "Minimum Order value $ 10". The currency sign is fixed to "$".
                        tv_cashvalue.setText("Minimum Order value $ " + cashAmount);
                        txt_currencycode.setText("$");
                        text_credit_amount.setText(rewardPoints);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        ToastUtils.showToast(LoyaltyACtivity.this, getString(R.string.noInternetConnection));
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // For a null response this logs the previous rewardPoints value, or "null"
                    // before the first success.
                    Log.d("@RewrdPoint", rewardPoints + "");
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    // The message is concatenated with "" so a null message logs as "null".
                    Log.d("ERROR@HOME", e.getMessage() + "");
                    ToastUtils.showToast(LoyaltyACtivity.this, getString(R.string.error_unknown));
                    swipeRefreshLayout.setRefreshing(false);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.d("ERROR@VOLLY", arg0 + "");
                // Connection loss is detected by the error text containing "NoConnectionError",
                // and then the fields are reset to zero placeholders. Other errors leave the last
                // shown values and only toast request_fail filled with the error text.
                if (arg0.toString().contains("NoConnectionError")) {
                    ToastUtils.showToast(LoyaltyACtivity.this, getString(R.string.noInternetConnection));
                    tv_cashvalue.setText("Minimum Order value $ 0" );
                    tv_earnPercentage.setText( "0");
                    text_credit_amount.setText( "0.00");
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    ToastUtils.showToast(LoyaltyACtivity.this, String.format(getString(R.string.request_fail), arg0.toString()));
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }) {
            // Empty parameter map; Volley sends params as a body only for POST and PUT, so this
            // GET carries none.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;

            }
        };

        AdamToolsApplication.getInstance().addToRequestQueue(reqobj);
    }

    /**
     * Binds the views, applies the block-letter font to the balance, picks the panel from the
     * stored credentials and wires the three buttons.
     */
    private void initailizeview() {

        imageholder = (LinearLayout) findViewById(R.id.imageholder);
        presignlayout = (LinearLayout) findViewById(R.id.presignlayout);
        postsignlayout = (LinearLayout) findViewById(R.id.postsignlayout);
        loginbutton = (Button) findViewById(R.id.loginbutton);
        signupbutton = (Button) findViewById(R.id.signupbutton);
        submit_dinein_button = (Button) findViewById(R.id.submitdinin);
        text_credit_amount = (TextView) findViewById(R.id.txt_credit_amt);
        // The font is loaded from assets on each call; createFromAsset throws if the file is
        // missing.
        Typeface blockletterfont = Typeface.createFromAsset(getAssets(), "fonts/Blockletter.ttf");
        text_credit_amount.setTypeface(blockletterfont);
        tv_earnPercentage = (TextView) findViewById(R.id.tv_earnPercentage);
        tv_cashvalue = (TextView) findViewById(R.id.tv_cashvalue);
        txt_currencycode = (TextView) findViewById(R.id.txt_currencycode);

        tokenkey = SharedPrefsUtils.getSharedPrefString(this, "SPFILENAME", "OAUTH_TOKEN", "");
        sercetkey = SharedPrefsUtils.getSharedPrefString(this, "SPFILENAME", "OAUTH_TOKEN_SERCRET", "");
        // If either the token or the secret is null or empty, the user counts as signed out and
        // the login/signup panel is shown.
        if ((StringUtils.isNullOrEmpty(tokenkey)) || (StringUtils.isNullOrEmpty(sercetkey))) {
            presignlayout.setVisibility(View.VISIBLE);
            postsignlayout.setVisibility(View.GONE);
        } else {
            presignlayout.setVisibility(View.GONE);
            postsignlayout.setVisibility(View.VISIBLE);
        }

        loginbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getParent() is the hosting activity, so the login screen is started with the
                // host as context.
                Intent i = new Intent(getParent(), LogInActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.vk_slide_enter, R.anim.vk_slide_exit);

            }

        });
        signupbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getParent(), SignUpActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.vk_slide_enter, R.anim.vk_slide_exit);

            }

        });

        submit_dinein_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The bill screen is pushed as a child under the id "SubCategory"; the cast
                // requires the host to be a TabGroupActivity, or a ClassCastException is thrown.
                Intent edit5 = new Intent(getParent(), SubmitDiningBill.class);

                ((TabGroupActivity) getParent()).startChildActivity("SubCategory", edit5);

            }

        });
    }

    /**
     * Installs the toolbar titled "Loyalty" with an up arrow, but only if the layout contains it.
     */
    private void setUpToolbar() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar_loyality);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);

            final ActionBar ab = getSupportActionBar();
            ab.setTitle("Loyalty");
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Up opens MainActivity with the slide animation instead of finishing this screen.
            case android.R.id.home:
                overridePendingTransition(R.anim.vk_slide_enter, R.anim.vk_slide_exit);
                Intent i = new Intent(getParent(), MainActivity.class);
                startActivity(i);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // The default back handling runs first and then MainActivity is started, so back both
        // leaves this screen and opens the main screen.
        super.onBackPressed();
        Intent i = new Intent(getParent(), MainActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.vk_slide_enter, R.anim.vk_slide_exit);
    }

    /**
     * Returns the display width in pixels; the height is only logged.
     */
    private int get_screen_size() {
        // Getting Screen width and Height
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        Log.d("Dimensions", "width=" + width + " height =" + height);
        return width;
    }
}
