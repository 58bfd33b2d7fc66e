package com.selravo.jallssapureveg.Model;

import java.util.ArrayList;

/**
 * Response wrapper whose payload is a list of restaurant locations.
 */
public class LocationDataModel extends BaseResponseModel {
    private ArrayList<LocationModel> data;

    public ArrayList<LocationModel> getData() {
        return data;
    }

    public void setData(ArrayList<LocationModel> data) {
        this.data = data;
    }
}
