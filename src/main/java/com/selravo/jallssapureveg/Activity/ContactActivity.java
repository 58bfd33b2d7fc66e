/*
 * Lists the shop's locations fetched from the locations endpoint and opens a location's details.
 * onCreate checks connectivity and calls parseValue. Its request parses the body with Gson into
 * responsModel on Volley's thread, then posts UI work to the main thread. More than one location
 * fills the list with titles; otherwise the first entry's detail screen opens directly and this
 * activity finishes. The outcome is saved as the "contactflag" preference, which setUpToolbar
 * reads on the next creation to pick the title and cart button. Back and Up both launch
 * MainActivity.
 */
package com.selravo.jallssapureveg.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.selravo.jallssapureveg.Adapter.MoreListAdapter;
import com.selravo.jallssapureveg.Application.AdamToolsApplication;
import com.selravo.jallssapureveg.Constant.ServerStatusRequestObject;
import com.selravo.jallssapureveg.Constant.TabGroupActivity;
import com.selravo.jallssapureveg.Database.DBHELPER;
import com.selravo.jallssapureveg.FrameWork.Utills.ConnectivityUtils;
import com.selravo.jallssapureveg.FrameWork.Utills.ToastUtils;
import com.selravo.jallssapureveg.Model.LocationDataModel;
import com.selravo.jallssapureveg.R;
import com.selravo.jallssapureveg.utils.SharedPrefsUtils;

