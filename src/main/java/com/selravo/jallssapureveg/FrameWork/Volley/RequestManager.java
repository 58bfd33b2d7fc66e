package com.selravo.jallssapureveg.FrameWork.Volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley queue; the Application creates it at start.
 */
public class RequestManager {

    private static RequestQueue mRequestQueue;

    public static void initializeWith(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }

    public static void addRequest(Request<?> request) {
        mRequestQueue.add(request);
    }
}
