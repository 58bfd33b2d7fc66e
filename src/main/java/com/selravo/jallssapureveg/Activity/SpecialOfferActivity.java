/*
 * Shows special-offer products in a pull-to-refresh list inside a tab group. Each onResume and
 * each swipe start a new GetSpecialList task, which fetches the feed with HttpURLConnection,
 * parses it with Gson in onPostExecute and sets a new SpecialEventAdapter. A second, Volley-based
 * path (callApiEvent to getData to updateUi, action 9) fills the same listItems, responsModel and
 * adapter in the same way. Tapping a row pushes ProductDesActivity into the parent
 * TabGroupActivity, the toolbar badge shows the SQLite cart count, and Home or Back set
 * PRODUCT_FLAG and start MainActivity.
 */
package com.selravo.jallssapureveg.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selravo.jallssapureveg.Adapter.SpecialEventAdapter;
import com.selravo.jallssapureveg.Constant.TabGroupActivity;
import com.selravo.jallssapureveg.Database.DBHELPER;
import com.selravo.jallssapureveg.FrameWork.Utills.ConnectivityUtils;
import com.selravo.jallssapureveg.utils.StringUtils;
import com.selravo.jallssapureveg.FrameWork.Volley.GsonObjectRequest;
import com.selravo.jallssapureveg.FrameWork.Volley.RequestManager;
import com.selravo.jallssapureveg.Listener.VolleyErrorListener;
import com.selravo.jallssapureveg.Model.BaseResponseModel;
import com.selravo.jallssapureveg.Model.EventsDataModel;
import com.selravo.jallssapureveg.Model.SpecialItemDataModel;
import com.selravo.jallssapureveg.Model.SpecialItemModel;
import com.selravo.jallssapureveg.R;
import com.selravo.jallssapureveg.utils.SharedPrefsUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class SpecialOfferActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Log tag for the click and updateUi messages; the fetch task logs its body under its own
     * "CatalogClient" tag.
     */
    private static final String TAG = "SpecialOfferActivity";
    /**
     * Cart database helper, created anew on every Update_cart_counter call.
     */
    DBHELPER DBHELPER_OBJ;

    private ProgressDialog pDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView  listSpecial;

    private EventsDataModel response;
    /**
     * Last parsed feed, written by both onPostExecute and updateUi; only its data list is read.
     */
    private SpecialItemDataModel responsModel;
    /**
     * Rows the adapter shows; onItemClick indexes into it, so both load paths replace it together
     * with the adapter.
     */
    private ArrayList<SpecialItemModel> listItems;
    private SpecialEventAdapter eventAdapter;
    /**
     * Feed URL, reassigned before every request by onRefresh, onResume and getData.
     */
    private String url ;
    private Toolbar mToolbar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setUpToolbar and the findViewById calls below look up its
        // views.
        setContentView(R.layout.activity_special_offer);

        setUpToolbar();

        listSpecial= (ListView) findViewById(R.id.list_special);


        listSpecial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item clicks read positions from listItems, the list the adapter shows.
                Log.d(TAG, "productid ID " + listItems.get(position).getEntity_id());


                // Rows with a null or empty entity id ignore the tap; otherwise the id goes in as
                // "categoryID" and the screen is pushed under "Products", which needs this
                // activity to be hosted by a TabGroupActivity or the cast fails.
                if(!StringUtils.isNullOrEmpty(listItems.get(position).getEntity_id())){

                    Intent intent = new Intent(getParent(), ProductDesActivity.class);
                    intent.putExtra("categoryID", listItems.get(position).getEntity_id());
                    ((TabGroupActivity)getParent()).startChildActivity("Products", intent);
                }
            }
        });
        // Dialog
        pDialog = new ProgressDialog(getParent());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setIndeterminate(true);
        pDialog.setMessage("Loading...");
        pDialog.setCanceledOnTouchOutside(false);
