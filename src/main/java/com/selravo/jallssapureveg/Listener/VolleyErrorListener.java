/*
 * Turns a failed Volley request into a failed UI update. The stored screen receives updateUi with
 * false, the stored action code, and the text from the error's toString.
 */
package com.selravo.jallssapureveg.Listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selravo.jallssapureveg.FrameWork.IScreen;

public class VolleyErrorListener implements Response.ErrorListener {
    private final IScreen screen;
    private final int action;
    
    public VolleyErrorListener(IScreen screen, int action) {
        this.screen = screen;
        this.action = action;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        screen.updateUi(false, action, error.toString());
    }
}
