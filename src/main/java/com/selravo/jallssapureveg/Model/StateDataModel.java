package com.selravo.jallssapureveg.Model;

import java.util.ArrayList;

/**
 * Response wrapper whose payload is a list of states of one country.
 */
public class StateDataModel extends BaseResponseModel {
    private ArrayList<StateModel> data;

    public ArrayList<StateModel> getData() {
        return data;
    }

    public void setData(ArrayList<StateModel> data) {
        this.data = data;
    }
}
