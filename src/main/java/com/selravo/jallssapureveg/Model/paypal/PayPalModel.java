/*
 * Plain holder for the reply's code, message and nested Data, each stored and returned unchanged.
 */
package com.selravo.jallssapureveg.Model.paypal;

/**
 * PayPal reply: a numeric code, a message and the token data.
 */
public class PayPalModel {
    /**
     * An Integer, so it is null when unset; comparing it to an int unboxes it and throws
     * NullPointerException.
     */
    private Integer code;
    private String message;
    private Data data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
