package com.selravo.jallssapureveg.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class used to communicate data between activities.
 */
public final class CommonUtilities {

    /**
     * Intent's extra that contains the message to be displayed.
     */
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Placeholder sender id; it has to be replaced before registration can work.
     */
    public static final String SENDER_ID = "YOUR_SENDER_ID";

    public static final String SERVER_URL = "http://push.example/sendNoti?method=1&platform=android";


    static final String TAG = "NotifyTool GCM";


    /**
     * Action to be triggered by broadcast.
     */
    public static final String DISPLAY_MESSAGE_ACTION = "com.selravo.jallssapureveg.DISPLAY_MESSAGE";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
        // Receivers must register for DISPLAY_MESSAGE_ACTION and read EXTRA_MESSAGE; renaming
        // either constant silently drops the message.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        // The broadcast is not limited to this app's package.
        context.sendBroadcast(intent);
    }
}
