/*
 * Shows the shop's about text, fetched from the mobile info endpoint each time the screen resumes.
 * onResume passes action id 8 to callApiEvent, which checks connectivity, shows a spinner and
 * calls getData. getData queues a Gson request whose success callback feeds updateUi with the same
 * id. updateUi then dismisses the spinner, turns failures into toasts and fills the details view.
 * The dialog is created in onCreate, so it exists before the first onResume uses it.
 */
package com.selravo.jallssapureveg.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selravo.jallssapureveg.FrameWork.Utills.ConnectivityUtils;
import com.selravo.jallssapureveg.FrameWork.Volley.GsonObjectRequest;
import com.selravo.jallssapureveg.FrameWork.Volley.RequestManager;
import com.selravo.jallssapureveg.Listener.VolleyErrorListener;
import com.selravo.jallssapureveg.Model.BaseResponseModel;
import com.selravo.jallssapureveg.Model.HomeDataModel;
import com.selravo.jallssapureveg.R;

public class AboutUsActivity extends BaseActivity {

    private Toolbar mToolbar;
    private TextView tvHeader, tvDetails;
    private HomeDataModel responsModel;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setUpToolbar();
        initializeView();
        // The dialog is attached to the activity returned by getParent(), because this screen is
        // started as a child of a tab group.
        pDialog = new ProgressDialog(getParent());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setIndeterminate(true);
        pDialog.setMessage("Loading...");
        pDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so the text is reloaded each time the screen
        // returns to the front; 8 is the action id matched in both getData and updateUi.
        callApiEvent(8);
    }

    private void callApiEvent(int action) {
        if (ConnectivityUtils.isNetworkEnabled(AboutUsActivity.this)) {
            pDialog.show();
            getData(action);
        } else {
            showToast("Network Not Connected !");
        }
    }

    private void initializeView() {
        tvHeader = (TextView) findViewById(R.id.tv_header_abtus);
        tvDetails = (TextView) findViewById(R.id.tv_details_abtus);
    }

    @Override
    public void onEvent(int eventId, Object eventData) {

    }

    @Override
    public void updateUi(boolean status, int action, Object serviceResponse) {

        Log.d("sdf", "@Awd::Events : " + action + " serviceResponse: " + serviceResponse);
        // Dismissed before any branching, so the spinner closes on every outcome.
        pDialog.dismiss();

        // Failures arrive as a String and are matched by substring against resource texts. A
        // timeout becomes request_fail formatted with the timeout text, a no-connection error
        // becomes the internet error, and anything else is shown raw inside request_fail.
        if (!status && serviceResponse instanceof String) {
            if (((String) serviceResponse).contains(getResources().getString(R.string.timeouterror))) {
                showToast(String.format(getString(R.string.request_fail), getResources().getString(R.string.timeout)));
            } else if (((String) serviceResponse).contains(getResources().getString(R.string.no_connection_error))) {
                showToast(getString(R.string.error_internet));
            } else {
                showToast(String.format(getString(R.string.request_fail), serviceResponse));
            }
        } else if (!(serviceResponse instanceof HomeDataModel)) {
            showToast(getString(R.string.error_unknown));
        } else if (!(serviceResponse instanceof HomeDataModel) && !(serviceResponse instanceof BaseResponseModel)) {
            showToast(getString(R.string.error_unknown));
        } else {
            if (serviceResponse instanceof BaseResponseModel && !((BaseResponseModel) serviceResponse).isSucess()) {
                showToast(((BaseResponseModel) serviceResponse).getMessage());
            }

            switch (action) {
                case 8:
                    responsModel = (HomeDataModel) serviceResponse;
                    // Only the first data entry is used; an empty list leaves the header and
                    // details as they were.
                    if (responsModel.getData().size() > 0) {
                        tvHeader.setVisibility(View.GONE);
                        // about_detail holds HTML, so it goes through Html.fromHtml rather than
                        // being set as plain text; the separate header view is hidden once content
                        // exists.
                        tvDetails.setText(Html.fromHtml(responsModel.getData().get(0).getAbout_detail()));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void getData(int actionID) {
        switch (actionID) {
            case 8:
                String url = "http://shop.example/api/rest/mobileinfo";
                Log.d("Menu Activity", "@Dns::Resend URL : " + url);
                // Success goes through the overridden deliverResponse straight to updateUi with
                // status true; errors go to VolleyErrorListener, which is given this activity and
                // the same action id.
                RequestManager.addRequest(new GsonObjectRequest<HomeDataModel>(url, null, HomeDataModel.class, new VolleyErrorListener(AboutUsActivity.this, actionID)) {
                    @Override
                    protected void deliverResponse(HomeDataModel response) {
                        AboutUsActivity.this.updateUi(true, actionID, response);
                    }
                });
                break;
        }
    }

    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_aboutus);
        // The action bar is configured only when the layout provides the toolbar.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("About Us");

            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Sets the slide animations for the transition that finish() starts; Up closes
                // this screen rather than navigating to a declared parent.
                overridePendingTransition(R.anim.vk_slide_enter, R.anim.vk_slide_exit);
                finish();

                return true;


        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed so the animations cover the closing transition.
        overridePendingTransition(R.anim.vk_slide_enter, R.anim.vk_slide_exit);
    }
}
