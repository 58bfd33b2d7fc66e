/*
 * Shows a swipeable gallery of product images fetched from the backend, opening on the page whose
 * index arrived in the launching intent under "id". onCreate reads that index, builds a spinner
 * dialog and, when the network is up, queues a GET request. The request's parse step turns the
 * JSON body into a ProductDataModel on Volley's worker thread. It then posts to the main thread to
 * copy the items into gridList and attach an ImagePagerAdapter to the pager. The response and
 * error listeners only dismiss the dialog.
 */
package com.selravo.jallssapureveg.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.selravo.jallssapureveg.Adapter.ImagePagerAdapter;
import com.selravo.jallssapureveg.Application.AdamToolsApplication;
import com.selravo.jallssapureveg.Constant.ServerStatusRequestObject;
import com.selravo.jallssapureveg.FrameWork.Utills.ConnectivityUtils;
import com.selravo.jallssapureveg.Model.ProductDataModel;
import com.selravo.jallssapureveg.Model.ProductsModel;
import com.selravo.jallssapureveg.R;

import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class GalleryViewPagerActivity extends BaseActivity {
    private static final String TAG = "GalleryViewPagerActivity";
    /**
     * Parsed response body, written by the request's parse step off the main thread and read by
     * the runnable that step posts afterwards.
     */
    private ProductDataModel responsModel;
    private String url;
    /**
     * Page index the pager jumps to once images arrive, taken from the "id" extra.
     */
    private int position;
    private ProgressDialog pDialog;
    private ArrayList<ProductsModel> gridList;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view_pager);
        setUpToolbar();
        Intent p=getIntent();
        // getExtras() must be non-null here; if "id" is absent getInt returns 0, so the gallery
        // opens on the first page.
        position=p.getExtras().getInt("id");
        // The dialog uses the parent (hosting) activity as its context, not this activity.
        pDialog =new ProgressDialog(getParent());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setIndeterminate(true);
        pDialog.setMessage("Loading...");
        pDialog.setCanceledOnTouchOutside(false);
        callApiEvent(2);
    }

    @Override
    public void updateUi(boolean status, int action, Object serviceResponse) {

    }

    @Override
    public void onEvent(int eventType, Object eventData) {

    }

    @Override
    public void getData(int id) {

    }
    private void callApiEvent(int gallery) {
        // With no network nothing is requested and the dialog is never shown, so the pager stays
        // empty.
        if (ConnectivityUtils.isNetworkEnabled(this))
        {
            parseValue();
        }
    }
    private void parseValue() {
        // Shown before the request is queued; both listeners dismiss it, so it stays up until the
        // request succeeds or fails.
        pDialog.show();
        Log.d(TAG,"http://backend.example/api/rest/gallery");
        ServerStatusRequestObject requestObject = new ServerStatusRequestObject(Request.Method.GET, "http://backend.example/api/rest/gallery", null, null,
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
            }
        }) {
            @Override
            protected Response<Integer> parseNetworkResponse(NetworkResponse response) {
                // Only a 200 response is parsed into the pager; any other status leaves the pager
                // without an adapter.
                if (response != null && response.statusCode == 200)
                {
                    try {
                        // Decodes the body with the charset named in the response headers;
                        // HttpHeaderParser falls back to ISO-8859-1 when none is given.
                        String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        Gson gson=new Gson();
                        Reader reader=new StringReader(parsed.toString());
                        responsModel=gson.fromJson(reader, ProductDataModel.class);
                        // parseNetworkResponse runs on a Volley worker thread, so all view work is
                        // posted to the main looper.
                        Handler refresh = new Handler(Looper.getMainLooper());
                        refresh.post(new Runnable() {
                            public void run()
                            {
                                // A fresh list is built on each response, copied item by item from
                                // the model's data list.
                                gridList=new ArrayList<>();
                                for(int i=0;i<responsModel.getData().size();i++) {
                                    gridList.add(responsModel.getData().get(i));
                                }
                                // Instantiate a ViewPager and a PagerAdapter.
                                ImagePagerAdapter pageradapter=new ImagePagerAdapter(GalleryViewPagerActivity.this,gridList);
                                ViewPager viewpager=(ViewPager) findViewById(R.id.pager);
                                viewpager.setAdapter(pageradapter);
                                // Must come after setAdapter, because with no adapter there are no
                                // pages to select; an index past the last page is clamped by
                                // ViewPager to the last page.
                                viewpager.setCurrentItem(position);
                            }

                        });
                    }catch (UnsupportedEncodingException e) {}
                }
                return super.parseNetworkResponse(response);
            }
        };
        // The request goes through the application's shared request queue.
        AdamToolsApplication.getInstance().addToRequestQueue(requestObject);
    }
    private void setUpToolbar() {
        // The toolbar becomes the action bar, with a title and an up arrow, only when the layout
        // contains it.
        mToolbar = (Toolbar) findViewById(R.id.toolbar_viewPager);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar ab = getSupportActionBar();
            ab.setTitle("Gallery Slider");
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
