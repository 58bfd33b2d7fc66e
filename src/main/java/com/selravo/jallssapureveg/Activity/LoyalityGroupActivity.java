/*
 * Hosts the loyalty tab as a group: on creation it hands an intent for LoyaltyACtivity to
 * startChildActivity under the id "LoyalityGroupActivity".
 */
package com.selravo.jallssapureveg.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.selravo.jallssapureveg.Constant.TabGroupActivity;

public class LoyalityGroupActivity extends TabGroupActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startChildActivity("LoyalityGroupActivity", new Intent(LoyalityGroupActivity.this, LoyaltyACtivity.class));
    }
}
