/*
 * Contract for screens: request data by code, show results, handle events.
 */
package com.selravo.jallssapureveg.FrameWork;

public interface IScreen {
    void getData(int requestCode);
    void updateUi(boolean success, int requestCode, Object response);
    void onEvent(int eventCode, Object object);
}
