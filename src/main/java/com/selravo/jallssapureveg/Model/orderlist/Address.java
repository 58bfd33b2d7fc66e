/*
 * Gson maps the JSON keys street, city and postcode onto these fields through @SerializedName,
 * which pins the key, so renaming a Java field keeps the mapping. @Expose only matters when the
 * Gson instance is built with excludeFieldsWithoutExposeAnnotation.
 */
package com.selravo.jallssapureveg.Model.orderlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-mapped address of an order.
 */
public class Address implements Serializable {
    @SerializedName("street")
    @Expose
    private String street;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("postcode")
    @Expose
    private String postcode;

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }
}
