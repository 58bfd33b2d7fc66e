package com.selravo.jallssapureveg.Application;

import android.app.Application;

import com.android.volley.Request;
import com.selravo.jallssapureveg.FrameWork.Volley.RequestManager;

/**
 * The app's Application: keeps the single instance and hands requests to the shared Volley queue.
 */
public class AdamToolsApplication extends Application {

    private static AdamToolsApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        RequestManager.initializeWith(getApplicationContext());
    }

    public static synchronized AdamToolsApplication getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        RequestManager.addRequest(req);
    }
}
