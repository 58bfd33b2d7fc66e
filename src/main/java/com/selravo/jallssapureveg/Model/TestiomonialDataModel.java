package com.selravo.jallssapureveg.Model;

import java.util.ArrayList;

/**
 * Response wrapper whose payload is a list of testimonials (class name spelled as used).
 */
public class TestiomonialDataModel extends BaseResponseModel {
    private ArrayList<TestimonialModel> data;

    public ArrayList<TestimonialModel> getData() {
        return data;
    }

    public void setData(ArrayList<TestimonialModel> data) {
        this.data = data;
    }
}
