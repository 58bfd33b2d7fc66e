package com.selravo.jallssapureveg.Model;

/**
 * One country: its code as value and its display name as label.
 */
public class CountryModel {
    private String value;
    private String label;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
