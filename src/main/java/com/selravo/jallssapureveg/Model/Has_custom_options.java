/*
 * Plain holder for one option group of a product: setters store each value as given, getters
 * return it unchanged, and nothing checks or converts them.
 */
package com.selravo.jallssapureveg.Model;

import java.util.ArrayList;

/**
 * One custom option group of a product and its options; required "1" means mandatory.
 */
public class Has_custom_options {
    private String customId;
    private String title;
    private String type;
    /**
     * Kept as a String, so a test for mandatory needs "1".equals(required), which also handles
     * null; == compares references.
     */
    private String required;
    private ArrayList<OptionsList> optionsList;

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    /**
     * Returns the stored list itself, so changes by the caller show up in this group.
     */
    public ArrayList<OptionsList> getOptionsList() {
        return optionsList;
    }

    public void setOptionsList(ArrayList<OptionsList> optionsList) {
        this.optionsList = optionsList;
    }
}
