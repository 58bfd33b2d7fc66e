/*
 * Pairs a punch id with a current status flag. Both fields are boxed types, so either can be null,
 * and unboxing a null value throws a NullPointerException.
 */
package com.selravo.jallssapureveg.Model;

public class PunchFlagModel {
    Integer punchId;
    Boolean currentStatus;
    
    public Integer getPunchId() {
        return punchId;
    }
    
    public void setPunchId(Integer punchId) {
        this.punchId = punchId;
    }
    
    public Boolean getCurrentStatus() {
        return currentStatus;
    }
    
    public void setCurrentStatus(Boolean currentStatus) {
        this.currentStatus = currentStatus;
    }
}
