/*
 * Shows the terms-of-use layout under a toolbar with a title and an up arrow; the three
 * BaseActivity callbacks are left empty.
 */
package com.selravo.jallssapureveg.Activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.selravo.jallssapureveg.R;

public class TermsOfUseActivity extends BaseActivity
{
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termsofuse);
        setUpToolbar();
    }

    @Override
    public void updateUi(boolean status, int action, Object serviceResponse) {

    }

    @Override
    public void onEvent(int event, Object data)
    {

    }

    @Override
    public void getData(int id) {

    }

    //ToolBar
    private void setUpToolbar()
    {
        // When the layout has this toolbar it becomes the support action bar, so
        // getSupportActionBar returns it for the title and the up arrow.
        mToolbar = (Toolbar) findViewById(R.id.toolbar_termsofuse);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("Temrs Of Use");
            actionBar.setDisplayHomeAsUpEnabled(true);

        }
    }

}
