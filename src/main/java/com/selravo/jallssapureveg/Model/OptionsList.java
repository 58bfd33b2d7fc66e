package com.selravo.jallssapureveg.Model;

import java.io.Serializable;

/**
 * One option inside a custom option group; the price is kept as a string.
 */
public class OptionsList implements Serializable {
    private String optionId;
    private String title;
    private String price;

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
