package com.selravo.jallssapureveg.Model;

import java.util.ArrayList;

/**
 * Response wrapper whose payload is a list of home screen content records.
 */
public class HomeDataModel extends BaseResponseModel {
    private ArrayList<HomeModel> data;

    public ArrayList<HomeModel> getData() {
        return data;
    }

    public void setData(ArrayList<HomeModel> data) {
        this.data = data;
    }
}
