/*
 * Holds the token and payer id strings of a PayPal reply, stored and returned unchanged; the
 * setter for PayerID assigns the capitalised field.
 */
package com.selravo.jallssapureveg.Model.paypal;

/**
 * PayPal token and payer id returned in PayPalModel.
 */
public class Data {
    private String token;
    private String PayerID;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPayerID() {
        return PayerID;
    }

    public void setPayerID(String payerID) {
        PayerID = payerID;
    }
}
