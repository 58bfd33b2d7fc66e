/*
 * Loads the loyalty program list from the shop's REST endpoint and shows it in a vertical
 * RecyclerView, where tapping an entry opens LoyalityPuchCards with that entry. onCreate builds
 * the spinner dialog and calls callApiEvent with action id 6. callApiEvent checks connectivity,
 * shows the dialog and hands the id to getData. getData queues a Gson request whose delivered
 * model goes to updateUi with the same id, and updateUi dismisses the dialog, turns failures into
 * toasts and binds the adapter. parseValue builds the same list through a separate request that
 * parses the raw response itself.
 */
package com.selravo.jallssapureveg.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.selravo.jallssapureveg.Adapter.LoyalityListAdapter;
import com.selravo.jallssapureveg.Application.AdamToolsApplication;
import com.selravo.jallssapureveg.Constant.ServerStatusRequestObject;
import com.selravo.jallssapureveg.FrameWork.Utills.ConnectivityUtils;
import com.selravo.jallssapureveg.FrameWork.Volley.GsonObjectRequest;
import com.selravo.jallssapureveg.FrameWork.Volley.RequestManager;
import com.selravo.jallssapureveg.Listener.VolleyErrorListener;
import com.selravo.jallssapureveg.Model.BaseResponseModel;
import com.selravo.jallssapureveg.Model.LoyalityDataModel;
import com.selravo.jallssapureveg.Model.LoyalityModel;
import com.selravo.jallssapureveg.R;

import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

public class LoyalityProgramActivity extends BaseActivity {
    private static final String TAG = "LoyalityProgramActivity";

    private LoyalityListAdapter adapter;
    private RecyclerView listLoyaliity;
    private String url;

