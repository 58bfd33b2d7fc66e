/*
 * Extends BaseResponseModel with a data field holding a list of RedeemModel entries, accessed
 * through getData and setData.
 */
package com.selravo.jallssapureveg.Model;

import java.util.ArrayList;

public class RedeemDataModel extends BaseResponseModel {
    private ArrayList<RedeemModel> data;
    
    public ArrayList<RedeemModel> getData() {
        return data;
    }
    
    public void setData(ArrayList<RedeemModel> data) {
        this.data = data;
    }
}
