/*
 * Lets the user enter name, email, phone, birth date and anniversary, and posts them as JSON to a
 * remote endpoint. On creation it reads the stored device registration id. If a loyalty pin is
 * already stored in the "AdamtoolUserInfo" preferences, it prefills the form from the same file.
 * Tapping submit runs IsValid, which copies the field texts into string fields; createHandler then
 * starts a looper thread that calls parseValue five seconds later, which builds the body with
 * getMemberDetails and queues a Volley request. A 200 reply whose message lacks "already" stores the
 * returned id as the loyalty pin along with the submitted values, so the next visit prefills them.
 */
package com.selravo.jallssapureveg.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.selravo.jallssapureveg.Application.AdamToolsApplication;
import com.selravo.jallssapureveg.Constant.ServerStatusRequestObject;
import com.selravo.jallssapureveg.FrameWork.Utills.ConnectivityUtils;
import com.selravo.jallssapureveg.utils.StringUtils;
import com.selravo.jallssapureveg.R;
import com.selravo.jallssapureveg.utils.SharedPrefsUtils;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseActivity implements View.OnClickListener
{private static final String TAG = "SettingsActivity";


    /**
     * Set to today's date each time a picker opens; they only seed the dialog's first selection
     * and are not read anywhere else.
     */
    private int mYear, mMonth, mDay;
    private Button btnNewsLetter;
    private EditText et_fname,et_lastname,et_email,et_phone;
    /**
     * Snapshot of the edit texts taken by IsValid. getMemberDetails and the response handler read
     * these rather than the views, so a submit must pass through IsValid before parseValue runs.
     */
    private String etfname,etlastname,etemail,etphone;
    private TextView tv_dob,tv_anniversary;
    /**
     * Date snapshots taken by IsValid; the date views only ever hold text from the pickers or from
     * the stored preferences.
     */
    private String tvdob,tvanniversary;
    private Toolbar mToolbar;
    protected String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Holds the request body first, then is overwritten on the network thread by the JSON parsed
     * from the reply.
     */
    private JSONObject jsonObj;

    private ProgressDialog pDialog;
    private GoogleCloudMessaging gcm = null;
    private String regid = null;
    private Context context = null;
    /**
     * regstrationId is sent as deviceid. An empty LOYALITY_PIN means no earlier successful submit
     * is stored on this device.
     */
    private String regstrationId,LOYALITY_PIN="";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String EXTRA_MESSAGE = "message";
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * message is written on the network thread in parseNetworkResponse and read by the runnable
     * posted to the main thread.
     */
    private String message,regId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Uses the parent activity as the dialog's context; the date pickers in onClick do the
        // same.
        pDialog = new ProgressDialog(getParent());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setTitle("Loading...");
        pDialog.setCancelable(false);
        setUpToolbar();
        // Defaults to an empty string when no id was stored, and that value is then posted as
        // deviceid.
        regstrationId = SharedPrefsUtils.getSharedPrefString(this, "AdamtoolUserInfo", "regId", "");
        btnNewsLetter = (Button) findViewById(R.id.btn_submit_setting);
        btnNewsLetter.setOnClickListener(this);
        et_fname = (EditText) findViewById(R.id.et_fname_setting);
        et_lastname = (EditText) findViewById(R.id.et_lname_setting);
        et_email = (EditText) findViewById(R.id.et_email_setting);
        et_phone = (EditText) findViewById(R.id.et_phone_setting);
        tv_dob = (TextView) findViewById(R.id.tv_dob_setting);
        tv_dob.setOnClickListener(this);
        tv_anniversary = (TextView) findViewById(R.id.tv_anniversary_setting);
        tv_anniversary.setOnClickListener(this);

        // Read with an empty default, so a first visit skips the prefill block below.
        LOYALITY_PIN = SharedPrefsUtils.getSharedPrefString(getApplicationContext().getApplicationContext(),"AdamtoolUserInfo",
                "loyalityPin", "");
        // A stored loyalty pin means the user already registered, so prefill the form
        if(!StringUtils.isNullOrEmpty(LOYALITY_PIN))
        {
            et_fname.setText(SharedPrefsUtils.getSharedPrefString(getApplicationContext().getApplicationContext(),"AdamtoolUserInfo",
                    "firstName", ""));
            et_lastname.setText(SharedPrefsUtils.getSharedPrefString(getApplicationContext().getApplicationContext(),"AdamtoolUserInfo",
                    "lastName", ""));
            et_email.setText(SharedPrefsUtils.getSharedPrefString(getApplicationContext().getApplicationContext(),"AdamtoolUserInfo",
                    "email", ""));
            et_phone.setText(SharedPrefsUtils.getSharedPrefString(getApplicationContext().getApplicationContext(),"AdamtoolUserInfo",
                    "phone", ""));
            tv_dob.setText(SharedPrefsUtils.getSharedPrefString(getApplicationContext().getApplicationContext(),"AdamtoolUserInfo",
                    "dob", ""));
            tv_anniversary.setText(SharedPrefsUtils.getSharedPrefString(getApplicationContext().getApplicationContext(),"AdamtoolUserInfo",
                    "anniversary", ""));
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dob_setting:
                // The picker always opens on today's date, not on the date already shown in the
                // field.
                final Calendar c1 = Calendar.getInstance();
                mYear = c1.get(Calendar.YEAR);
                mMonth = c1.get(Calendar.MONTH);
                mDay = c1.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dpd1 = new DatePickerDialog(getParent(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // DatePicker months are zero-based, hence the +1. Parts are not
                        // zero-padded, so 5 March 2020 is shown and later sent as 2020-3-5.
                        tv_dob.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                    }
                }, mYear, mMonth, mDay);
                dpd1.show();

                break;
            case R.id.tv_anniversary_setting:
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dpd = new DatePickerDialog(getParent(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // Same unpadded year-month-day text as the birth date.
                        tv_anniversary.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                    }
                }, mYear, mMonth, mDay);
                dpd.show();

                break;
            case R.id.btn_submit_setting:

                // IsValid both checks the fields and captures their text; the progress dialog is
                // shown only when every field passes.
                if (IsValid()) {
                    pDialog.show();

                    // With no network the dialog is closed again and a toast is shown; otherwise
                    // the request is scheduled.
                    if (ConnectivityUtils.isNetworkEnabled(this)) {
                        if (ConnectivityUtils.isNetworkEnabled(this)) {
                            // Returns at once; the post happens about five seconds later on a
                            // separate thread.
                            createHandler();
                        } else
                            showToast(getResources().getString(R.string.no_network));
                    } else {
                        pDialog.dismiss();
                        Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * Runs on the looper thread started by createHandler. It queues a POST whose success listener
     * ignores its Integer. All reply handling is in parseNetworkResponse, which Volley calls on
     * its own worker thread, not the main thread.
     */
    private void parseValue() {

        jsonObj = getMemberDetails();

                    Log.d(TAG, "https://shop.example/api/rest/appuser/");
                    ServerStatusRequestObject requestObject = new ServerStatusRequestObject(Request.Method.POST,
                            "https://shop.example/api/rest/appuser/",
                            null,
                            jsonObj.toString(),
                            new Response.Listener<Integer>() {
                                @Override
                                public void onResponse(Integer response) {
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.e("onErrorResponse", error.toString());
                                    showToast(String.format(getString(R.string.request_fail), error.toString()));
                                }
                            }
                    ) {
                        @Override
                        protected Response<Integer> parseNetworkResponse(NetworkResponse response) {
                            // Only a non-null 200 reply is inspected; any other status goes
                            // straight to the superclass parse and no toast is shown.
                            if (response != null) {
                                if (response.statusCode == 200) {
                                    try {
                                        // The decoded body is discarded. If the charset is not
                                        // supported, the catch below skips the JSON handling and
                                        // the toast entirely.
                                        new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                                        // The server returns its JSON result in the Location header
                                        try {
                                            // The Location header must hold a JSON object with a
                                            // "message" string, and on a new registration also a
                                            // "Data" object carrying "id".
                                            jsonObj =new JSONObject(response.headers.get("Location").toString());
                                            Log.d(TAG, jsonObj.toString());
                                            message= jsonObj.getString("message");
                                            // A message containing "already" stores nothing new,
                                            // but the toast below still shows that message.
                                            if(!message.contains("already")) {
                                                // Data.id becomes the loyalty pin whose presence
                                                // makes onCreate prefill the form next time.
                                                String layalityPin = jsonObj.getJSONObject("Data").getString("id");
                                                SharedPrefsUtils.setSharedPrefString(getApplicationContext().getApplicationContext(), "AdamtoolUserInfo",
                                                        "loyalityPin", layalityPin);
                                                // Stored values are the IsValid snapshots taken at
                                                // submit time, not the current text of the views.
                                                SharedPrefsUtils.setSharedPrefString(getApplicationContext().getApplicationContext(), "AdamtoolUserInfo",
                                                        "firstName", etfname);
                                                SharedPrefsUtils.setSharedPrefString(getApplicationContext().getApplicationContext(), "AdamtoolUserInfo",
                                                        "lastName", etlastname);
                                                SharedPrefsUtils.setSharedPrefString(getApplicationContext().getApplicationContext(), "AdamtoolUserInfo",
                                                        "email", etemail);
                                                SharedPrefsUtils.setSharedPrefString(getApplicationContext().getApplicationContext(), "AdamtoolUserInfo",
                                                        "phone", etphone);
                                                SharedPrefsUtils.setSharedPrefString(getApplicationContext().getApplicationContext(), "AdamtoolUserInfo",
                                                        "dob", tvdob);
                                                SharedPrefsUtils.setSharedPrefString(getApplicationContext().getApplicationContext(), "AdamtoolUserInfo",
                                                        "anniversary", tvanniversary);

                                                Log.d(TAG, layalityPin);
                                            }
                                        }catch(JSONException e) {
                                            // A JSON failure skips storage, yet the toast still
                                            // runs; message then keeps whatever value it held
                                            // before.
                                            e.printStackTrace();
                                        }


                                        // Toasts must be shown from the main thread, so the
                                        // message is posted to the main looper.
                                        Handler refresh = new Handler(Looper.getMainLooper());
                                        refresh.post(new Runnable() {
                                            public void run()
                                            {
                                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                            }
                                        });


                                    } catch (UnsupportedEncodingException e) {
                                    }
                                }
                            }
                            // The response handed to onResponse comes from
                            // ServerStatusRequestObject's own parse of the same reply.
                            return super.parseNetworkResponse(response);
                        }
                    };

                    // The dialog is closed as soon as the request is queued, not when the reply
                    // arrives.
                    pDialog.dismiss();
                    // Queued on the app-wide request queue held by AdamToolsApplication.
                    AdamToolsApplication.getInstance().addToRequestQueue(requestObject);

    }
    /**
     * Starts a thread with its own Looper so a Handler can be made on it. One runnable, posted for
     * 5000 ms later, calls parseValue and then quits the looper so loop() returns and the thread
     * ends. Each passing submit tap starts a new thread and sends its own request.
     */
    private void createHandler(){
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Looper.prepare must come before new Handler() on this thread, or the Handler
                // constructor throws.
                Looper.prepare();
                final Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        parseValue();
                        mHandler.removeCallbacks(this);
                        // Quitting ends the Looper.loop call below, which lets the thread finish.
                        Looper.myLooper().quit();
                    }
                }, 5000);

                Looper.loop();
            }
        };
        thread.start();

    }
    /**
     * Builds the POST body from the strings IsValid captured plus regstrationId; "plateform" is
     * always "1". A JSONException is only logged, and the object filled so far is still returned.
     */
    private JSONObject getMemberDetails()
    {
        JSONObject json = new JSONObject();
        try {
            json.put("first_name",etfname);
            json.put("last_name",etlastname);
            json.put("email",etemail);
            json.put("phone",etphone);
            json.put("dob", tvdob);
            json.put("anniversary", tvanniversary);
            json.put("deviceid",regstrationId);
            json.put("plateform", "1");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG, " @registrationNewsLetter  : post " + json.toString());
        return json;
    }

    /**
     * Always refreshes the six snapshot strings first, even when validation then fails. Fields are
     * checked in screen order and the first failure marks that view with an error and focuses it.
     * Email must be non-empty and pass StringUtils.isValidEmail. Returns true only when no check
     * failed.
     */
    private boolean IsValid()
    {
        boolean valid = false;
        etfname = et_fname.getText().toString();
        etlastname = et_lastname.getText().toString();
        etphone = et_phone.getText().toString();
        etemail = et_email.getText().toString();
         tvdob = tv_dob.getText().toString();
        tvanniversary = tv_anniversary.getText().toString();

        if (StringUtils.isNullOrEmpty(et_fname.getText().toString()))
        {
            et_fname.setError(getString(R.string.field_required));
            et_fname.setFocusable(true);
            et_fname.requestFocus();
        }
         else if (StringUtils.isNullOrEmpty(et_lastname.getText().toString()))
        {
            et_lastname.setError(getString(R.string.field_required));
            et_lastname.setFocusable(true);
            et_lastname.requestFocus();
        }
        else if (StringUtils.isNullOrEmpty(et_email.getText().toString()))
        {
            et_email.setError(getString(R.string.field_required));
            et_email.setFocusable(true);
            et_email.requestFocus();
        }
        else if (!StringUtils.isValidEmail(et_email.getText().toString(), false))
        {
            et_email.setError(getString(R.string.field_validEmail));
            et_email.setFocusable(true);
            et_email.requestFocus();
        }
        else if (StringUtils.isNullOrEmpty(et_phone.getText().toString()))
        {
            et_phone.setError(getString(R.string.field_required));
            et_phone.setFocusable(true);
            et_phone.requestFocus();

        }
        else if (StringUtils.isNullOrEmpty(tv_dob.getText().toString()))
        {
            // The date fields are TextViews, so setFocusable is needed before requestFocus can
            // move focus to the one holding the error.
            tv_dob.setError(getString(R.string.field_required));
            tv_dob.setFocusable(true);
            tv_dob.requestFocus();

        }
        else if (StringUtils.isNullOrEmpty(tv_anniversary.getText().toString()))
        {
            tv_anniversary.setError(getString(R.string.field_required));
            tv_anniversary.setFocusable(true);
            tv_anniversary.requestFocus();
        }
        else
        {
            valid = true;
        }
        return valid;
    }



    /**
     * Left empty; this screen does not react to these BaseActivity callbacks.
     */
    @Override
    public void updateUi(boolean status, int action, Object serviceResponse) {

    }

    @Override
    public void onEvent(int eventId, Object eventData) {

    }

    @Override
    public void getData(int dataId) {

    }
    /**
     * Installs the toolbar as the action bar with an up arrow. If the layout has no such toolbar,
     * the default bar is left untouched.
     */
    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_settings);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("Settings");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId())
        {
            // The up arrow simply finishes this screen.
            case android.R.id.home:
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
