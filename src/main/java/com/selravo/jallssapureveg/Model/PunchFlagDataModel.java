/*
 * Extends BaseResponseModel with a data field holding a list of PunchFlagModel entries, read and
 * replaced through getData and setData.
 */
package com.selravo.jallssapureveg.Model;

import java.util.ArrayList;

public class PunchFlagDataModel extends BaseResponseModel {
    private ArrayList<PunchFlagModel> data;
    
    public ArrayList<PunchFlagModel> getData() {
        return data;
    }
    
    public void setData(ArrayList<PunchFlagModel> data) {
        this.data = data;
    }
}
