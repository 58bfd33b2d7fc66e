package com.selravo.jallssapureveg.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.selravo.jallssapureveg.Constant.TabGroupActivity;

public class SpecialOfferGroupActivity extends TabGroupActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Starts the special-offers screen as the first child of this tab group.
		startChildActivity("AboutActivityGroup", new Intent(this,
				SpecialOfferActivity.class));
	}




}
