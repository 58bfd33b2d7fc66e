/*
 * Collects a newsletter sign-up form and posts it as JSON to a REST endpoint through the
 * application-wide Volley queue. Tapping submit runs IsValid, which copies every field into string
 * fields and checks the required ones. createHandler then starts a background thread that calls
 * parseValue five seconds later. parseValue builds the body with getNewsLetter from those copies
 * and queues a POST. On a 200 reply it shows the server's message, clears the form and closes the
 * screen. The two date labels open pickers that write the chosen date back as text.
 */
package com.selravo.jallssapureveg.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.selravo.jallssapureveg.Application.AdamToolsApplication;
import com.selravo.jallssapureveg.Constant.ServerStatusRequestObject;
import com.selravo.jallssapureveg.FrameWork.Utills.ConnectivityUtils;
import com.selravo.jallssapureveg.utils.StringUtils;
import com.selravo.jallssapureveg.R;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsLetterrActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = NewsLetterrActivity.class.getSimpleName();
    private EditText et_fname, et_lastname, et_email, et_phone;
    private TextView tv_dob, tv_anniversary;
    private Button btnNewsLetter;
    /**
     * Reset to today's date each time a picker opens, so both pickers always start on the current
     * day.
     */
    private int mYear, mMonth, mDay;
    private ProgressDialog pDialog;
    /**
     * Snapshots taken by IsValid at submit time; the request body is built from these rather than
     * from the live widgets. message holds the server's reply text shown in the final toast.
     */
    private String tvdob, tvanniversary, etfname, etlastname, etemail, etphone, message;
    /**
     * Holds the outgoing request body first and is then overwritten with the JSON parsed from the
     * response.
     */
    private JSONObject jsonObj;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_letterr);
        setUpToolbar();
        btnNewsLetter = (Button) findViewById(R.id.btn_submit_News);
        btnNewsLetter.setOnClickListener(this);

        et_fname = (EditText) findViewById(R.id.et_fname_news);
        et_lastname = (EditText) findViewById(R.id.et_lname);
        et_email = (EditText) findViewById(R.id.et_email_news);
        et_phone = (EditText) findViewById(R.id.et_phone_news);
        tv_dob = (TextView) findViewById(R.id.tv_dob_news);
        tv_dob.setOnClickListener(this);
        tv_anniversary = (TextView) findViewById(R.id.tv_anniversary_news);
        tv_anniversary.setOnClickListener(this);
    }

    /**
     * Creates a one-off thread with its own Looper, which Looper.prepare must set up before a
     * Handler can be built there. The handler posts a single task five seconds ahead, and
     * Looper.loop keeps the thread alive until then.
     */
    private void createHandler() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Looper.prepare(); //Initialize Looper
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        parseValue();
                        handler.removeCallbacks(this);
                        // Quitting the looper lets Looper.loop return, so the thread ends after
                        // sending one request instead of idling forever.
                        Looper.myLooper().quit();
                    }
                }, 5000);
                Looper.loop();    //Keep The Thread Running
            }
        };
        thread.start();
    }//End of createHandler

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dob_news:
                final Calendar c1 = Calendar.getInstance();
                mYear = c1.get(Calendar.YEAR);
                mMonth = c1.get(Calendar.MONTH);
                mDay = c1.get(Calendar.DAY_OF_MONTH);
                // The dialog is built on getParent(), the activity hosting this one, not on this
                // activity itself.
                DatePickerDialog dpd1 = new DatePickerDialog(getParent(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so January arrives as 0 and is
                                // written as 1. Neither part is zero-padded: day 7 is written "7",
                                // not "07".
                                tv_dob.setText(year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                dpd1.show();
                break;

            case R.id.tv_anniversary_news:
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd = new DatePickerDialog(getParent(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                tv_anniversary.setText(year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                dpd.show();
                break;

            case R.id.btn_submit_News:
                // The dialog is configured before validation but shown only when the form is valid
                // and a network is available.
                pDialog = new ProgressDialog(getParent());
                pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setIndeterminate(true);
                pDialog.setMessage("Loading...");
                pDialog.setCanceledOnTouchOutside(false);
                if (IsValid()) {
                    if (ConnectivityUtils.isNetworkEnabled(this)) {
                        pDialog.show();
                        if (ConnectivityUtils.isNetworkEnabled(this)) {
                            createHandler();
                        } else {
                            showToast(getResources().getString(R.string.no_network));
                            pDialog.hide();
                        }
                    } else {
                        // A valid form with no network only gets a toast, and nothing is sent.
                        Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * These BaseActivity callbacks are left empty; this screen handles results in the request's
     * own callbacks.
     */
    @Override
    public void updateUi(boolean status, int action, Object serviceResponse) {

    }

    @Override
    public void onEvent(int event, Object data) {

    }

    @Override
    public void getData(int id) {

    }

    /**
     * Runs on the thread from createHandler. It builds the body from the snapshot fields and wraps
     * it in a POST whose success listener is empty. Handling of the reply happens in
     * parseNetworkResponse instead.
     */
    private void parseValue() {
        jsonObj = getNewsLetter();
        ServerStatusRequestObject requestObject =
                new ServerStatusRequestObject(
                        Request.Method.POST,
                        "https://shop.example/api/rest/newsletter",
                        null,
                        jsonObj.toString(),
                        new Response.Listener<Integer>() {
                            @Override
                            public void onResponse(Integer response) {


                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("onErrorResponse", error.toString());
                        showToast(String.format(getString(R.string.request_fail), error.toString()));
                    }
                }) {

            @Override
            protected com.android.volley.Response<Integer> parseNetworkResponse(NetworkResponse response) {
                // Volley calls this on its worker thread. Only status 200 is handled here; any
                // other response goes straight to the superclass.
                if ((response != null) && (response.statusCode == 200)) {
                    try {
                        String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        try {
                            // The server returns its result JSON in the Location header
                            jsonObj = new JSONObject(response.headers.get("Location").toString());
                            // If the header is not valid JSON or lacks "message", the exception is
                            // printed and message keeps its earlier value.
                            message = jsonObj.getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Views and Toast must be touched on the main thread, so the reset is
                        // posted to the main looper. Fields are cleared before finish() closes the
                        // screen.
                        Handler refresh = new Handler(Looper.getMainLooper());
                        refresh.post(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                et_fname.setText("");
                                et_lastname.setText("");
                                et_email.setText("");
                                et_phone.setText("");
                                tv_anniversary.setText("");
                                tv_dob.setText("");
                                finish();
                            }
                        });
                    } catch (UnsupportedEncodingException e) {
                    }
                }
                return super.parseNetworkResponse(response);
            }
        };
        // The spinner is dismissed when the request is queued, so it is not shown while the server
        // replies.
        pDialog.dismiss();
        AdamToolsApplication.getInstance().addToRequestQueue(requestObject);
    }

    /**
     * Maps each snapshot string to its subscriber_* key. Optional fields left blank are sent as
     * empty strings. A JSONException is printed, and whatever was already added is still returned.
     */
    private JSONObject getNewsLetter() {
        JSONObject json = new JSONObject();
        try {

            json.put("subscriber_firstname", etfname);
            json.put("subscriber_lastname", etlastname);
            json.put("subscriber_email", etemail);
            json.put("subscriber_phone", etphone);
            json.put("subscriber_dob", tvdob);
            json.put("subscriber_anniversary", tvanniversary);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, " @registrationNewsLetter  : post " + json.toString());
        return json;
    }

    /**
     * Snapshots all six inputs, then checks first name, last name, email presence and email
     * format, in that order. Only the first failing field gets an error and focus. Phone and both
     * dates are never checked, so they may be empty.
     */
    private boolean IsValid() {
        boolean valid = false;
        etfname = et_fname.getText().toString();
        etlastname = et_lastname.getText().toString();
        etemail = et_email.getText().toString();
        etphone = et_phone.getText().toString();
        tvdob = tv_dob.getText().toString();
        tvanniversary = tv_anniversary.getText().toString();
        if (StringUtils.isNullOrEmpty(et_fname.getText().toString())) {
            et_fname.setError(getString(R.string.field_required));
            et_fname.setFocusable(true);
            et_fname.requestFocus();
        } else if (StringUtils.isNullOrEmpty(et_lastname.getText().toString())) {
            et_lastname.setError(getString(R.string.field_required));
            et_lastname.setFocusable(true);
            et_lastname.requestFocus();
        } else if (StringUtils.isNullOrEmpty(et_email.getText().toString())) {
            et_email.setError(getString(R.string.field_required));
            et_email.setFocusable(true);
            et_email.requestFocus();
        } else if (!(StringUtils.isValidEmail(et_email.getText().toString(), false))) {
            et_email.setError(getString(R.string.field_validEmail));
            et_email.setFocusable(true);
            et_email.requestFocus();

        }
        else {
            valid = true;
        }
        return valid;
    }

    /**
     * Shows the fixed "Newsletter" title with an up arrow, which onOptionsItemSelected handles as
     * android.R.id.home.
     */
    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_news_letter);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("Newsletter");
            actionBar.setDisplayHomeAsUpEnabled(true);

        }

    }//End of setUpToolbar

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The slide animation is set before finish(), so the screen leaves the same way as
                // on back press.
                overridePendingTransition(R.anim.vk_slide_enter, R.anim.vk_slide_exit);
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;

    }

    @Override
    public void onBackPressed() {
        // The back press runs first, then the same slide transition as the toolbar's up arrow.
        super.onBackPressed();
        overridePendingTransition(R.anim.vk_slide_enter, R.anim.vk_slide_exit);
    }
}