    /**
     * Spinner dialog shared by the request path: callApiEvent shows it and updateUi dismisses it
     * before looking at the result.
     */
    private ProgressDialog pDialog;
    /**
     * Last parsed list model, written by updateUi for action 6 and by parseValue's response
     * parser.
     */
    private LoyalityDataModel responseModel;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loyality_program);
        listLoyaliity = (RecyclerView) findViewById(R.id.list_loyality);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        listLoyaliity.setLayoutManager(llm);
        setUpToolbar();
        // The dialog is built on getParent(), the activity hosting this one, so it attaches to the
        // host's window rather than this embedded activity's.
        pDialog = new ProgressDialog(getParent());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setIndeterminate(true);
        pDialog.setMessage("Loading...");
        pDialog.setCanceledOnTouchOutside(false);
        // Id 6 is the one getData turns into the loyalty list request and updateUi binds; any
        // other id queues nothing.
        callApiEvent(6);
    }

    /**
     * No events are handled on this screen.
     */
    @Override
    public void onEvent(int eventId, Object data) {

    }

    @Override
    public void updateUi(boolean status, int action, Object serviceResponse) {
        Log.d(TAG, "@Awd::Events : " + action + " serviceResponse: " + serviceResponse);
        // Dismissed first so every branch, success or failure, clears the spinner.
        pDialog.dismiss();

        // A failed call arrives as a String message, matched by substring against the timeout and
        // no-connection resource texts; a message containing the timeout text, for example, yields
        // request_fail filled with the timeout string.
        if (!status && serviceResponse instanceof String) {
            final String message = (String) serviceResponse;
            if (message.contains(getResources().getString(R.string.timeouterror))) {
                showToast(String.format(getString(R.string.request_fail),
                        getResources().getString(R.string.timeout)));
            } else if (message.contains(getResources().getString(R.string.no_connection_error))) {
                showToast(getString(R.string.error_internet));
            } else {
                showToast(String.format(getString(R.string.request_fail), message));
            }

        } else if (!(serviceResponse instanceof LoyalityDataModel)) {
            showToast(getString(R.string.error_unknown));

        } else {
            if (!(serviceResponse instanceof LoyalityDataModel) && !(serviceResponse instanceof BaseResponseModel)) {
                showToast(getString(R.string.error_unknown));
            } else {
                // If the model is a BaseResponseModel whose success flag is false, its server
                // message is toasted, but control still falls through to the switch and the list
                // is bound.
                if (serviceResponse instanceof BaseResponseModel && !((BaseResponseModel) serviceResponse).isSucess()) {
                    showToast(((BaseResponseModel) serviceResponse).getMessage());
                }

                switch (action) {
                    case 6:
                        responseModel = (LoyalityDataModel) serviceResponse;

                        // A new adapter is set on every successful load, replacing the previous
                        // list. A click passes the tapped LoyalityModel as the "loyalityInfo"
                        // extra, so that type must be storable in an Intent.
                        listLoyaliity.setAdapter(new LoyalityListAdapter(LoyalityProgramActivity.this, responseModel.getData(),new LoyalityListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(LoyalityModel item) {
                                Intent intent = new Intent(LoyalityProgramActivity.this,LoyalityPuchCards.class);
                                intent.putExtra("loyalityInfo",item);
                                startActivity(intent);
                            }
                        }));


                        break;
                }

            }
        }

    }

    @Override
    public void getData(int actionID) {
        String url;
        switch (actionID) {
            case 6:
                url = "http://shop.example/api/rest/loyality";
                Log.d("Menu Activity", "@Dns::Resend URL : " + url);
                // The request's second argument is null, and errors go to a VolleyErrorListener
                // bound to this screen and the same id. The overridden deliverResponse passes the
                // parsed model straight to updateUi as a success.
                RequestManager.addRequest(new GsonObjectRequest<LoyalityDataModel>(url, null, LoyalityDataModel.class, new VolleyErrorListener(this, actionID)) {
                    @Override
                    protected void deliverResponse(LoyalityDataModel response) {
                        updateUi(true, actionID, response);
                    }
                });
                break;
        }
    }

    private void callApiEvent(int loyality) {

        // When offline, the dialog is never shown and no request is made, so the list stays as it
        // is and only the toast appears.
        if (ConnectivityUtils.isNetworkEnabled(this)) {
            pDialog.show();
            getData(loyality);


        } else {
            showToast("Network Not Connected !");
        }
    }

    /**
     * Alternative loader: a GET through ServerStatusRequestObject whose parser decodes the body
     * and binds the list itself, while its listeners ignore the Integer result and only log
     * errors.
     */
    private void parseValue() {
        pDialog.show();
        Log.d(TAG, "http://shop.example/api/rest/loyality");
        ServerStatusRequestObject requestObject = new ServerStatusRequestObject(Request.Method.GET,
                "http://shop.example/api/rest/loyality", null, null,
                new Response.Listener<Integer>() {
                    @Override
                    public void onResponse(Integer response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("onErrorResponse", error.toString());
                    }
                }

        ) {

            @Override
            public byte[] getBody() throws AuthFailureError {

                return super.getBody();
            }

            @Override
            protected Response<Integer> parseNetworkResponse(NetworkResponse response) {

                // Only a non-null 200 response is decoded; other codes skip parsing and go
                // straight to the superclass result.
                if (response != null && response.statusCode == 200) {
                    // If the charset is unsupported, the exception is swallowed and the list keeps
                    // its previous content.
                    try {
                        // The body bytes are decoded with the charset that
                        // HttpHeaderParser.parseCharset reads from the response headers.
                        String jsonString =
                                new String(response.data,
                                        HttpHeaderParser.parseCharset(response.headers));
                        Gson gson = new Gson();
                        Reader dataRequest = new StringReader(jsonString.toString());
                        responseModel = gson.fromJson(dataRequest, LoyalityDataModel.class);
                        // parseNetworkResponse runs on a Volley worker thread, so the adapter swap
                        // is posted to the main looper, where views may be touched.
                        final Handler refresh = new Handler(Looper.getMainLooper());
                        refresh.post(new Runnable() {
                            public void run() {
                                listLoyaliity.setAdapter(new LoyalityListAdapter(LoyalityProgramActivity.this, responseModel.getData(), new LoyalityListAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(LoyalityModel item) {
                                        Intent intent = new Intent(LoyalityProgramActivity.this,LoyalityPuchCards.class);
                                        intent.putExtra("loyalityInfo",item);
                                        startActivity(intent);
                                    }
                                }));
                            }
                        });
                    } catch (UnsupportedEncodingException e) {

                    }
                }
                // Whatever was parsed above, the Integer passed to the listener comes from the
                // superclass parser.
                return super.parseNetworkResponse(response);
            }
        };
        // The dialog is closed here, before the request is queued, so it is open only while the
        // request object is being built.
        pDialog.dismiss();
        AdamToolsApplication.getInstance().addToRequestQueue(requestObject);
    }


    /**
     * Installs the loyalty toolbar as the support action bar with an up arrow; if the layout has
     * no such toolbar, the action bar is left untouched.
     */
    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_loyality);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);

            final ActionBar ab = getSupportActionBar();
            ab.setTitle("Loyality");
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes this screen and returns to whatever started it.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
