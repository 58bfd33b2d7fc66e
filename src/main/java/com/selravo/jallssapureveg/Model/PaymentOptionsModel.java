package com.selravo.jallssapureveg.Model;

/**
 * One payment option: the name shown and the payment method code as value.
 */
public class PaymentOptionsModel {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
