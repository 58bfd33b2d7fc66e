/*
 * Shows reviews and testimonials from the shop's testimonial endpoint in a vertical RecyclerView,
 * reloading each time the screen resumes. callApiEvent(3) checks connectivity, shows the progress
 * dialog and calls getData(3), whose Volley request, parsed with Gson, hands its
 * TestiomonialDataModel to updateUi. updateUi dismisses the dialog, reports errors as toasts, and
 * on success sets a new ReviewListAdapter. A toolbar icon opens AddReviewActivity through the
 * parent TabGroupActivity, so returning from it resumes this screen and fetches the list again.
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
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.selravo.jallssapureveg.Adapter.ReviewListAdapter;
import com.selravo.jallssapureveg.Constant.TabGroupActivity;
import com.selravo.jallssapureveg.FrameWork.Utills.ConnectivityUtils;
import com.selravo.jallssapureveg.FrameWork.Volley.GsonObjectRequest;
import com.selravo.jallssapureveg.FrameWork.Volley.RequestManager;
import com.selravo.jallssapureveg.Listener.VolleyErrorListener;
import com.selravo.jallssapureveg.Model.BaseResponseModel;
import com.selravo.jallssapureveg.Model.TestiomonialDataModel;
import com.selravo.jallssapureveg.R;

public class ReviewAndTestimonialActivity extends BaseActivity {

    private ProgressDialog pDialog;
    /**
     * Latest parsed testimonials, replaced on each reload.
     */
    private TestiomonialDataModel response;
    private String url;
    private RecyclerView listReview;
    private ReviewListAdapter adapter;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_and_testimonial);

        listReview = (RecyclerView) findViewById(R.id.list_review);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        listReview.setLayoutManager(llm);

        // Built on getParent() as its context; no title and not cancelled by an outside touch, so
        // it stays up until updateUi dismisses it.
        pDialog = new ProgressDialog(getParent());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setIndeterminate(true);
        pDialog.setMessage("Loading...");
        pDialog.setCanceledOnTouchOutside(false);

        setUpToolbar();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means the list is fetched on first display and
        // again after any return, such as from AddReviewActivity.
        callApiEvent(3);
    }


    /**
     * When offline, only a toast appears: no dialog and no request.
     */
    private void callApiEvent(int action) {
        if (ConnectivityUtils.isNetworkEnabled(ReviewAndTestimonialActivity.this)) {
            pDialog.show();
            getData(action);

        } else {
            showToast("Network Not Connected !");
        }
    }

    /**
     * Dismisses the dialog first on every path; a failed String result is matched by substring
     * against the timeout and no-connection resources, and any other object that is not the
     * testimonial model gives the generic error.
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
        } else if (!(serviceResponse instanceof TestiomonialDataModel)) {
            showToast(getString(R.string.error_unknown));
        } else if ((serviceResponse instanceof TestiomonialDataModel || serviceResponse instanceof BaseResponseModel)) {
            // A BaseResponseModel with its failure flag shows its message, but the adapter is
            // still set.
            if ((serviceResponse instanceof BaseResponseModel) && !(((BaseResponseModel) serviceResponse).isSucess())) {
                showToast(((BaseResponseModel) serviceResponse).getMessage());
            }
            switch (action) {
                case 3:
                    response = (TestiomonialDataModel) serviceResponse;
                    // A fresh adapter on each reload replaces the old rows instead of adding to
                    // them.
                    adapter = new ReviewListAdapter(this, response.getData());
                    listReview.setAdapter(adapter);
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
     * Maps an action id to a request; any id other than 3 queues nothing.
     */
    @Override
    public void getData(final int actionID) {
        switch (actionID) {
            case 3:
                url = "http://shop.example/api/rest/adam_testimonials";
                Log.d("Menu Activity", "@Dns::Resend URL : " + url);
                // Errors go to a VolleyErrorListener with the same action id; the overridden
                // deliverResponse sends successes to updateUi with status true.
                RequestManager.addRequest(new GsonObjectRequest<TestiomonialDataModel>(url, null, TestiomonialDataModel.class, new VolleyErrorListener(this, actionID)) {

                    @Override
                    protected void deliverResponse(TestiomonialDataModel response) {
                        updateUi(true, actionID, response);
                    }
                });
                break;


            default:
                break;

        }
    }
    /**
     * Sets toolbar_review as the action bar with a title and an Up arrow, then wires the
     * add-review icon inside it.
     */
    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_review);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("Reviews & Testimonials");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The add-review icon is looked up inside the toolbar rather than in the activity layout.
        ImageView imageButton = (ImageView)mToolbar.findViewById(R.id.iv_addReview);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the parent activity as the Intent context and starts the child under the
                // key "AddReviewActivity"; the cast below requires the parent to be a
                // TabGroupActivity, or it throws ClassCastException.
                Intent intent = new Intent(ReviewAndTestimonialActivity.this.getParent(), AddReviewActivity.class);
                ((TabGroupActivity) ReviewAndTestimonialActivity.this.getParent()).startChildActivity("AddReviewActivity", intent);

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up only finishes this screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
