/*
 * Extends BaseResponseModel with a data field holding a list of SpecialItemModel entries; setData
 * replaces the whole list reference.
 */
package com.selravo.jallssapureveg.Model;

import java.util.ArrayList;

public class SpecialItemDataModel extends BaseResponseModel {
    private ArrayList<SpecialItemModel> data;
    
    public ArrayList<SpecialItemModel> getData() {
        return data;
    }
    
    public void setData(ArrayList<SpecialItemModel> data) {
        this.data = data;
    }
    
}
