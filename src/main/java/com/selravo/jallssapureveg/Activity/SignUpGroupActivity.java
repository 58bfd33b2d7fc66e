/*
 * On creation, and only after super.onCreate has run, passes an Intent for SignUpActivity to the
 * inherited TabGroupActivity.startChildActivity under the id "SignUpActivityGroup".
 */
package com.selravo.jallssapureveg.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.selravo.jallssapureveg.Constant.TabGroupActivity;

public class SignUpGroupActivity extends TabGroupActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		startChildActivity("SignUpActivityGroup", new Intent(
						this, SignUpActivity.class)
		);
	}




}
