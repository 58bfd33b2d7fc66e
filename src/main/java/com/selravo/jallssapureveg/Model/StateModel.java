package com.selravo.jallssapureveg.Model;

/**
 * One state or region: its code and its display name.
 */
public class StateModel {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
