/*
 * Shows the customer's past orders in a list that loads ten at a time from the shop's orders
 * endpoint. onCreate wires the list's load-more callback, which advances the page counter and
 * calls async(), and async() fetches that page with the stored customer ID as the authorization
 * header. Each success parses the JSON into MainModelData, appends new orders to datumList,
 * rebuilds the adapter and scrolls to the first new row. Tapping a row opens OrderDetailActivity
 * with the whole list and the tapped position, and both Up and Back return to MainActivity.
 */
package com.selravo.jallssapureveg.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravo.jallssapureveg.Adapter.OrderListItemsAdapter;
import com.selravo.jallssapureveg.Model.orderlist.Datum;
import com.selravo.jallssapureveg.Model.orderlist.MainModelData;
import com.selravo.jallssapureveg.R;
import com.selravo.jallssapureveg.utils.LoadMoreListView;
import com.selravo.jallssapureveg.utils.SharedPrefsUtils;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderHistroryActivity extends BaseActivity {
    private Toolbar mToolbar;
    private LoadMoreListView loadMoreListView;
    private ProgressDialog pDialog;
    private MainModelData modeldata;
    private ProgressBar progressBar;
    /**
     * 1-based page number sent to the server; it is only ever incremented, so it names the page
     * the next request asks for.
     */
    private int page = 1;
    /**
     * All orders received so far, in server order; the adapter and the detail screen both read
     * this one list, and its being empty is what marks the first load.
     */
    List<Datum> datumList= new ArrayList<Datum>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);

        setUpToolbar();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        loadMoreListView = (LoadMoreListView) findViewById(R.id.orderlist);

        // The page is advanced before the request so that async() builds its URL with the new
        // number.
        loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Do the work to load more items at the end of list
                page++;
                async();
            }
        });

        // First request, for page 1.
        async();


        // The dialog is shown in each request's onStart and dismissed in both onSuccess and
        // onFailure.
        pDialog = new ProgressDialog(this);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setIndeterminate(true);
        pDialog.setMessage("Loading...");
    }
    private void async(){
        // Falls back to an empty string when no customer ID is stored, and that empty value is
        // then sent as the header.
        String CustomerID = SharedPrefsUtils.getSharedPrefString(this, "SP_CUSTOMERID", "SP_CUSTOMERID", "");

        // With page 3 this asks for the third block of ten orders.
        String url ="https://shop.example/api/rest/orders?page="+page+"&limit=10";

        Log.d("@url", "" + url);
        AsyncHttpClient client = new AsyncHttpClient();
        // 20000 ms timeout for the request; setMaxRetriesAndTimeout then allows one retry, with
        // 5000 ms as its timeout value.
        client.setTimeout(20000);
        client.setMaxRetriesAndTimeout(1, 5000);
        client.addHeader("authorization",CustomerID);
        client.addHeader("cache-control","no-cache");
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                pDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                String res = new String(response);

                pDialog.dismiss();
                Gson gson =new Gson();
                // modeldata holds only the latest page; the running total lives in datumList.
                modeldata= gson.fromJson(res,MainModelData.class);


                // An empty list means no orders are held yet, so the rows are copied and a fresh
                // adapter is attached.
                if(datumList.size() == 0) {
                    for (int i = 0; i < modeldata.getData().size(); i++) {

                        datumList.add(modeldata.getData().get(i));
                    }


                    OrderListItemsAdapter adapter = new OrderListItemsAdapter(OrderHistroryActivity.this,datumList);
                    loadMoreListView.setAdapter(adapter);

                    adapter.notifyDataSetChanged();
                } else {
                    String lastdatumListIncrimentId = datumList.get(0).getIncrementId();
                    String currentIncrimentId = modeldata.getData().get(0).getIncrementId();
                    // the same last order again means no further page was delivered
                    if(datumList.get(datumList.size() - 1).getIncrementId().equals(modeldata.getData().get(modeldata.getData().size() -1).getIncrementId())) {

                        loadMoreListView.onLoadMoreComplete();
                        int location = loadMoreListView.getFirstVisiblePosition();
                        /* get location of somePosition */
                        View someView = loadMoreListView.getChildAt(location);
                        // Example: with 20 orders held and a repeated page of 10, this puts
                        // position 20 - 10 = 10, the start of the last page, at the top.
                        loadMoreListView.setSelectionFromTop(datumList.size() -modeldata.getData().size(), 0);
                    }else {

                        // Appending in order keeps list positions matching the order of the
                        // server's pages.
                        for (int i = 0; i < modeldata.getData().size(); i++) {

                            datumList.add(modeldata.getData().get(i));
                        }


                        // A new adapter over the same list is set on each page; the
                        // setSelectionFromTop below then moves the view to the new rows.
                        OrderListItemsAdapter adapter = new OrderListItemsAdapter(OrderHistroryActivity.this,datumList);
                        loadMoreListView.setAdapter(adapter);

                        loadMoreListView
                                .setSelection(modeldata.getData().size()
                                        - modeldata.getData().size());

                        adapter.notifyDataSetChanged();


                        // The list is told this load-more round is over before it is scrolled.
                        loadMoreListView.onLoadMoreComplete();
                        int location = loadMoreListView.getFirstVisiblePosition();
                        /* get location of somePosition */
                        View someView = loadMoreListView.getChildAt(location);
                        // Example: 10 orders held, page 2 adds 10, so 20 - 10 = 10 puts the first
                        // order of the new page at the top.
                        loadMoreListView.setSelectionFromTop(datumList.size() -modeldata.getData().size(), 0);

                    }
                }
                // Set again on every success; the listener reads datumList when clicked, so it
                // passes whatever rows are held at that moment.
                loadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapter, View v, int position, long l)
                    {
                        Intent intent = new Intent(OrderHistroryActivity.this,OrderDetailActivity.class);
                        // The whole list plus the position is passed; the Serializable cast works
                        // on the list itself because datumList is an ArrayList.
                        intent.putExtra("LIST",(Serializable)datumList);
                        intent.putExtra("position",position);

                        startActivity(intent);

                    }
                });




            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // The list is also told to end its load-more round on failure, as on success.
                pDialog.dismiss();
                showToast("No Response found.please retry again.");
                loadMoreListView.onLoadMoreComplete();// called when response HTTP status is "4XX" (eg. 401, 403, 404)
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });
    }

    /**
     * Empty BaseActivity hooks; this screen makes its request with loopj callbacks instead.
     */
    @Override
    public void updateUi(boolean status, int action, Object serviceResponse) {

    }

    @Override
    public void onEvent(int eventId, Object data) {

    }

    @Override
    public void getData(int actionID) {
    }

    /**
     * Installs the layout's toolbar as the action bar with a title and an Up arrow; skipped if
     * toolbar_history is absent.
     */
    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_history);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("Order History");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // CLEAR_TOP removes any activities above an existing MainActivity in the task, and
                // finish() then closes this screen.
                Intent intent = new Intent(OrderHistroryActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onBackPressed() {
        // super runs first, then MainActivity is started with the same CLEAR_TOP return that Up
        // uses.
        super.onBackPressed();
        Intent intent = new Intent(OrderHistroryActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }
}
