/*
 * Extends BaseResponseModel with a data field holding a list of PushNotificationModel entries;
 * setData replaces the whole list reference.
 */
package com.selravo.jallssapureveg.Model;

import java.util.ArrayList;

public class PushNotificationDataModel extends BaseResponseModel {
    private ArrayList<PushNotificationModel> data;
    
    public ArrayList<PushNotificationModel> getData() {
        return data;
    }
    
    public void setData(ArrayList<PushNotificationModel> data) {
        this.data = data;
    }
}
