/*
 * Extends BaseResponseModel with a data field holding a list of ResponseModel entries, read and
 * replaced through getData and setData.
 */
package com.selravo.jallssapureveg.Model;

import java.util.ArrayList;

public class ResponseDataModel extends BaseResponseModel {
    private ArrayList<ResponseModel> data;
    
    public ArrayList<ResponseModel> getData() {
        return data;
    }
    
    public void setData(ArrayList<ResponseModel> data) {
        this.data = data;
    }
}
