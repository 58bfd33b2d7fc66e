/*
 * Gson fills each item line from JSON, mapping every key named in @SerializedName onto its field;
 * all scalars stay Strings, and the option list holds AdditionalOption objects. Getters and
 * setters store and return values unchanged.
 */
package com.selravo.jallssapureveg.Model.orderlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson-mapped item line of an order with its options; quantity and prices are kept as strings.
 */
public class OrderItem implements Serializable {
    @SerializedName("product_id")
    @Expose
    private String product_id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("product_price")
    @Expose
    private String product_price;
    /**
     * The quantity is text; multiplying it by a price needs both parsed, and null or non-numeric
     * text makes the parse throw.
     */
    @SerializedName("qty_ordered")
    @Expose
    private String qtyOrdered;
    /**
     * The key comments maps to mComments, whose accessors getmComments and setmComments keep the
     * field's prefix.
     */
    @SerializedName("comments")
    @Expose
    private String mComments;
    /**
     * Null when additional_options is missing from the JSON, empty when it is an empty array.
     */
    @SerializedName("additional_options")
    @Expose
    private List<AdditionalOption> additionalOptions;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getQtyOrdered() {
        return qtyOrdered;
    }

    public void setQtyOrdered(String qtyOrdered) {
        this.qtyOrdered = qtyOrdered;
    }

    public String getmComments() {
        return mComments;
    }

    public void setmComments(String mComments) {
        this.mComments = mComments;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<AdditionalOption> getAdditionalOptions() {
        return additionalOptions;
    }

    public void setAdditionalOptions(List<AdditionalOption> additionalOptions) {
        this.additionalOptions = additionalOptions;
    }
}
