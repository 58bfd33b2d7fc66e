/*
 * Extends BaseResponseModel with a data field holding a list of ValidateModel entries, read and
 * replaced through getData and setData.
 */
package com.selravo.jallssapureveg.Model;

import java.util.ArrayList;

public class ValidateDataModel extends BaseResponseModel {
    private ArrayList<ValidateModel> data;
    
    public ArrayList<ValidateModel> getData() {
        return data;
    }
    
    public void setData(ArrayList<ValidateModel> data) {
        this.data = data;
    }
}
