/*
 * Tab group whose first child screen is HomeActivity, started under the key "AboutActivityGroup"
 * when the group is created.
 */
package com.selravo.jallssapureveg.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.selravo.jallssapureveg.Constant.TabGroupActivity;

public class HomeGroupActivity extends TabGroupActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startChildActivity("AboutActivityGroup", new Intent(this, HomeActivity.class));
	}
}