// SwipeRefreshLayout
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_speial);
        // Swipe gestures call onRefresh on this activity.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        // The badge is filled once here, reading counter_cart_special from the layout set above.
        Update_cart_counter();

    }

    @Override
    public void onRefresh() {

        // A new task is created each time because an AsyncTask instance can be executed only once.
        url = "http://api.example/api/rest/products?special=1";
        new SpecialOfferActivity.GetSpecialList().execute(url);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting to the layout defers setRefreshing(true) until the view is attached, so the
        // spinner shows while the task loads; onPostExecute turns it off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                url = "http://api.example/api/rest/products?special=1";
                new SpecialOfferActivity.GetSpecialList().execute(url);
            }
        });
    }


    /**
     * Background fetch-and-parse task; it carries the body from doInBackground to onPostExecute in
     * server_response rather than through the return value.
     */
    public class GetSpecialList extends AsyncTask<String,Void,String>{

        /**
         * Belongs to one task instance, so each refresh starts with null and cannot reuse an
         * earlier run's body.
         */
        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            URL url;
            try {

                url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.addRequestProperty("Authorization","1");

                // Any status other than 200 leaves the body unread and server_response null.
                if(urlConnection.getResponseCode() == 200){
                    server_response = readStream(urlConnection.getInputStream());

                    Log.d("CatalogClient", server_response);
                }
                urlConnection.disconnect();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Gson gson = new Gson();

            // Parses the field set by doInBackground, not the argument s, which is always null. If
            // the request failed or returned a non-200 status, server_response stays null and
            // fromJson returns null, so the list keeps its old adapter; so does a body that is not
            // valid JSON.
            try {
                responsModel = gson.fromJson(server_response, SpecialItemDataModel.class);
            } catch (JsonSyntaxException e) {
                responsModel = null;
            }
            // An empty data list also keeps the current adapter, so a refresh that returns no
            // items leaves the previous rows on screen.
            if(responsModel != null && responsModel.getData().size()>0) {

                listItems = new ArrayList<SpecialItemModel>();

                // Copies items in feed order, e.g. three feed items become rows 0 to 2, the
                // positions onItemClick later reads.
                for (int i = 0; i < responsModel.getData().size(); i++) {
                    listItems.add(responsModel.getData().get(i));
                }
                eventAdapter = new SpecialEventAdapter(SpecialOfferActivity.this, listItems);
                listSpecial.setAdapter(eventAdapter);
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Joins the lines without separators, so a body of the two lines {"data": and []} becomes
     * {"data":[]}, which still parses as JSON; the reader uses the platform default charset. On a
     * read error it returns what was read so far, and closing the BufferedReader in finally also
     * closes the stream.
     */
    private String readStream(InputStream is) {
        StringBuffer response=new StringBuffer();
        BufferedReader reader=null;
        try {

            reader = new BufferedReader(new InputStreamReader(is));

            String line;
            while((line=reader.readLine())!=null){

                response.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response.toString();
    }

    /* Cart Count*/
    public void Update_cart_counter(){



        /* Creating For SQLite*/
        DBHELPER_OBJ = new DBHELPER(this);

        TextView counter= (TextView) findViewById(R.id.counter_cart_special);
        // The count is joined to an empty string because TextView.setText(int) would treat a bare
        // int as a string resource id.
        counter.setText(""+DBHELPER_OBJ.Cart_Item_Counter());
    }

    /* Tool Bar */
    private void setUpToolbar(){
        mToolbar = (Toolbar) findViewById(R.id.toolbar_special);
        // The action bar and the cart click handler are set up only when this layout has
        // toolbar_special.
        if (mToolbar != null) {

            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("Specials");

            // Turns on the Home arrow, whose taps reach onOptionsItemSelected as
            // android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);

            RelativeLayout cartview = (RelativeLayout)findViewById(R.id.addcart_special);
            cartview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the cart screen from this activity directly, not through the tab
                    // group.
                    Intent i = new Intent(SpecialOfferActivity.this, CartSummaryActivity.class);
                    startActivity(i);
                }
            });

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:

                //Call Main Activity
                Intent i= new Intent(getParent(),MainActivity.class);
                // Same PRODUCT_FLAG value as onBackPressed stores, so both exits leave
                // MainActivity with the flag set to "1".
                SharedPrefsUtils.setSharedPrefString(SpecialOfferActivity.this, "PRODUCT_FLAG","PRODUCT_FLAG","1");
                startActivity(i);
                overridePendingTransition(R.anim.vk_slide_enter, R.anim.vk_slide_exit);
                // Returning true marks the Home tap as handled, so super is not called for it.
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Volley alternative to GetSpecialList: with a network it shows the spinner and calls
     * getData(action); without one it only shows a toast and leaves the list unchanged.
     */
    private void callApiEvent(int action)
    {
        if(ConnectivityUtils.isNetworkEnabled(SpecialOfferActivity.this)){
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
            getData(action);
        } else{
            showToast("No Network Connected !");
        }
    }

    /**
     * Handles every Volley outcome from getData: it always stops the spinner, turns a String
     * failure into a toast, shows an unknown-error toast for any other non-SpecialItemDataModel,
     * and otherwise loads the list for action 9.
     */
    @Override
    public void updateUi(boolean status, int action, Object serviceResponse) {
        Log.d(TAG, "@Awd::Events : " + action + " serviceResponse: " + serviceResponse);
        swipeRefreshLayout.setRefreshing(false);
        // Error text is matched by substring against string resources, so any message containing
        // the timeout text is reported as a timeout.
        if (!status && serviceResponse instanceof String) {
            if (((String) serviceResponse).contains(getResources()
                    .getString(R.string.timeouterror))) {
                showToast(String.format(getString(R.string.request_fail),
                        getResources()
                                .getString(R.string.timeout)));
            } else if (((String) serviceResponse)
                    .contains(getResources()
                            .getString(R.string.no_connection_error))) {
                showToast(getString(R.string.error_internet));
            } else {
                showToast(String.format(getString(R.string.request_fail),
                        serviceResponse));
            }

        } else if (!(serviceResponse instanceof SpecialItemDataModel)) {
            // Any non-String failure and any success whose response is not a SpecialItemDataModel
            // end here, including a null response.
            showToast(getString(R.string.error_unknown));

        } else if (serviceResponse instanceof SpecialItemDataModel || serviceResponse instanceof BaseResponseModel) {

            // Reached only with a SpecialItemDataModel; if it is also a BaseResponseModel with
            // isSucess() false, its message is shown and the list is still loaded below.
            if( serviceResponse instanceof BaseResponseModel ) {
                if( !((BaseResponseModel)serviceResponse).isSucess() )
                    showToast( ((BaseResponseModel)serviceResponse).getMessage());
            }

            // Action 9 is the feed requested by getData; it fills listItems and the adapter as
            // onPostExecute does, and an empty data list keeps the old rows.
            switch (action) {
                case 9:
                    responsModel = (SpecialItemDataModel) serviceResponse;

                        if(responsModel.getData().size()>0) {

                            listItems = new ArrayList<SpecialItemModel>();

                            for (int i = 0; i < responsModel.getData().size(); i++) {
                                listItems.add(responsModel.getData().get(i));
                            }
                            eventAdapter = new SpecialEventAdapter(SpecialOfferActivity.this, listItems);
                            listSpecial.setAdapter(eventAdapter);
                        }
                    break;
                default:
                    break;

            }

        }
    }

    /**
     * Empty body, so events sent to this activity are dropped.
     */
    @Override
    public void onEvent(int eventId, Object data) {

    }

    /**
     * Only action 9 queues a request: a GsonObjectRequest that parses the feed into
     * SpecialItemDataModel, sends successes through deliverResponse to updateUi(true, 9, response)
     * and failures to a VolleyErrorListener with the same id. Other ids do nothing.
     */
    @Override
    public void getData(final int actionID) {
        switch (actionID) {
            case 9:
                    url = "http://api.example/api/rest/products?special=1";
                    Log.d(TAG, "@Dns::Resend URL : " + url);
                    RequestManager.addRequest(new GsonObjectRequest<SpecialItemDataModel>(
                            url, null, SpecialItemDataModel.class,
                            new VolleyErrorListener(this, actionID)) {

                        @Override
                        protected void deliverResponse(SpecialItemDataModel response) {
                            updateUi(true, actionID, response);
                        }
                    });

                break;
            default:
                break;

        }
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed runs first, then the same flag, MainActivity start and slide
        // transition follow as for the Home arrow.
        super.onBackPressed();
        SharedPrefsUtils.setSharedPrefString(SpecialOfferActivity.this, "PRODUCT_FLAG","PRODUCT_FLAG","1");
        Intent i= new Intent(getParent(),MainActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.vk_slide_enter, R.anim.vk_slide_exit);
    }
}
