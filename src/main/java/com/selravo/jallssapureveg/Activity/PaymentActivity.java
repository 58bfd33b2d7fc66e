/*
 * An empty FragmentActivity with no layout or behaviour of its own.
 */
package com.selravo.jallssapureveg.Activity;

import android.support.v4.app.FragmentActivity;

public class PaymentActivity extends FragmentActivity {
}
