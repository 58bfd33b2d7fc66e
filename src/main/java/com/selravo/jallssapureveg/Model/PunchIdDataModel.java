/*
 * Extends BaseResponseModel with a data field holding a list of PunchIdModel entries, read and
 * replaced through getData and setData.
 */
package com.selravo.jallssapureveg.Model;

import java.util.ArrayList;

public class PunchIdDataModel extends BaseResponseModel {
    private ArrayList<PunchIdModel> data;
    
    public ArrayList<PunchIdModel> getData() {
        return data;
    }
    
    public void setData(ArrayList<PunchIdModel> data) {
        this.data = data;
    }
}
