package com.selravo.jallssapureveg.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.selravo.jallssapureveg.Constant.TabGroupActivity;

/**
 * Tab host for the More tab; its first child is the list of the other screens.
 */
public class MoreGroupActivity extends TabGroupActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startChildActivity("MoreActivityGroup", new Intent(this, MoreActivity.class));
	}
}
