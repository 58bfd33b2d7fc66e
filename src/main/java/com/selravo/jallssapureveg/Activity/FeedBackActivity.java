/*
 * Collects a customer feedback form and two slider ratings, then posts them as JSON to the
 * feedback endpoint. onCreate wires the fields and seek bars, and each seek bar listener stores
 * its value, released last, in customerRating or productRating. A click on the submit button runs
 * IsValid, which copies the text fields into the et* strings. createHandler then waits two seconds
 * on a worker thread and calls parseValue, which builds the body with getFeedback and queues the
 * POST. On a 200 reply, work is posted back to the main thread to toast the server message, clear
 * the form and close the screen. getData and updateUi form a second request path, keyed by action
 * 7, that also uses getFeedback.
 */
package com.selravo.jallssapureveg.Activity;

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
import android.widget.EditText;
import android.widget.SeekBar;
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
import com.selravo.jallssapureveg.FrameWork.Volley.GsonObjectRequest;
import com.selravo.jallssapureveg.FrameWork.Volley.RequestManager;
import com.selravo.jallssapureveg.Listener.VolleyErrorListener;
import com.selravo.jallssapureveg.Model.BaseResponseModel;
import com.selravo.jallssapureveg.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "FeedBackActivity";
    private EditText et_LName, et_FName, et_Email, et_PhoneNo, et_Description;
    private TextView tvRatingCustomer, tvRatingProduct;
    private Button btn_feedback;
    private SeekBar volumeControl_customer, volumeControl_product;
    /**
     * Copies of the form text taken by IsValid, plus the customer rating; getFeedback reads these,
     * so they match the form only as of the last validation.
     */
    private String etFName, etLName, etEmail, etPhoneNo, etDescription, customerRating;
    private ProgressDialog pDialog;
    private Toolbar mToolbar;
    /**
     * Holds the JSON parsed from a successful reply's Location header; message carries its
     * "message" value from the network thread to the main-thread toast.
     */
    private  JSONObject jsonObj;
    JSONObject jsonObject = null;
    private BaseResponseModel responsModel, responsemodel;
    /**
     * productRating starts empty and IsValid turns it into "0" if the product slider was never
     * released.
     */
    private  String message ,productRating = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        setUpToolbar();
        // Both ratings start empty so IsValid can tell an untouched slider apart and send it as
        // "0".
        customerRating = "";
        productRating ="";
        // The dialog is built on the parent activity's context, so this screen is meant to run
        // embedded in a host activity.
        pDialog = new ProgressDialog(getParent());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setIndeterminate(true);
        pDialog.setMessage("Loading...");
        pDialog.setCanceledOnTouchOutside(false);



        et_LName = (EditText) findViewById(R.id.ed_lastname_f);
        et_FName = (EditText) findViewById(R.id.ed_name_f);
        et_Email = (EditText) findViewById(R.id.ed_email_f);
        et_PhoneNo = (EditText) findViewById(R.id.ed_phone_f);
        et_Description = (EditText) findViewById(R.id.ed_produt_purchased);
        tvRatingCustomer = (TextView) findViewById(R.id.tv_ratingcustomer);
        tvRatingProduct = (TextView) findViewById(R.id.tv_ratingproduct);

        btn_feedback= (Button)findViewById(R.id.btn_feedback);
        btn_feedback.setOnClickListener(this);
        volumeControl_customer= (SeekBar)findViewById(R.id.seek_customer);
        volumeControl_product =(SeekBar)findViewById(R.id.seek_product);

        volumeControl_customer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Tracks the latest progress while dragging; the rating is committed only when the
            // touch is released in onStopTrackingTouch.
            int progressChanged = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                progressChanged = progress;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Display the value in textview
                customerRating = progressChanged + "";
                // The label shows the progress over volumeControl_product's max, e.g. progress 3
                // with max 5 gives "3/5", while the stored rating is just "3".
                tvRatingCustomer.setText(progressChanged + "/" + volumeControl_product.getMax());
            }


        });

        volumeControl_product.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Same pattern as the customer slider: progress is buffered here and committed to
            // productRating on release.
            int progressChanged = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                progressChanged = progress;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Display the value in textview
                productRating = progressChanged + "";
                tvRatingProduct.setText(progressChanged + "/" + volumeControl_product.getMax());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_feedback:

               // Validation runs first and also refreshes the et* strings that getFeedback later
               // serializes.
               if(IsValid())
               {
                   if (ConnectivityUtils.isNetworkEnabled(this))
                   {
                       // The dialog is shown here and again in parseValue; only the listeners of
                       // the request built in parseValue dismiss it.
                       pDialog.show();
                       if (ConnectivityUtils.isNetworkEnabled(this)) {
                           // Submission is deferred: createHandler calls parseValue on a worker
                           // thread after two seconds.
                           createHandler();
                       } else {
                           showToast(getResources().getString(R.string.no_network));
                       }
                   }
                   else {
                       Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                   }

               }

                break;


            default:
                break;

        }

    }
    /**
     * Checks first name, last name, email (present and well formed), phone and description in that
     * order. The first failure gets the error text and focus and ends the checks, so only one
     * error shows at a time. Returns true only when every check passes, after defaulting empty
     * ratings to "0".
     */
    private boolean IsValid() {
        boolean valid = false;

        // The copies are taken before any check, so the et* strings are refreshed even when
        // validation fails.
        etFName = et_FName.getText().toString();
        etLName = et_LName.getText().toString();
        etEmail = et_Email.getText().toString();
        etPhoneNo = et_PhoneNo.getText().toString();
        etDescription = et_Description.getText().toString();


        if (StringUtils.isNullOrEmpty(et_FName.getText().toString()))
        {
            et_FName.setError(getString(R.string.field_required));
            et_FName.setFocusable(true);
            et_FName.requestFocus();
        } else if (StringUtils.isNullOrEmpty(et_LName.getText().toString()))
        {
            et_LName.setError(getString(R.string.field_required));
            et_LName.setFocusable(true);
            et_LName.requestFocus();
        } else if (StringUtils.isNullOrEmpty(et_Email.getText().toString()))
        {
            et_Email.setError(getString(R.string.field_required));
            et_Email.setFocusable(true);
            et_Email.requestFocus();
        } else if (!StringUtils.isValidEmail(et_Email.getText().toString(), false))
        {
            et_Email.setError(getString(R.string.field_validEmail));
            et_Email.setFocusable(true);
            et_Email.requestFocus();
        } else if (StringUtils.isNullOrEmpty(et_PhoneNo.getText().toString()))
        {
            et_PhoneNo.setError(getString(R.string.field_required));
            et_PhoneNo.setFocusable(true);
            et_PhoneNo.requestFocus();
        } else if (StringUtils.isNullOrEmpty(et_Description.getText().toString()))
        {
            et_Description.setError(getString(R.string.field_required));
            et_Description.setFocusable(true);
            et_Description.requestFocus();
        } else {
            if (customerRating.equals("")) {
                customerRating = "0";
            }
            if (productRating.equals("")) {
                productRating = "0";
            }
            valid = true;
        }

        return valid;
    }

    @Override
    public void updateUi(boolean status, int action, Object serviceResponse) {
        if (!status && serviceResponse instanceof String) {
            if (((String) serviceResponse).contains(getResources().getString(R.string.timeouterror))) {
                showToast(String.format(getString(R.string.request_fail), getResources().getString(R.string.timeout)));
            } else if (((String) serviceResponse).contains(getResources().getString(R.string.no_connection_error))) {
                showToast(getString(R.string.error_internet));
            } else {
                showToast(String.format(getString(R.string.request_fail), serviceResponse));
            }
        } else
        {
            switch (action) {
                case 7:
                    Log.d("Alert","I am Inside the Update method");
                    // The cast relies on action 7 replies being the BaseResponseModel that getData
                    // delivers.
                    responsemodel = (BaseResponseModel) serviceResponse;

                    if (responsemodel.isSucess())
                    {
                        showToast(responsemodel.getMessage());
                        et_FName.setText("");
                        et_LName.setText("");
                        et_Email.setText("");
                        et_PhoneNo.setText("");
                        et_Description.setText("");

                    }


                    break;


            }


        }

    }

    @Override
    public void onEvent(int eventType, Object eventData) {


    }

    @Override
    public void getData(int actionID) {
        switch (actionID) {

            case 7:
                String url = "https://api.vegshop.example/api/rest/myfeedback";
                // getFeedback reads the et* copies, so IsValid must have run on the current form
                // contents.
                jsonObject = getFeedback();
                Log.d(TAG," :@Awd : url : "+url);
                GsonObjectRequest<BaseResponseModel> registrationRequest = new GsonObjectRequest<BaseResponseModel>(url, jsonObject, BaseResponseModel.class, new VolleyErrorListener(FeedBackActivity.this, actionID)) {
                    @Override
                    protected void deliverResponse(BaseResponseModel postRegisteration) {
                        updateUi(true, actionID, postRegisteration);
                    }
                };
                RequestManager.addRequest(registrationRequest);
                break;
        }
    }

    /**
     * Sends the feedback through ServerStatusRequestObject as a POST with the JSON body passed as
     * a string. It is called from the worker thread that createHandler starts, which is why the
     * response code posts its UI work to the main looper.
     */
    private void parseValue() {

        pDialog.show();
        jsonObject = getFeedback();

        ServerStatusRequestObject requestObject = new ServerStatusRequestObject(Request.Method.POST, "https://api.vegshop.example/api/rest/myfeedback", null, jsonObject.toString(), new Response.Listener<Integer>() {

            @Override
            public void onResponse(Integer response) {
                pDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                pDialog.dismiss();
                showToast(String.format(getString(R.string.request_fail), error.toString()));
            }
        }) {


            @Override
            protected Response<Integer> parseNetworkResponse(NetworkResponse response) {

                if (response != null && response.statusCode == 200) {
                    try {

                        String json = new String(
                                response.data,
                                HttpHeaderParser.parseCharset(response.headers));

                        try {
                            // The server's message is read from the Location response header,
                            // parsed as a JSON object; a JSONException leaves message at its
                            // previous value.
                            jsonObj = new JSONObject(response.headers.get("Location").toString());
                            message = jsonObj.getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Widgets and toasts must be touched on the main thread, so the reset is
                        // posted to a Handler on the main looper.
                        Handler refresh = new Handler(Looper.getMainLooper());
                        refresh.post(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                                et_LName.setText("");
                                et_FName.setText("");
                                et_Email.setText("");
                                et_PhoneNo.setText("");
                                et_Description.setText("");
                                // finish() only schedules the close, so the slider resets that
                                // follow still run in this Runnable.
                                finish();
                                volumeControl_customer.setProgress(0);
                                volumeControl_product.setProgress(0);
                            }
                        });


                    } catch (UnsupportedEncodingException e) {

                    }
                }

                return super.parseNetworkResponse(response);
            }

        };
        AdamToolsApplication.getInstance().addToRequestQueue(requestObject);

    }


    /**
     * Starts a thread with its own Looper so a Handler can be created on it, and posts parseValue
     * to run after 2000 ms. Quitting the looper afterwards lets Looper.loop() return so the thread
     * ends.
     */
    private void createHandler() {
        Thread t = new Thread() {
            public void run() {
                Looper.prepare(); //For Preparing Message Pool for the child Thread
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        parseValue();
                        handler.removeCallbacks(this);
                        // Without this quit, Looper.loop() would keep the thread alive waiting for
                        // more messages.
                        Looper.myLooper().quit();
                        //Stop the Looper and exit the thread
                    }
                }, 2000);
                Looper.loop(); //Loop in the message queue
            }
        };
        t.start();
    }

    /**
     * The action bar is set up only when the layout has this toolbar; its up arrow is handled in
     * onOptionsItemSelected.
     */
    private void setUpToolbar()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_feedback);

        if (mToolbar != null)
        {
            setSupportActionBar(mToolbar);
            final ActionBar ab = getSupportActionBar();
            ab.setTitle("Feedback-Form");
            ab.setDisplayHomeAsUpEnabled(true);

        }
    }

       @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen with the same slide animations as the back key.
            case android.R.id.home:
                overridePendingTransition(R.anim.vk_slide_enter, R.anim.vk_slide_exit);
                finish();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the request body from the et* copies and the two ratings: service holds the customer
     * rating, product the product rating, and customer is always "android". A JSONException is
     * only logged, and the object built so far is still returned.
     */
    private JSONObject getFeedback() {
        JSONObject json = new JSONObject();

        try {
            json.put("firstname", etFName);
            json.put("lastname", etLName);
            json.put("email", etEmail);
            json.put("phone", etPhoneNo);
            json.put("message", etDescription);
            json.put("service", customerRating);
            json.put("customer", "android");
            json.put("product", productRating);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG, " @registrationFeedback  : post " + json.toString());
        return json;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super so the closing transition uses the slide animations.
        overridePendingTransition(R.anim.vk_slide_enter, R.anim.vk_slide_exit);
    }




}
