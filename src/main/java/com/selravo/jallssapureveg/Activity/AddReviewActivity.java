/*
 * Lets the user post a review or testimonial. A tap on submit runs IsValid, which checks the four
 * fields and also caches their text. After a network check, parseValue builds JSON from that
 * cached text through getReview and posts it. On an HTTP 200 reply, the confirmation message is
 * read from the reply's "Location" header. Then, on the main thread, a toast shows it, the form is
 * cleared and MoreGroupActivity is opened. The BaseActivity hooks getData, updateUi and onEvent
 * stay empty because the request carries its own callbacks.
 */
package com.selravo.jallssapureveg.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

public class AddReviewActivity extends BaseActivity implements View.OnClickListener {
    private Button btnReviewPost;
    private EditText et_reviewName, et_reviewEmail, et_title, et_review;
    /**
     * Text copied from the EditTexts by IsValid; getReview reads these copies, so IsValid must run
     * before each post.
     */
    private String etreviewName, etreviewEmail, ettitle, etreview;
    private static final String TAG = "AddReviewActivity";
    private ProgressDialog pDialog;
    private String url;
    /**
     * Holds the request body at first and is later overwritten with the JSON parsed from the reply
     * header.
     */
    private JSONObject jsonObj;
    /**
     * Confirmation text taken from the reply; it keeps its previous value (null at first) if that
     * JSON cannot be parsed.
     */
    private String message;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_review);
        setUpToolbar();
        btnReviewPost = (Button) findViewById(R.id.btn_submit_Review);
        btnReviewPost.setOnClickListener(this);
        et_reviewName = (EditText) findViewById(R.id.et_reviewName);
        et_reviewEmail = (EditText) findViewById(R.id.et_reviewEmail);
        et_title = (EditText) findViewById(R.id.et_reviewTitle);
        et_review = (EditText) findViewById(R.id.et_reviewDetails);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_submit_Review:
                // A fresh dialog is built on every tap, attached to the activity returned by
                // getParent().
                pDialog = new ProgressDialog(getParent());
                pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setIndeterminate(true);
                pDialog.setMessage("Loading...");
                pDialog.setCanceledOnTouchOutside(false);

                // Validation runs before the network check, so empty or malformed fields are
                // flagged even when offline.
                if (IsValid()) {
                    if (ConnectivityUtils.isNetworkEnabled(AddReviewActivity.this)) {
                        pDialog.show();
                        if (ConnectivityUtils.isNetworkEnabled(AddReviewActivity.this)) {
                            parseValue();
                        } else {
                            showToast(getResources().getString(R.string.no_network));
                            pDialog.hide();
                        }
                    } else
                        Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void parseValue() {
        jsonObj = getReview();
        ServerStatusRequestObject requestObject = new ServerStatusRequestObject(Request.Method.POST,
                "http://shop.example/api/rest/adam_testimonials", null, jsonObj.toString(),
                new Response.Listener<Integer>() {
                    @Override
                    public void onResponse(Integer response) {
                        pDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            // On failure the spinner closes and the Volley error text is shown inside
            // request_fail; the fields keep their content so the user can send again.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                pDialog.dismiss();
                showToast(String.format(getString(R.string.request_fail), error.toString()));
            }
        }) {
            @SuppressWarnings("deprecation")
            @Override
            protected Response<Integer> parseNetworkResponse(
                    NetworkResponse response) {
                if (response != null) {
                    int mStatusCode = response.statusCode;
                    // Only status 200 triggers the success handling; other codes go straight to
                    // the superclass result.
                    if (mStatusCode == 200) {
                        // The reply message is read from the "Location" header
                        try {

                            String jsonString = new String(response.data,
                                    HttpHeaderParser.parseCharset(response.headers));
                            try {
                                // The "Location" header value is parsed as a JSON object, and its
                                // "message" key is kept for the toast.
                                jsonObj = new JSONObject(response.headers.get("Location").toString());
                                message = jsonObj.getString("message");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Views and toasts may only be touched on the UI thread, so this work
                            // is handed to a Handler on the main looper.
                            Handler refresh = new Handler(Looper.getMainLooper());
                            refresh.post(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                    et_reviewName.setText("");
                                    et_reviewEmail.setText("");
                                    et_review.setText("");
                                    et_title.setText("");

                                    Intent intent = new Intent(AddReviewActivity.this, MoreGroupActivity.class);
                                    // CLEAR_TOP closes any activities above an existing
                                    // MoreGroupActivity in the task, and finish() removes this
                                    // form as well.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            });

                        } catch (UnsupportedEncodingException e) {
                        }
                    }
                }
                return super.parseNetworkResponse(response);
            }
        };

        AdamToolsApplication.getInstance().addToRequestQueue(requestObject);

    }

    /**
     * Builds the POST body from the cached strings under the keys name, email, title and
     * testimonial. A JSONException is only printed, so the body is still returned without the key
     * that failed.
     */
    private JSONObject getReview() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", etreviewName);
            json.put("email", etreviewEmail);
            json.put("title", ettitle);
            json.put("testimonial", etreview);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, " @registrationPostReview  : post " + json.toString());
        return json;
    }

    /**
     * Checks fields in a fixed order: name, email present, email format, title, review. Only the
     * first failing field gets an error and focus, so with both name and title empty only the name
     * is flagged. It returns true only when every check passes.
     */
    private boolean IsValid() {

        boolean valid = false;
        // Values are cached before validation, even when it fails, for getReview to use on the
        // next successful submit.
        etreviewName = et_reviewName.getText().toString();
        etreviewEmail = et_reviewEmail.getText().toString();
        ettitle = et_title.getText().toString();
        etreview = et_review.getText().toString();

        if (StringUtils.isNullOrEmpty(et_reviewName.getText().toString())) {
            et_reviewName.setError(getString(R.string.field_required));
            et_reviewName.setFocusable(true);
            et_reviewName.requestFocus();
        } else if (StringUtils.isNullOrEmpty(et_reviewEmail.getText().toString())) {
            et_reviewEmail.setError(getString(R.string.field_required));
            et_reviewEmail.setFocusable(true);
            et_reviewEmail.requestFocus();
        } else if (!StringUtils.isValidEmail(et_reviewEmail.getText().toString(), false)) {
            et_reviewEmail.setError(getString(R.string.field_validEmail));
            et_reviewEmail.setFocusable(true);
            et_reviewEmail.requestFocus();
        } else if (StringUtils.isNullOrEmpty(et_title.getText().toString())) {
            et_title.setError(getString(R.string.field_required));
            et_title.setFocusable(true);
            et_title.requestFocus();
        } else if (StringUtils.isNullOrEmpty(et_review.getText().toString())) {
            et_review.setError(getString(R.string.field_required));
            et_review.setFocusable(true);
            et_review.requestFocus();
        } else {
            valid = true;
        }
        return valid;

    }

    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_review_post);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("Post Reviews & Testimonials");

            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Left empty: this screen uses its own request callbacks instead of the BaseActivity event and
     * update hooks.
     */
    @Override
    public void onEvent(int eventId, Object eventData) {

    }

    @Override
    public void getData(int actionID) {

    }

    @Override
    public void updateUi(boolean status, int eventId, final Object serviceResponse) {

    }


}
