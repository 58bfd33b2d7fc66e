/*
 * Tab group host that, on creation, starts the about-us screen as its first child activity under
 * the tag "AboutActivityGroup".
 */
package com.selravo.jallssapureveg.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.selravo.jallssapureveg.Constant.TabGroupActivity;

public class AboutGroupActivity extends TabGroupActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startChildActivity("AboutActivityGroup", new Intent(AboutGroupActivity.this, AboutUsActivity.class));
    }
}
