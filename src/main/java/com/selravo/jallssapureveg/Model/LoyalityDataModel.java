/*
 * Extends BaseResponseModel with a data field holding a list of LoyalityModel entries, read and
 * replaced through getData and setData.
 */
package com.selravo.jallssapureveg.Model;

import java.util.ArrayList;

public class LoyalityDataModel extends BaseResponseModel {
    private ArrayList<LoyalityModel> data;
    
    public ArrayList<LoyalityModel> getData() {
        return data;
    }
    
    public void setData(ArrayList<LoyalityModel> data) {
        this.data = data;
    }
}
