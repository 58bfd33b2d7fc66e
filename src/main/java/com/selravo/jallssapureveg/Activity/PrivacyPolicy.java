/*
 * Static screen showing the privacy policy layout under a toolbar titled Privacy Policy with an Up
 * arrow.
 */
package com.selravo.jallssapureveg.Activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.selravo.jallssapureveg.R;

public class PrivacyPolicy  extends BaseActivity {
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacypolicy);

        setUpToolbar();
    }

    /**
     * Empty BaseActivity callbacks: this screen requests nothing, so it has no results or events
     * to handle.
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
     * Does nothing if the layout has no toolbar_privacy view.
     */
    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_privacy);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("Privacy Policy");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
