/*
 * Collects a dining bill (number, date, amount and a photo from the camera or gallery) and posts
 * it as JSON to the restaurant's indining endpoint. Submit checks the fields, then an AsyncTask
 * shows a progress dialog and starts a looper thread that, after 2 seconds, builds the JSON and
 * queues a Volley request. The photo reaches the request through the encodedString field, which
 * set_img_path fills before getDiningBill reads it. The response handlers dismiss the shared
 * pDialog, and on a parsed response the screen is closed from the main thread. Camera and gallery
 * are launched through the hosting TabGroupActivity.
 */
package com.selravo.jallssapureveg.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.sdsmdg.tastytoast.TastyToast;
import com.selravo.jallssapureveg.Application.AdamToolsApplication;
import com.selravo.jallssapureveg.Constant.ServerStatusRequestObject;
import com.selravo.jallssapureveg.Constant.TabGroupActivity;
import com.selravo.jallssapureveg.FrameWork.Utills.ToastUtils;
import com.selravo.jallssapureveg.R;
import com.selravo.jallssapureveg.utils.SharedPrefsUtils;
import com.selravo.jallssapureveg.utils.StringUtils;
import com.selravo.jallssapureveg.utils.ToolTipUtils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitDiningBill extends BaseActivity
{
    /**
     * Each box holds text shown to the user; the gallery and camera boxes hold the image path
     * given to set_img_path, and submit needs at least one of them filled.
     */
    EditText bill_box,indinedate_box,totalbill_box,browse_gallery_box,take_picture_box;
    Button submit_button;
    /**
     * Request codes for the camera and gallery intents; their values 2 and 1 are the same numbers
     * set_img_path takes in cam_or_gallery.
     */
    private int RESULT_LOAD_IMG_CAMERA=2;
    private int RESULT_LOAD_IMG=1;
    Calendar mycalendar;
    RadioButton radio_redeem,radio_credit;
    EditText creditredeem_box;
    /**
     * Set from the server's "message" field on a worker thread and read later in the main-thread
     * Runnable that shows the toast.
     */
    private String message;
    /**
     * Created in upload_bill_details.onPreExecute and dismissed by the response or error handlers,
     * so a request must never be queued before that dialog exists.
     */
    ProgressDialog pDialog;
    private Toolbar mToolbar;
    private JSONObject jsonObject;
    private JSONObject jsonObj;
    /**
     * Base64 PNG of the last image passed to set_img_path; it is null until an image is chosen,
     * and getDiningBill sends whatever it holds at submit time.
     */
    private String encodedString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diningsubmit);
        setUpToolbar();
        initializeview();
    }

    private void initializeview()
    {
        submit_button=(Button)findViewById(R.id.btnsubmit);
        bill_box=(EditText)findViewById(R.id.bill_box);
        indinedate_box=(EditText)findViewById(R.id.indine_datebox);
        totalbill_box=(EditText)findViewById(R.id.total_billbox);
        browse_gallery_box=(EditText)findViewById(R.id.browse_gallery_box);
        take_picture_box=(EditText)findViewById(R.id.take_picture_box);

        mycalendar=Calendar.getInstance();

        //Implementing DatePicker
        final DatePickerDialog.OnDateSetListener date_cal = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayofmonth) {

                // DatePicker gives a zero-based month, the same base Calendar.MONTH uses, so it is
                // stored without adjustment.
                mycalendar.set(Calendar.DATE ,dayofmonth);
                mycalendar.set(Calendar.MONTH ,month);
                mycalendar.set(Calendar.YEAR,year);
                updateLabel();} };

        //Set Date on Click
        indinedate_box.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // The dialog is built on the hosting activity from getParent(), and it opens on
                // the date last picked, or today if none was.
                final DatePickerDialog dialog = new DatePickerDialog(getParent(),
                        date_cal,mycalendar.get(Calendar.YEAR),mycalendar.get(Calendar.MONTH),mycalendar.get(Calendar.DATE));


                // Caps the picker at the current moment, so no future dining date can be chosen.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show(); }
        });

        //submit bill to the server
        submit_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checks run in a fixed order and only the first empty field gets a tooltip; the
                // upload starts only when number, amount and date are set and at least one image
                // box has text.
                if ((StringUtils.isNullOrEmpty(bill_box.getText().toString())))
                {
                    ToolTipUtils.settooltip(SubmitDiningBill.this, "Please Enter Bill Number", bill_box);
                }
                else if ((StringUtils.isNullOrEmpty(totalbill_box.getText().toString())))
                {
                    ToolTipUtils.settooltip(SubmitDiningBill.this, "Please Enter Bill Amount", totalbill_box);
                }
                else if ((StringUtils.isNullOrEmpty(indinedate_box.getText().toString())))
                {
                    ToolTipUtils.settooltip(SubmitDiningBill.this, "Please Enter Date", indinedate_box);
                }
                else if(StringUtils.isNullOrEmpty(browse_gallery_box.getText().toString())&&StringUtils.isNullOrEmpty(take_picture_box.getText().toString()))
                {
                    ToastUtils.showToast(SubmitDiningBill.this, "Please select the image");
                }

                else
                {
                    new upload_bill_details().execute();
                }


            }

        });

        //OnClick of the camera box
        take_picture_box.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The intent is started from the parent TabGroupActivity, so the result is
                // delivered to that activity rather than to this one.
                TabGroupActivity parentActivity = (TabGroupActivity) getParent();

                Intent camera_intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                parentActivity.startActivityForResult(camera_intent, RESULT_LOAD_IMG_CAMERA);

            }
        });

        //Gallery OnClick of the Gallery box
        browse_gallery_box.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                parentActivity.startActivityForResult(galleryIntent, RESULT_LOAD_IMG);

            }
        });

    }

    @Override
    public void updateUi(boolean status, int action, Object serviceResponse) {

    }

    @Override
    public void onEvent(int event, Object data) {

    }

    @Override
    public void getData(int id) {

    }

    //On Back Press
    @Override
    public void onBackPressed()
    {
        // finish() follows the default back handling so this activity ends even when the hosting
        // tab group handles the back press itself.
        super.onBackPressed();
        finish();
}
    private void setUpToolbar()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_loyality);
        // Toolbar setup is skipped when the layout has no toolbar with this id.
        if (mToolbar != null)
        {

            setSupportActionBar(mToolbar);

            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("Dining Bill");
            actionBar.setDisplayHomeAsUpEnabled(true);


        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Any menu item, including the home-up arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
    private void updateLabel()
    {
        // For example, day 5 with month index 2 is written as "05-03-" followed by the four-digit
        // year; Locale.US keeps the digits in ASCII form.
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        indinedate_box.setText(sdf.format(mycalendar.getTime()).toString());
    }

    /**
     * Code 1 fills the gallery box and code 2 the camera box; any other value changes nothing, and
     * encodedString is only refreshed as part of the log call.
     */
    public void set_img_path(String imgraw, Bitmap bitmapImage, int cam_or_gallery) {
        if(cam_or_gallery==1)
        {

            Log.d("@bitmapgallery",bitmapImage+"Encode String ->>> "+EncodeString(bitmapImage));
            browse_gallery_box.setText(imgraw);
        }
        if(cam_or_gallery==2)
        {
            Log.d("@bitmapcam", bitmapImage + "Encode String ->>>>" + EncodeString(bitmapImage));
            take_picture_box.setText(imgraw);

        }
    }
    /**
     * Compresses to lossless PNG (the quality of 100 has no effect for PNG), Base64-encodes the
     * bytes and stores the result in encodedString as well as returning it.
     */
    private String EncodeString(Bitmap bitmapImage)
    {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        encodedString = Base64.encodeToString(b, Base64.DEFAULT);
       return encodedString;
    }


    // Sends the bill on a separate looper thread after a 2 second delay
    private void createHandler() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The Looper must be prepared before a Handler can be created on this new thread.
                Looper.prepare();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Only queues the request. The dialog is dismissed and the screen finished
                        // in parseNetworkResponse (on an error, dismissed in onErrorResponse), not here.
                        parseValue();


                        // Quitting the looper ends Looper.loop() below, letting the thread exit
                        // after its one delayed task instead of blocking forever.
                        handler.removeCallbacks(this);
                        Looper.myLooper().quit();
                    }
                }, 2000);
                Looper.loop();
            }
        };
        thread.start();

    }
    private void parseValue()
    {

        // The JSON is built on this worker thread by reading the EditText contents at the moment
        // the delayed task runs, 2 seconds after submit.
        jsonObject = getDiningBill();
        Log.d("Jsondata", "" + jsonObject.toString());
        ServerStatusRequestObject jsonRequestObject = new ServerStatusRequestObject(Request.Method.POST, "https://restaurant.example/api/rest/indining",
                null, jsonObject.toString(), new Response.Listener<Integer>()
                

        {
            @Override
            public void onResponse(Integer response)
            {


                Log.d("Response code", "" + response);

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("onErrorResponse", error.toString());
                pDialog.dismiss();
                ToastUtils.showToast(SubmitDiningBill.this, String.format(getString(R.string.request_fail), error.toString()));
            }

        })
        {
            @Override
            protected Response<Integer> parseNetworkResponse(NetworkResponse response) {
                // parseNetworkResponse runs on a Volley worker thread, so UI work is posted to the
                // main looper below; both branches read "message", close the screen and dismiss
                // the dialog.
                if (response != null && response.statusCode == 200) {
                    try {
                        String testJson;
                        // raw json response
                        testJson = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        try {
                            JSONObject jobj = new JSONObject(testJson);
                            // If the body is not JSON or lacks "message", the exception is printed
                            // and message keeps its earlier value, possibly null.
                            message = jobj.getString("message");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        final Handler h = new Handler(Looper.getMainLooper());
                        h.post(new Runnable() {

                            @Override
                            public void run() {
                                finish();
                                TastyToast.makeText(SubmitDiningBill.this, message, TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                                pDialog.dismiss();
                            }
                        });


                    } catch (UnsupportedEncodingException e) {
                    }
                } else {
                    // if status code is not 200

                    try {
                        String testJson;
                        // raw json response
                        testJson = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        try {
                            JSONObject jobj = new JSONObject(testJson);
                            message = jobj.getString("message");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        final Handler h = new Handler(Looper.getMainLooper());
                        h.post(new Runnable() {

                            @Override
                            public void run() {
                                finish();
                                TastyToast.makeText(SubmitDiningBill.this, message, TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                                pDialog.dismiss();
                            }
                        });


                    } catch (UnsupportedEncodingException e) {
                    }
                }
                // The superclass parses the response into the Integer passed to onResponse, which
                // only logs it.
                return super.parseNetworkResponse(response);
            }

        };


        AdamToolsApplication.getInstance().addToRequestQueue(jsonRequestObject);
    }


    private JSONObject getDiningBill()
     {
        JSONObject j = new JSONObject();
         try {
             // Amounts and dates go as the raw strings typed or shown, with the date in dd-MM-yyyy
             // form from updateLabel.
             j.put("orderNo", bill_box.getText().toString());
             j.put("diningDate", indinedate_box.getText().toString());
             j.put("billAmount", totalbill_box.getText().toString());
             // org.json drops a key whose value is null, so billPic is left out when no image has
             // been encoded yet.
             j.put("billPic", encodedString);
             // The customer email comes from shared preferences and defaults to an empty string
             // when none is stored.
             j.put("customerEmail", SharedPrefsUtils.getSharedPrefString(this , "SP_EMAIL", "SP_EMAIL",""));

         } catch (JSONException e) {
             e.printStackTrace();
         }

         Log.d("abc"," @SubmitBill  : post "+j.toString());
         return j;

    }





/**
 * Only onPreExecute does UI work; doInBackground merely starts the looper thread, so onPostExecute
 * runs before the request is sent and the dialog stays up until a response arrives.
 */
public class upload_bill_details extends AsyncTask<Void,Void,Void>
{
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // The dialog uses the hosting activity as its context and cannot be dismissed by an
        // outside tap.
        pDialog = new ProgressDialog(getParent());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setIndeterminate(true);
        pDialog.setMessage("Uploading...");
        pDialog.setCanceledOnTouchOutside(false);

        pDialog.show();
    }


    @Override
    protected Void doInBackground(Void... params)
    {
        createHandler();

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        super.onPostExecute(aVoid);
    }
 }


    }
