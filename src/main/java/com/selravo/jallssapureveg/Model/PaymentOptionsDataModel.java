/*
 * Extends BaseResponseModel with a data field holding a list of PaymentOptionsModel entries;
 * setData replaces the whole list reference.
 */
package com.selravo.jallssapureveg.Model;

import java.util.ArrayList;

public class PaymentOptionsDataModel extends BaseResponseModel {
    private ArrayList<PaymentOptionsModel> data;
    
    public ArrayList<PaymentOptionsModel> getData() {
        return data;
    }

    public void setData(ArrayList<PaymentOptionsModel> data) {
        this.data = data;
    }
}
