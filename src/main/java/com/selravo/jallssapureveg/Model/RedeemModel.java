/*
 * Plain holder for one redeem record, linking an entity id, a loyalty id and a user id with punch
 * and redeem values and a status. Every field is a String with a plain getter and setter and no
 * checks. Any count stored in punch or redeem must be parsed before arithmetic, and fields that
 * are never set read as null.
 */
package com.selravo.jallssapureveg.Model;

public class RedeemModel {
    private String entity_id;
    private String loyality_id;
    private String userid;
    private String punch;
    private String redeem;
    private String status;
    
    public String getEntity_id() {
        return entity_id;
    }
    
    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }
    
    public String getLoyality_id() {
        return loyality_id;
    }
    
    public void setLoyality_id(String loyality_id) {
        this.loyality_id = loyality_id;
    }
    
    public String getUserid() {
        return userid;
    }
    
    public void setUserid(String userid) {
        this.userid = userid;
    }
    
    public String getPunch() {
        return punch;
    }
    
    public void setPunch(String punch) {
        this.punch = punch;
    }
    
    public String getRedeem() {
        return redeem;
    }
    
    public void setRedeem(String redeem) {
        this.redeem = redeem;
    }
    
    public String getStatus() {
        return status;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
}
