/*
 * Loads the gallery list from the server and shows it in a grid whose items open a pager view.
 * onCreate sets up the toolbar and grid and builds the progress dialog, then calls
 * callApiEvent(2), which checks connectivity, shows the dialog and runs getData. getData queues a
 * GalleryDataModel request whose parsed reply reaches updateUi with action 2; there the dialog is
 * dismissed and the items are copied into a new GalleryAdapter. Item clicks go through the parent
 * TabGroupActivity, so the pager opens as a child screen.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selravo.jallssapureveg.Adapter.GalleryAdapter;
import com.selravo.jallssapureveg.Constant.TabGroupActivity;
import com.selravo.jallssapureveg.FrameWork.Utills.ConnectivityUtils;
import com.selravo.jallssapureveg.FrameWork.Volley.GsonObjectRequest;
import com.selravo.jallssapureveg.FrameWork.Volley.RequestManager;
import com.selravo.jallssapureveg.Listener.VolleyErrorListener;
import com.selravo.jallssapureveg.Model.BaseResponseModel;
import com.selravo.jallssapureveg.Model.GalleryDataModel;
import com.selravo.jallssapureveg.Model.GalleryModel;
import com.selravo.jallssapureveg.R;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity {

   private static final String TAG = "GalleryActivity";
   /**
    * Rebuilt on each non-empty load and handed to the adapter; it stays null until the first such
    * reply.
    */
   private ArrayList<GalleryModel> gridList;
   private ArrayList<String> gridImage;
   private GridView gridProduct;
   private GalleryAdapter adapter;
   private Toolbar mToolbar;
   private ProgressDialog pDialog;
   private GalleryDataModel responsModel;
   private String url;

   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
       setUpToolbar();
       initializeView();

       // The dialog uses the parent's context, matching the item click's cast to TabGroupActivity,
       // so this activity runs embedded in that host.
       pDialog = new ProgressDialog(getParent());
       pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
       pDialog.setIndeterminate(true);
       pDialog.setMessage("Loading...");
       pDialog.setCanceledOnTouchOutside(false);

       // 2 is the gallery action ID; getData and updateUi switch on the same value.
       callApiEvent(2);
    }

   /**
    * With no connection only a toast is shown, so the dialog never appears and no request is made.
    */
   private void callApiEvent(int gallery) {

      if (ConnectivityUtils.isNetworkEnabled(this)) {
         pDialog.show();
         getData(gallery);

      } else {
         showToast("No Network Connected !");
      }
   }
   @Override
   public void updateUi(boolean status, int action, Object serviceResponse) {
      Log.d("sdf","@Awd::Events : " + action  + " serviceResponse: " + serviceResponse);
      pDialog.dismiss();
      if (!status && serviceResponse instanceof String) {
         if (((String) serviceResponse).contains(getResources().getString(R.string.timeouterror))) {
            showToast(String.format(getString(R.string.request_fail), getResources().getString(R.string.timeout)));
         } else if (((String) serviceResponse).contains(getResources().getString(R.string.no_connection_error))) {
            showToast(getString(R.string.error_internet));
         } else {
             showToast(String.format(getString(R.string.request_fail), serviceResponse));
         }
      } else if (!(serviceResponse instanceof GalleryDataModel)) {
         showToast(getString(R.string.error_unknown));
      } else if (!(serviceResponse instanceof GalleryDataModel) && !(serviceResponse instanceof BaseResponseModel)) {
         showToast(getString(R.string.error_unknown));
      } else {
         if ((serviceResponse instanceof BaseResponseModel)
                 && !((BaseResponseModel) serviceResponse)
                 .isSucess()) {
            showToast(((BaseResponseModel) serviceResponse)
                    .getMessage());
         }
         switch (action)
         {
            case 2 :
               responsModel = (GalleryDataModel)serviceResponse;
               Log.d("Gallery Activit","@Awd::Success : "+responsModel.getData().size());
               // An empty list leaves the grid and any earlier adapter unchanged.
               if (responsModel.getData().size() > 0) {
                  gridList = new ArrayList<>();
                  for (int i = 0 ; i <responsModel.getData().size() ; i++)
                  {
                     gridList.add(responsModel.getData().get(i));

                  }
                  // Each load creates a new adapter over the fresh list instead of updating the
                  // old one.
                  adapter = new GalleryAdapter(this, gridList);
                  gridProduct.setAdapter(adapter);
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
         case 2 :

           url = "http://api.vegshop.example/api/rest/gallery";
            Log.d("Menu Activity","@Dns::Resend URL : "+url);

            GsonObjectRequest<GalleryDataModel> galleryRequest = new GsonObjectRequest<GalleryDataModel>(url, null, GalleryDataModel.class, new VolleyErrorListener(this, actionID)) {
               @Override
               protected void deliverResponse(GalleryDataModel response) {
                  updateUi(true, actionID, response);
               }
            };
            RequestManager.addRequest(galleryRequest);

            break;
      }
   }

    private void initializeView() {
        gridProduct = (GridView) findViewById(R.id.grid_gallery);


        gridProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Passes the clicked grid position as "id". startChildActivity on the parent opens
                // the pager inside the tab host under the key "grid_des", so the parent must be a
                // TabGroupActivity.
                Intent i = new Intent(getApplicationContext(), GalleryViewPagerActivity.class);
                i.putExtra("id", position);
                ((TabGroupActivity) getParent()).startChildActivity("grid_des", i);
               }
              });

    }

    private void setUpToolbar()
    {
       mToolbar = (Toolbar) findViewById(R.id.toolbar_gallery);

        if (mToolbar != null)
        {
            setSupportActionBar(mToolbar);
            final ActionBar ab = getSupportActionBar();
            ab.setTitle("Gallery");
            ab.setDisplayHomeAsUpEnabled(true);

        }
    }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case android.R.id.home:
            // The up arrow simply finishes; unlike the feedback screen, no transition animation is
            // set.
            finish();
            return true;


         default:
            return super.onOptionsItemSelected(item);
      }
   }
}
