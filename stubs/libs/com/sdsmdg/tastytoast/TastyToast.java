/*
 * Stand-in for the TastyToast library class com.sdsmdg.tastytoast.TastyToast, which no package
 * registry serves. Written for this app from its call sites; not the library's code. It has only
 * the members the app calls and shows the text as a plain android.widget.Toast (the type is
 * accepted but does not change how the toast looks).
 */
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {
    /** Same value as Toast.LENGTH_LONG, so callers may pass either. */
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    public static final int SUCCESS = 1;
    public static final int CONFUSING = 2;

    private TastyToast() {
    }

    /** Shows the text at once and returns the Toast being shown. */
    public static Toast makeText(Context context, String msg, int length, int type) {
        int duration = length == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, msg, duration);
        toast.show();
        return toast;
    }
}
