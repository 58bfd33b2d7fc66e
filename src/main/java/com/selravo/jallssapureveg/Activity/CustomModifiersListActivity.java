/*
 * Shows the custom modifiers layout, then sets every entry of hasCustomList to the title "title"
 * and logs each title. The list starts empty and nothing in this class adds to it, so both loops
 * run zero times as written.
 */
package com.selravo.jallssapureveg.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.selravo.jallssapureveg.Model.Has_custom_options;
import com.selravo.jallssapureveg.R;

import java.util.ArrayList;

public class CustomModifiersListActivity extends AppCompatActivity {

    private ArrayList<Has_custom_options> hasCustomList = new ArrayList<Has_custom_options>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_modifiers_list);
        for (int i = 0; i < hasCustomList.size(); i++) {
            hasCustomList.get(i).setTitle("title");
        }
        for (int j = 0; j < hasCustomList.size(); j++) {
            Log.d("@Listdata", hasCustomList.get(j).getTitle());
        }

    }
}
