/*
 * Lists push notifications from the shop's notification endpoint in a vertical RecyclerView.
 * onCreate builds the list and the progress dialog, then callApiEvent(5) checks connectivity,
 * shows the dialog and calls getData(5), which queues a Volley request parsed with Gson. The
 * parsed model comes back through deliverResponse into updateUi, which dismisses the dialog, turns
 * failures into toasts, and on success sets an adapter whose item clicks open
 * NotificationDetailsActivity with the tapped notification. Action id 5 is the key shared by
 * getData and updateUi, so changing it in one place means changing it in both.
 */
package com.selravo.jallssapureveg.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;

import com.selravo.jallssapureveg.Adapter.PushNotificationAdapter;
import com.selravo.jallssapureveg.FrameWork.Utills.ConnectivityUtils;
import com.selravo.jallssapureveg.FrameWork.Volley.GsonObjectRequest;
import com.selravo.jallssapureveg.FrameWork.Volley.RequestManager;
import com.selravo.jallssapureveg.Listener.VolleyErrorListener;
import com.selravo.jallssapureveg.Model.BaseResponseModel;
import com.selravo.jallssapureveg.Model.PushNotificationDataModel;
import com.selravo.jallssapureveg.Model.PushNotificationModel;
import com.selravo.jallssapureveg.R;

public class PusthNotificationActivity extends BaseActivity {
    private Toolbar mToolbar;
    private ProgressDialog pDialog;
    /**
     * Latest parsed response, whose data list feeds the adapter.
     */
    private PushNotificationDataModel response;
    private String url;
    private RecyclerView listNotify;
    private PushNotificationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pusth_notification);
        setUpToolbar();

        listNotify = (RecyclerView) findViewById(R.id.list_notification);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        listNotify.setLayoutManager(llm);

        // Built on getParent() as its context; no title and no dismissal by an outside touch, so
        // the spinner stays until updateUi dismisses it.
        pDialog = new ProgressDialog(getParent());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setIndeterminate(true);
        pDialog.setMessage("Loading...");
        pDialog.setCanceledOnTouchOutside(false);
        // The request runs once, on create; coming back to this screen does not reload it.
        callApiEvent(5);
    }

    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_push);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("Notifications");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * When offline, only a toast appears: no dialog and no request.
     */
    private void callApiEvent(int action) {
        if (ConnectivityUtils.isNetworkEnabled(PusthNotificationActivity.this)) {
            // Shown before the request is queued, so it is already visible by the time updateUi
            // dismisses it.
            pDialog.show();
            getData(action);
        } else {
            showToast("No Network Connected !");
        }
    }

    /**
     * Receives status true from deliverResponse and dismisses the dialog first on every path. A
     * failed call carrying a String is matched by substring against the timeout and no-connection
     * resources, else the text is formatted into request_fail; any other object that is not the
     * notification model gives the generic error.
     */
    @Override
    public void updateUi(boolean status, int action, Object serviceResponse) {
        Log.d("sdf", "@Awd::Events : " + action + " serviceResponse: " + serviceResponse);
        pDialog.dismiss();
        if (!status && serviceResponse instanceof String) {
            if (((String) serviceResponse).contains(getResources().getString(R.string.timeouterror))) {
                showToast(String.format(getString(R.string.request_fail), getResources().getString(R.string.timeout)));
            } else if (((String) serviceResponse).contains(getResources().getString(R.string.no_connection_error))) {
                showToast(getString(R.string.error_internet));
            } else {
                showToast(String.format(getString(R.string.request_fail), serviceResponse));
            }
        } else if (!(serviceResponse instanceof PushNotificationDataModel)) {
            showToast(getString(R.string.error_unknown));
        } else if ((serviceResponse instanceof PushNotificationDataModel || serviceResponse instanceof BaseResponseModel)) {
            // A BaseResponseModel with its failure flag shows its message, but the list below is
            // still built.
            if ((serviceResponse instanceof BaseResponseModel) && !(((BaseResponseModel) serviceResponse).isSucess())) {
                showToast(((BaseResponseModel) serviceResponse).getMessage());
            }
            switch (action) {
                case 5:
                    response = (PushNotificationDataModel) serviceResponse;
                    Log.d("Special Offer Activity", "@Awd::Success : "+response.getData().size());
                    // Each success replaces the adapter; the click callback passes the tapped
                    // PushNotificationModel to the detail screen as an extra.
                    listNotify.setAdapter(new PushNotificationAdapter(this, response.getData(), new PushNotificationAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(PushNotificationModel item) {
                            Intent intent = new Intent(PusthNotificationActivity.this, NotificationDetailsActivity.class);
                            intent.putExtra("pushNotificationInfo", item);
                            startActivity(intent);
                        }
                    }));
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onEvent(int eventId, Object data) {

    }

    /**
     * Maps an action id to a request; any id other than 5 queues nothing.
     */
    @Override
    public void getData(final int actionID) {
        switch (actionID) {
            case 5:
                url = "http://shop.example/api/rest/notification";
                Log.d("Menu Activity", "@Dns::Resend URL : " + url);
                // Errors go to a VolleyErrorListener built with the same action id; successes go
                // through the overridden deliverResponse.
                RequestManager.addRequest(new GsonObjectRequest<PushNotificationDataModel>(url, null, PushNotificationDataModel.class, new VolleyErrorListener(this, actionID)) {

                    @Override
                    protected void deliverResponse(PushNotificationDataModel response) {
                        // Status true marks a parsed success for updateUi.
                        updateUi(true, actionID, response);
                    }
                });
                break;


            default:
                break;

        }
    }
}
