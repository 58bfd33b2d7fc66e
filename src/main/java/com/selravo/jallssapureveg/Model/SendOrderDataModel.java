/*
 * Extends BaseResponseModel with a data field holding a list of SendOrderModel entries, read and
 * replaced through getData and setData.
 */
package com.selravo.jallssapureveg.Model;

import java.util.ArrayList;

public class SendOrderDataModel extends BaseResponseModel {
    private ArrayList<SendOrderModel> data;
    
    public ArrayList<SendOrderModel> getData() {
        return data;
    }
    
    public void setData(ArrayList<SendOrderModel> data) {
        this.data = data;
    }
}
