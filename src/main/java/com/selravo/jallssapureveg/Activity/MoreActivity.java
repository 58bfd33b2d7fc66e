/*
 * Lists the More tab's menu entries from a string array and maps each row position to a screen
 * class. A tapped row starts that screen as a child of the enclosing tab group.
 */
package com.selravo.jallssapureveg.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selravo.jallssapureveg.Adapter.MoreListAdapter;
import com.selravo.jallssapureveg.Constant.TabGroupActivity;
import com.selravo.jallssapureveg.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The More tab's list; each row opens its screen inside the tab group.
 */
public class MoreActivity extends AppCompatActivity {

    /**
     * Positions in this array must match the entries of the more_menu array. A row beyond the
     * array's length would throw when tapped.
     */
    private static final Class<?>[] SCREENS = {
            OrderHistroryActivity.class, GalleryActivity.class, ReviewAndTestimonialActivity.class,
            NewsLetterrActivity.class, FeedBackActivity.class, PusthNotificationActivity.class,
            LoyalityProgramActivity.class, SettingsActivity.class, PrivacyPolicy.class,
            RefundPolicy.class, TermsOfUseActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_more);
        toolbar.setTitle(R.string.tab_more);

        ListView listMore = (ListView) findViewById(R.id.list_more);
        ArrayList<String> menu = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.more_menu)));
        listMore.setAdapter(new MoreListAdapter(this, menu));
        listMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The class's simple name serves as the child id, so reopening a screen reuses its
                // id and moves it to the top of the group's stack.
                Intent i = new Intent(getParent(), SCREENS[position]);
                ((TabGroupActivity) getParent()).startChildActivity(SCREENS[position].getSimpleName(), i);
            }
        });
    }
}
