/*
 * Shows one location's contact card: address, phone, fax, email, website, daily opening hours and
 * social links, all read from a LocationModel passed in the intent. onCreate binds the views,
 * fills them, and caches the link strings in fields. onClick then turns taps into a map screen,
 * dialer, email chooser or browser intent, with toasts when a value is missing or is not a web
 * URL. The up arrow either starts MainActivity or hands the back press to the hosting tab group,
 * chosen by the "flag" extra.
 */
package com.selravo.jallssapureveg.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.jallssapureveg.Constant.TabGroupActivity;
import com.selravo.jallssapureveg.utils.StringUtils;
import com.selravo.jallssapureveg.Model.LocationModel;
import com.selravo.jallssapureveg.R;

/**
 * The activity is its own click listener, so every tappable view registers this and onClick tells
 * them apart by view id.
 */
public class LocationDetailActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "LocationDetailActivity";
    private LocationModel locationModel;
    private TextView tvLocName,tvGetDirection,tvPhon,tvEmail,tvWeb,tvAddress,tvFax;
    private ImageView iv_fb,iv_google,iv_twitter,iv_pintrest,iv_youtube,iv_instagram,iv_linkedIn,iv_website;
    private TextView tvMon,tvTue,tvWed,tvThu,tvFri,tvSat,tvSun;
    private String url_fb,url_google,url_twitter,url_pintrest,url_youtube,url_instagram,url_linkedIn,url_website;
    private Toolbar mToolbar;
    /**
     * A value of 1 sends up navigation to MainActivity; any other value, including the default 0
     * when the extra is absent, hands it to the parent tab group.
     */
    int flag=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_detail);
        Bundle bundle=getIntent().getExtras();
        // The intent is expected to carry a LocationModel under "loc_detail", because the setText
        // calls below read it unconditionally.
        if(bundle!=null) {
            locationModel=(LocationModel) bundle.getSerializable("loc_detail");
            flag=bundle.getInt("flag");
        }
        // Runs after setContentView so the toolbar can be found in the inflated layout.
        setUpToolbar();
        tvLocName=(TextView) findViewById(R.id.tv_locName);
        tvGetDirection=(TextView) findViewById(R.id.tv_get_directionn);
        // Only the direction, phone, email and website text views take taps; the address, fax and
        // hours views are display-only.
        tvGetDirection.setOnClickListener(this);
        tvAddress=(TextView) findViewById(R.id.tv_address);
        tvPhon=(TextView) findViewById(R.id.tv_loc_phone);
        tvPhon.setOnClickListener(this);
        tvFax=(TextView) findViewById(R.id.tvloc_fax);
        tvEmail=(TextView) findViewById(R.id.tv_loc_email);
        tvEmail.setOnClickListener(this);
        tvWeb=(TextView) findViewById(R.id.tv_loc_web_site);
        tvWeb.setOnClickListener(this);
        tvMon=(TextView) findViewById(R.id.tv_mon_of_operation);
        tvTue=(TextView) findViewById(R.id.tv_tue_hour);
        tvWed=(TextView) findViewById(R.id.tv_wed_hour);
        tvThu=(TextView) findViewById(R.id.tv_thu_hour);
        tvFri=(TextView) findViewById(R.id.tv_fri_hour);
        tvSat=(TextView) findViewById(R.id.tv_sat_hour);
        tvSun=(TextView) findViewById(R.id.tv_sun_hour);

        //IMAGE VIWE
        iv_fb=(ImageView) findViewById(R.id.iv_facebook);iv_fb.setOnClickListener(this);
        iv_google=(ImageView) findViewById(R.id.iv_google_plus);iv_google.setOnClickListener(this);
        iv_twitter=(ImageView) findViewById(R.id.iv_twitter);iv_twitter.setOnClickListener(this);
        iv_pintrest=(ImageView) findViewById(R.id.iv_pinterest);iv_pintrest.setOnClickListener(this);
        iv_youtube=(ImageView) findViewById(R.id.iv_youtube);iv_youtube.setOnClickListener(this);
        iv_instagram=(ImageView) findViewById(R.id.iv_instagram);iv_instagram.setOnClickListener(this);
        iv_linkedIn=(ImageView) findViewById(R.id.iv_linkedIn);iv_linkedIn.setOnClickListener(this);
        iv_website=(ImageView) findViewById(R.id.iv_website);iv_website.setOnClickListener(this);

        //SETTING DATA TO TEXT VIEWS
        tvAddress.setText(Html.fromHtml(locationModel.getAddress()));
        // Phone, fax, email and website are shown as plain text; a phone tap later reads its
        // number back from this view.
        tvPhon.setText(locationModel.getPhone());
        tvFax.setText(locationModel.getFax());
        tvEmail.setText(locationModel.getEmail());
        tvWeb.setText(locationModel.getWebsite());

        //Hours List
        tvMon.setText(Html.fromHtml(locationModel.getMon_hours()));
        tvTue.setText(Html.fromHtml(locationModel.getTue_hours()));
        tvWed.setText(Html.fromHtml(locationModel.getWed_hours()));
        tvThu.setText(Html.fromHtml(locationModel.getThus_hours()));
        tvFri.setText(Html.fromHtml(locationModel.getFri_hours()));
        tvSat.setText(Html.fromHtml(locationModel.getSat_hours()));
        tvSun.setText(Html.fromHtml(locationModel.getSun_hours()));

        // onClick reads these fields, not the model, for the website and social icons.
        url_fb=locationModel.getFacebook();
        url_google=locationModel.getGoogle_plus();
        url_twitter=locationModel.getTwitter();
        url_pintrest=locationModel.getPinterest();
        url_youtube=locationModel.getYoutube();
        url_instagram=locationModel.getInstagram();
        url_linkedIn=locationModel.getLinkedin();
        url_website=locationModel.getWebsite();
    }

    /**
     * updateUi, onEvent and getData override BaseActivity members and are empty here.
     */
    @Override
    public void updateUi(boolean status, int action, Object serviceResponse) {}

    @Override
    public void onEvent(int eventType, Object eventData) {

    }

    @Override
    public void getData(int id) {

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id; an id not listed here is ignored.
        switch(view.getId()){
            case R.id.tv_get_directionn:
                // The coordinates stay strings; LocationMapActivity splits each one on commas, so
                // a single location can carry several comma-separated points, each becoming its
                // own marker.
                String lat=locationModel.getLatitude();
                String log=locationModel.getLongitude();
                // Both coordinates must be non-empty to open the map; otherwise only a toast is
                // shown.
                if(!StringUtils.isNullOrEmpty(log) && !StringUtils.isNullOrEmpty(lat))
                {
                    Intent intent=new Intent(LocationDetailActivity.this,LocationMapActivity.class);
                    intent.putExtra("lat",locationModel.getLatitude());
                    intent.putExtra("lng",locationModel.getLongitude());
                    startActivity(intent);

                }
                else{
                    showToast("No Latitude and Logitude Found.");
                }
                break;
            case R.id.tv_loc_phone:
                    Log.d(TAG,""+tvPhon.getText().toString());
                // Reads the displayed text, not the model; an empty number is ignored without a
                // toast. ACTION_DIAL opens the dialer with the number filled in and does not place
                // the call.
                if(!StringUtils.isNullOrEmpty(tvPhon.getText().toString())){
                    String phone=tvPhon.getText().toString();
                    Intent intentt = new Intent(Intent.ACTION_DIAL,Uri.fromParts("tel",phone, null));
                    startActivity(intentt);
                }


                break;
            case R.id.tv_loc_email:
                // SENDTO with a mailto Uri limits handlers to email apps, and the chooser lets the
                // user pick one; the subject is the app name followed by " Enquiry".
                Intent intentt = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "" + locationModel.getEmail(), null));
                intentt.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " Enquiry");
                intentt.putExtra(Intent.EXTRA_TEXT, "Message Details");
                startActivity(Intent.createChooser(intentt, "Choose an Email client :"));
                break;
            case  R.id.tv_loc_web_site:
                // The break inside this if leaves the switch at once, so no browser intent is
                // built for a missing URL.
                if(StringUtils.isNullOrEmpty(url_website)) {
                    showToast("No Url found.");
                    break;
                }
                Intent website = new Intent(Intent.ACTION_VIEW);
                if(!url_website.startsWith("http://") && !url_website.startsWith("https://"))
                {
                    url_website = "http://"+url_website;
                }
                website.setData(Uri.parse(url_website));
                startActivity(website);
                break;

                //Click Social Media

            case R.id.iv_facebook:
                // All social icons follow one pattern: a null or empty value shows "No Url
                // found.", a value that fails Patterns.WEB_URL shows "Link Not Available.", and a
                // matching value is opened with ACTION_VIEW.
                if(!StringUtils.isNullOrEmpty( url_fb)) {
                    if (Patterns.WEB_URL.matcher(url_fb).matches()) {
                        Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
                        myWebLink.setData(Uri.parse(url_fb));
                        startActivity(myWebLink);
                    } else {
                        showToast("Link Not Available.");
                    }
                }
                else{
                    showToast("No Url found.");
                }
                break;
            case R.id.iv_twitter:
                if(!StringUtils.isNullOrEmpty(url_twitter)) {
                    if (Patterns.WEB_URL.matcher(url_twitter).matches()) {
                        Intent twi = new Intent(android.content.Intent.ACTION_VIEW);
                        twi.setData(Uri.parse(url_twitter));
                        startActivity(twi);
                    } else {
                        showToast("Link Not Available.");
                    }
                }
                else{
                    showToast("No Url found.");
                }
                break;
            case R.id.iv_linkedIn:
                if(!StringUtils.isNullOrEmpty(url_linkedIn)) {
                    if (Patterns.WEB_URL.matcher(url_linkedIn).matches()) {
                        Intent lin = new Intent(android.content.Intent.ACTION_VIEW);
                        lin.setData(Uri.parse(url_linkedIn));
                        startActivity(lin);
                    } else {
                        showToast("Link Not Available.");
                    }
                }
                else{
                    showToast("No Url found.");
                }
                break;
            case R.id.iv_pinterest:
                if(!StringUtils.isNullOrEmpty(url_pintrest)) {
                    if (Patterns.WEB_URL.matcher(url_pintrest).matches()) {
                        Intent pin = new Intent(android.content.Intent.ACTION_VIEW);
                        pin.setData(Uri.parse(url_pintrest));
                        startActivity(pin);
                    } else {
                        showToast("Link Not Available.");
                    }
                }
                else{
                    showToast("No Url found.");
                }
                break;
            case R.id.iv_youtube:
                if(!StringUtils.isNullOrEmpty(url_youtube)) {
                    if (Patterns.WEB_URL.matcher(url_youtube).matches()) {
                        Intent you = new Intent(android.content.Intent.ACTION_VIEW);
                        you.setData(Uri.parse(url_youtube));
                        startActivity(you);
                    } else {
                        showToast("Link Not Available.");
                    }
                }
                else{
                    showToast("No Url found.");
                }
                break;
            case R.id.iv_google_plus:
                if(!StringUtils.isNullOrEmpty(url_google)) {
                    if (Patterns.WEB_URL.matcher(url_google).matches()) {
                        Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
                        myWebLink.setData(Uri.parse(url_google));
                        startActivity(myWebLink);
                    } else {
                        showToast("Link Not Available.");
                    }
                }
                else{
                    showToast("No Url found.");
                }
                break;
            case R.id.iv_instagram:
                if (!StringUtils.isNullOrEmpty(url_instagram)) {
                if (Patterns.WEB_URL.matcher(url_instagram).matches()) {
                    Intent inst = new Intent(android.content.Intent.ACTION_VIEW);
                    inst.setData(Uri.parse(url_instagram));
                    startActivity(inst);
                } else {
                    showToast("Link Not Available.");
                }
            }
            else{
                showToast("No Url found.");
            }
                break;
            case R.id.iv_website:
                // Unlike the website text view, this icon adds no missing scheme; it tests the
                // cached value, which may already carry the prefix from an earlier text tap,
                // against Patterns.WEB_URL.
                if(!StringUtils.isNullOrEmpty(url_website)) {
                    if (Patterns.WEB_URL.matcher(url_website).matches()) {
                        Intent web = new Intent(android.content.Intent.ACTION_VIEW);
                        web.setData(Uri.parse(url_website));
                        startActivity(web);
                    } else {
                        showToast("Link Not Available.");
                    }
                }
                else{
                    showToast("No Url found.");
                }
                break;
        }
    }

    //Tool Bar Set
    private void setUpToolbar() {
        // The title and up arrow are set only when the layout contains this toolbar.
        mToolbar = (Toolbar) findViewById(R.id.toolbar_loc_detail);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar ab = getSupportActionBar();
            ab.setTitle("Contact Us");
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // With flag 1 no tab group is used: MainActivity is started and this screen is
                // finished.
                if(this.flag==1){
                    Intent i=new Intent(LocationDetailActivity.this,MainActivity.class);
                    startActivity(i);
                    finish();
                }
                else {
                    // Otherwise the parent must be a TabGroupActivity, since the cast fails for
                    // any other parent; the back press is passed to that group to handle.
                    TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                    parentActivity.onBackPressed();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
