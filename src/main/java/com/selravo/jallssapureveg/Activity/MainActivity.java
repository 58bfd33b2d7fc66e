/*
 * Builds the main tab host with seven tabs, each backed by its own tab group activity. Before the
 * tabs are added, the skip flag is set when no location code is stored. Afterward, a pending
 * one-time product flag switches the host to the Home tab.
 */
package com.selravo.jallssapureveg.Activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.selravo.jallssapureveg.R;
import com.selravo.jallssapureveg.utils.SharedPrefsUtils;

/**
 * The app's main screen: a tab host whose tabs are the tab groups.
 */
public class MainActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // No order set up yet: browse until FirstActivity sets one up.
        if (SharedPrefsUtils.getSharedPrefString(this, "SPFILENAME", "LOCCODE", "").isEmpty()) {
            // This code only ever sets the flag to 1 and never clears it.
            SharedPrefsUtils.setSharedPrefInt(this, "SPFILENAME", "SP_SKIPVAR", 1);
        }

        TabHost tabHost = getTabHost();
        addTab(tabHost, "home", R.string.tab_home, HomeGroupActivity.class);
        addTab(tabHost, "specials", R.string.tab_specials, SpecialOfferGroupActivity.class);
        addTab(tabHost, "loyalty", R.string.tab_loyalty, LoyalityGroupActivity.class);
        addTab(tabHost, "contact", R.string.tab_contact, ContactGroupActivity.class);
        addTab(tabHost, "about", R.string.tab_about, AboutGroupActivity.class);
        addTab(tabHost, "signup", R.string.tab_signup, SignUpGroupActivity.class);
        // The order of these calls is the order of the tabs, and the first one, "home", is shown
        // by default.
        addTab(tabHost, "more", R.string.tab_more, MoreGroupActivity.class);

        // Coming back to go on shopping opens the menu tab.
        if ("1".equals(SharedPrefsUtils.getSharedPrefString(this, "PRODUCT_FLAG", "PRODUCT_FLAG", ""))) {
            // The flag is cleared before switching, so the jump to Home happens only once per
            // setting.
            SharedPrefsUtils.setSharedPrefString(this, "PRODUCT_FLAG", "PRODUCT_FLAG", "");
            tabHost.setCurrentTabByTag("home");
        }
    }

    /**
     * Each tab's content is its group activity, started from an intent, so each tab keeps its own
     * stack of children.
     */
    private void addTab(TabHost tabHost, String tag, int label, Class<?> group) {
        tabHost.addTab(tabHost.newTabSpec(tag)
                .setIndicator(getString(label))
                .setContent(new Intent(this, group)));
    }
}
