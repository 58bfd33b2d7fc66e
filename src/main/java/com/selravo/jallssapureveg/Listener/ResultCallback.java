/*
 * Callback that receives a service response string together with an int action code.
 */
package com.selravo.jallssapureveg.Listener;

public interface ResultCallback {
    void getServiceResponse(String response, int action);
}
