/*
 * Maps one JSON object to six string fields through Gson and back, and implements Serializable so
 * instances can also go through Java serialization. Each field has a @SerializedName key equal to
 * its own name plus @Expose, so it is kept even when Gson skips fields that lack that annotation.
 * The accessors read and write the raw strings without parsing them.
 */
package com.selravo.jallssapureveg.Model.orderlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdditionalOption implements Serializable {
    @SerializedName("label_autho")
    @Expose
    private String label_autho;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("label_id")
    @Expose
    private String label_id;
    @SerializedName("value_id")
    @Expose
    private String value_id;
    /**
     * Kept as a string, so callers must parse it before doing arithmetic; it stays null when the
     * JSON lacks this key.
     */
    @SerializedName("value_price")
    @Expose
    private String value_price;

    public String getLabel_autho() {
        return label_autho;
    }

    public void setLabel_autho(String label_autho) {
        this.label_autho = label_autho;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel_id() {
        return label_id;
    }

    public void setLabel_id(String label_id) {
        this.label_id = label_id;
    }

    public String getValue_id() {
        return value_id;
    }

    public void setValue_id(String value_id) {
        this.value_id = value_id;
    }

    public String getValue_price() {
        return value_price;
    }

    public void setValue_price(String value_price) {
        this.value_price = value_price;
    }
}
