/*
 * Extends BaseResponseModel with a data field holding a list of GalleryModel entries, read and
 * replaced through getData and setData.
 */
package com.selravo.jallssapureveg.Model;

import java.util.ArrayList;

public class GalleryDataModel extends BaseResponseModel {
    private ArrayList<GalleryModel> data;
    
    public ArrayList<GalleryModel> getData() {
        return data;
    }
    
    public void setData(ArrayList<GalleryModel> data) {
        this.data = data;
    }
}
