/*
 * Shows a push notification's title and description, taken from a PushNotificationModel in the
 * launching intent's "pushNotificationInfo" extra. Both are rendered from HTML, and the plain-text
 * title becomes the toolbar title. setUpToolbar runs twice: on the first call the title is still
 * null, and the second call after the extras are read applies it. The up arrow simply finishes the
 * screen.
 */
package com.selravo.jallssapureveg.Activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import com.selravo.jallssapureveg.Model.PushNotificationModel;
import com.selravo.jallssapureveg.R;

public class NotificationDetailsActivity extends AppCompatActivity {

    private static final String TAG = NotificationDetailsActivity.class.getSimpleName();
    private TextView tv_notify_title, tv_notify_details;
    private Toolbar mToolbar;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);
        setUpToolbar();
        tv_notify_title = (TextView) findViewById(R.id.tv_notify_title);
        tv_notify_details = (TextView) findViewById(R.id.tv_notify_details);

        Bundle extras = this.getIntent().getExtras();

        if (extras != null) {
            // Html.fromHtml turns the markup into styled text for the views. Calling toString() on
            // the title keeps only its plain characters for the action bar.
            final PushNotificationModel push = (PushNotificationModel) extras.getSerializable("pushNotificationInfo");
            tv_notify_title.setText(Html.fromHtml(push.getTitle()));
            tv_notify_details.setText(Html.fromHtml(push.getDescription()));
            title = Html.fromHtml(push.getTitle()).toString();
        }
        // Called again because title is set only after the extras are read; the first call ran
        // while it was still null.
        setUpToolbar();
    }

    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_push_details);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);

        }

    }//End of setUpToolbar

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;

    }
}
