package com.selravo.jallssapureveg.Model;

import java.util.ArrayList;

/**
 * Response wrapper whose payload is a list of products (also used for gallery entries).
 */
public class ProductDataModel extends BaseResponseModel {
    private ArrayList<ProductsModel> data;

    public ArrayList<ProductsModel> getData() {
        return data;
    }

    public void setData(ArrayList<ProductsModel> data) {
        this.data = data;
    }
}
