/*
 * Extends BaseResponseModel with a list of ServerDataModel entries stored in a field named Data,
 * exposed through getData and setData.
 */
package com.selravo.jallssapureveg.Model;

import java.util.ArrayList;

public class ServerModel extends BaseResponseModel {
    private ArrayList<ServerDataModel> Data;
    
    public ArrayList<ServerDataModel> getData() {
        return Data;
    }
    
    public void setData(ArrayList<ServerDataModel> data) {
        Data = data;
    }
}
