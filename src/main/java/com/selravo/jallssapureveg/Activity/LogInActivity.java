/*
 * Logs a customer in with email and password. After the fields are checked in order, the
 * credentials are posted as JSON. The reply is read inside parseNetworkResponse on Volley's worker
 * thread. If the reply has data, the last record's keys and profile fields are stored in shared
 * preferences, and navigation is posted back to the main thread. The intent's flag decides where
 * the user goes next, and the same flag is passed on if the user switches to sign-up.
 */
package com.selravo.jallssapureveg.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selravo.jallssapureveg.Application.AdamToolsApplication;
import com.selravo.jallssapureveg.Constant.ServerStatusRequestObject;
import com.selravo.jallssapureveg.R;
import com.selravo.jallssapureveg.utils.SharedPrefsUtils;
import com.selravo.jallssapureveg.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Customer log-in: on success the same session is stored as after sign-up, and the user goes where
 * sign-up would take them for the same flag.
 */
public class LogInActivity extends BaseActivity {

    private EditText etEmail;
    private EditText etPassword;
    /**
     * A value of "1" sends the user to the cart summary after log-in; any other value, including
     * null, opens the main screen.
     */
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        flag = getIntent().getStringExtra("flag");

        etEmail = (EditText) findViewById(R.id.et_login_email);
        etPassword = (EditText) findViewById(R.id.et_login_password);
        Button btnLogin = (Button) findViewById(R.id.btn_login);
        TextView tvSignUp = (TextView) findViewById(R.id.tv_login_signup);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failing field, which gets an error; the request is sent
                // only when all of them pass.
                if (StringUtils.isNullOrEmpty(etEmail.getText().toString())) {
                    etEmail.setError(getString(R.string.field_required));
                } else if (!StringUtils.isValidEmail(etEmail.getText().toString(), false)) {
                    etEmail.setError(getString(R.string.field_validEmail));
                } else if (StringUtils.isNullOrEmpty(etPassword.getText().toString())) {
                    etPassword.setError(getString(R.string.field_required));
                } else {
                    logIn();
                }
            }
        });
        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LogInActivity.this, SignUpActivity.class);
                // The flag is passed on so that sign-up finishes at the same destination.
                i.putExtra("flag", flag);
                startActivity(i);
                // Finishing this screen means Back from sign-up does not return to it.
                finish();
            }
        });
    }

    private void logIn() {
        JSONObject body = new JSONObject();
        try {
            body.put("email", etEmail.getText().toString().trim());
            // The email is trimmed but the password is sent exactly as typed.
            body.put("password", etPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null headers fall back to Volley's defaults. The success listener is null, so the reply
        // is handled only in the parseNetworkResponse override below.
        ServerStatusRequestObject request = new ServerStatusRequestObject(Request.Method.POST,
                "https://shop.example/api/rest/apicustomer/login", null, body.toString(), null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(String.format(getString(R.string.request_fail), error.toString()));
                    }
                }) {
            @Override
            protected Response<Integer> parseNetworkResponse(NetworkResponse response) {
                // The reply is taken from the Location header as JSON text, and only when the
                // status is 200.
                if (response.statusCode == 200 && response.headers.get("Location") != null) {
                    try {
                        JSONObject reply = new JSONObject(response.headers.get("Location"));
                        JSONArray data = reply.getJSONArray("data");
                        if (data.length() > 0) {
                            // Only the last record in data is stored. An empty array stores
                            // nothing and does not navigate, but its message is still shown.
                            storeSession(data.getJSONObject(data.length() - 1));
                            // This code runs on a Volley worker thread, so starting the next
                            // screen is posted to the main looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    openNext();
                                }
                            });
                        }
                        // showToast moves to the UI thread itself, so it can be called from here.
                        showToast(reply.getString("message"));
                    } catch (JSONException e) {
                        // A malformed reply or a missing key is logged, and the user is neither
                        // logged in nor moved.
                        e.printStackTrace();
                    }
                }
                // The result is the plain status code, and it goes nowhere because no listener was
                // given.
                return super.parseNetworkResponse(response);
            }
        };
        AdamToolsApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Values are spread across three preference files, and a missing key throws before the later
     * values are written.
     */
    private void storeSession(JSONObject obj) throws JSONException {
        SharedPrefsUtils.setSharedPrefString(this, "SPFILENAME", "OAUTH_TOKEN", obj.getString("consumerkey"));
        SharedPrefsUtils.setSharedPrefString(this, "SPFILENAME", "OAUTH_TOKEN_SERCRET", obj.getString("secretkey"));
        SharedPrefsUtils.setSharedPrefString(this, "SP_EMAIL", "SP_EMAIL", obj.getString("emailId"));
        SharedPrefsUtils.setSharedPrefString(this, "SP_CUSTOMERID", "SP_CUSTOMERID", obj.getString("customerId"));
        SharedPrefsUtils.setSharedPrefString(this, "SPFILENAME", "SPFNAME", obj.getString("firstname"));
        SharedPrefsUtils.setSharedPrefString(this, "SPFILENAME", "SPLNAME", obj.getString("lastname"));
        // The telephone entry is reset to empty at each log-in.
        SharedPrefsUtils.setSharedPrefString(this, "SPFILENAME", "SPTELEPHONE", "");
    }

    private void openNext() {
        Intent i;
        if ("1".equals(flag)) {
            i = new Intent(this, CartSummaryActivity.class);
            // CLEAR_TOP returns to an existing cart summary instead of stacking a new one on top
            // of it.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            i = new Intent(this, MainActivity.class);
        }
        startActivity(i);
        // Finishing keeps the log-in screen out of the back stack in both cases.
        finish();
    }

    @Override
    public void getData(int requestCode) {
    }

    @Override
    public void updateUi(boolean success, int requestCode, Object response) {
    }

    @Override
    public void onEvent(int eventCode, Object object) {
    }
}
