/*
 * Plain holder for one record of display content: an entity id, a background image value, a logo
 * value, title and detail text for an about section and for a privacy section, and a status. Every
 * field is a String with a matching getter and setter and no validation. Any field that is never
 * set reads as null, and status is held as text rather than as a number or flag, so any check on
 * it is a string comparison.
 */
package com.selravo.jallssapureveg.Model;

public class HomeModel {
    private String entity_id;
    private String backgroundimage;
    private String logo;
    private String about_title;
    private String about_detail;
    private String privacy_title;
    private String privacy_detail;
    private String status;
    
    public String getEntity_id() {
        return entity_id;
    }
    
    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }
    
    public String getBackgroundimage() {
        return backgroundimage;
    }
    
    public void setBackgroundimage(String backgroundimage) {
        this.backgroundimage = backgroundimage;
    }
    
    public String getLogo() {
        return logo;
    }
    
    public void setLogo(String logo) {
        this.logo = logo;
    }
    
    public String getAbout_title() {
        return about_title;
    }
    
    public void setAbout_title(String about_title) {
        this.about_title = about_title;
    }
    
    public String getAbout_detail() {
        return about_detail;
    }
    
    public void setAbout_detail(String about_detail) {
        this.about_detail = about_detail;
    }
    
    public String getPrivacy_title() {
        return privacy_title;
    }
    
    public void setPrivacy_title(String privacy_title) {
        this.privacy_title = privacy_title;
    }
    
    public String getPrivacy_detail() {
        return privacy_detail;
    }
    
    public void setPrivacy_detail(String privacy_detail) {
        this.privacy_detail = privacy_detail;
    }
    
    public String getStatus() {
        return status;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
}
