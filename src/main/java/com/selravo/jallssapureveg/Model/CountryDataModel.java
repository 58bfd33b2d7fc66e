package com.selravo.jallssapureveg.Model;

import java.util.ArrayList;

/**
 * Response wrapper whose payload is a list of countries.
 */
public class CountryDataModel extends BaseResponseModel {
    private ArrayList<CountryModel> data;

    public ArrayList<CountryModel> getData() {
        return data;
    }

    public void setData(ArrayList<CountryModel> data) {
        this.data = data;
    }
}
