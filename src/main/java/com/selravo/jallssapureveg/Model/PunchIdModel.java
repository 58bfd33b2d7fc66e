/*
 * Holds a single punch id as a String, with a plain getter and setter.
 */
package com.selravo.jallssapureveg.Model;

public class PunchIdModel {
    private String punchid;
    
    public String getPunchid() {
        return punchid;
    }
    
    public void setPunchid(String punchid) {
        this.punchid = punchid;
    }
}
