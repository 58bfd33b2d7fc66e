/*
 * Callback interface with two overloads, passing either a string or a typed list.
 */
package com.selravo.jallssapureveg.Listener;

import java.util.List;

public interface OnDataCallBack {
    void onDataPass(String data);
    
    <T> void onDataPass(List<T> data);
}