import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ContactActivity extends AppCompatActivity {
    private static final String TAG = "ContactActivity";
    /**
     * Database helper used for the cart badge; a new one is created on each Update_cart_counter
     * call.
     */
    DBHELPER DBHELPER_OBJ;
    private ArrayList<String> lcationNams;

    private ProgressDialog pDialog;
    private String url;
    private ListView lsitLoc;
    private LocationDataModel responsModel;
    private Toolbar mToolbar;
    private MoreListAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        setUpToolbar();
        lsitLoc = (ListView) findViewById(R.id.list_loc);
        // List positions match responsModel data indices because the titles were added in data
        // order.
        lsitLoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // From the list, the detail screen is pushed as a child of the hosting tab group
                // with flag 2, unlike the single-location path, which uses flag 1 and a plain
                // startActivity.
                Intent edit = new Intent(ContactActivity.this.getParent(), LocationDetailActivity.class);
                edit.putExtra("flag", 2);
                edit.putExtra("loc_detail", (Serializable) responsModel.getData().get(position));
                ((TabGroupActivity) getParent()).startChildActivity("LocDetail", edit);

            }
        });

        pDialog = new ProgressDialog(getParent());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setIndeterminate(true);
        pDialog.setMessage("Loading...");
        pDialog.setCanceledOnTouchOutside(false);
        // Without a network nothing is requested, so the list stays empty and only a toast
        // appears.
        if (ConnectivityUtils.isNetworkEnabled(ContactActivity.this)) {
            parseValue();
        } else {
            ToastUtils.showToast(this, getString(R.string.noInternetConnection));
        }
        // The cart badge is filled once here, from the local database.
        Update_cart_counter();
    }

    private void parseValue() {
        pDialog.show();
        Log.d(TAG, "http://shop.example/api/rest/locations");
        // GET with no body; the Integer listener only closes the spinner, while the data handling
        // happens in parseNetworkResponse.
        ServerStatusRequestObject requestObject = new ServerStatusRequestObject(Request.Method.GET,
                "http://shop.example/api/rest/locations", null, null,
                new Response.Listener<Integer>() {
                    @Override
                    public void onResponse(Integer response) {
                        pDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                pDialog.dismiss();
                ToastUtils.showToast(ContactActivity.this, String.format(getString(R.string.request_fail), error.toString()));
            }
        }) {
            @SuppressWarnings("deprecation")
            @Override
            protected Response<Integer> parseNetworkResponse(
                    NetworkResponse response) {
                if (response != null) {
                    int mStatusCode = response.statusCode;
                    // Only a 200 reply is parsed; the body is decoded with the charset taken from
                    // the response headers before Gson reads it.
                    if (mStatusCode == 200) {
                        try {

                            String jsonString = new String(response.data,
                                    HttpHeaderParser.parseCharset(response.headers));
                            Gson gson = new Gson();
                            Reader reader = new StringReader(jsonString.toString());
                            responsModel = gson.fromJson(reader, LocationDataModel.class);

                            // Parsing runs on Volley's worker thread, so the list and navigation
                            // work are posted to the main looper.
                            Handler refresh = new Handler(Looper.getMainLooper());
                            refresh.post(new Runnable() {
                                public void run() {

                                    lcationNams = new ArrayList<String>();
                                    // Strictly more than one entry shows the list: size 2 gives
                                    // two titles, while size 1 takes the else branch and opens the
                                    // detail directly.
                                    if (responsModel.getData().size() > 1) {
                                        for (int i = 0; i < responsModel.getData().size(); i++) {
                                            lcationNams.add(responsModel.getData().get(i).getTitle());
                                            // Writes the same value 0 on every pass; it makes the
                                            // next launch show the "Locations" title and the cart
                                            // button.
                                            SharedPrefsUtils.setSharedPrefInt(ContactActivity.this, "SPFILENAME", "contactflag", 0);
                                        }
                                        adapter = new MoreListAdapter(ContactActivity.this, lcationNams);
                                        lsitLoc.setAdapter(adapter);
                                    } else {
                                        // A single location opens its detail screen directly
                                        try {
                                            // Flag 1 makes the next creation title the screen
                                            // "Contact Us" and hide the cart button. Any exception
                                            // while opening the detail, such as no entry at index
                                            // 0, is ignored by the catch below.
                                            SharedPrefsUtils.setSharedPrefInt(ContactActivity.this, "SPFILENAME", "contactflag", 1);
                                            Intent edit = new Intent(ContactActivity.this, LocationDetailActivity.class);
                                            edit.putExtra("loc_detail", (Serializable) responsModel.getData().get(0));
                                            edit.putExtra("flag", 1);
                                            startActivity(edit);
                                            // This activity finishes so that only the detail
                                            // screen remains.
                                            finish();

                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            });

                        } catch (UnsupportedEncodingException e) {
                        }
                    }
                }
                // The superclass builds the Integer result that is handed to the listener.
                return super.parseNetworkResponse(response);
            }
        };

        AdamToolsApplication.getInstance().addToRequestQueue(requestObject);

    }

    /**
     * Counts cart rows through DBHELPER and shows the number as text. It is called only from
     * onCreate in this class, so the badge does not change while the screen stays open.
     */
    public void Update_cart_counter() {
        DBHELPER_OBJ = new DBHELPER(ContactActivity.this);
        TextView counter = (TextView) findViewById(R.id.counter_cart_contact);
        counter.setText(DBHELPER_OBJ.Cart_Item_Counter() + "");
    }

    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_contact);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("Locations");
            actionBar.setDisplayHomeAsUpEnabled(true);
            RelativeLayout cartview = (RelativeLayout) findViewById(R.id.addcart_contact);
            cartview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(ContactActivity.this, CartSummaryActivity.class);
                    startActivity(i);
                }
            });
            // The preference holds the outcome of the previous load, because this launch's request
            // has not returned yet; the default 0 gives "Locations" on the first launch.
            if (SharedPrefsUtils.getSharedPrefInt(ContactActivity.this, "SPFILENAME", "contactflag", 0) == 1) {
                actionBar.setTitle("Contact Us");
                cartview.setVisibility(View.GONE);
            } else {
                actionBar.setTitle("Locations");
                cartview.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.vk_slide_enter, R.anim.vk_slide_exit);
        // After the default back handling, MainActivity is started and this activity finished; Up
        // below does the same without calling super.
        Intent i = new Intent(ContactActivity.this.getParent(), MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                overridePendingTransition(R.anim.vk_slide_enter, R.anim.vk_slide_exit);
                Intent i = new Intent(ContactActivity.this.getParent(), MainActivity.class);
                startActivity(i);
                finish();
                return true;


        }
        return super.onOptionsItemSelected(item);
    }

}
