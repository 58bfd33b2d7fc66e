/*
 * Serializable holder for one location's strings, set field by field and read back unchanged; no
 * value is parsed, checked or derived here. Every field is a String, so the object can travel
 * whole in a Bundle or Intent extra.
 */
package com.selravo.jallssapureveg.Model;

import java.io.Serializable;

/**
 * One restaurant location: contact details, daily hours (Thursday is "thus_hours"), links, map.
 */
public class LocationModel implements Serializable {
    /**
     * Identifier kept as text; compare it with equals, not ==.
     */
    private String entity_id;
    private String title;
    /**
     * Contact fields are free text and stay null until their setter runs, so callers check them
     * before dialling, mailing or opening a page.
     */
    private String address;
    private String phone;
    private String fax;
    private String email;
    private String website;
    /**
     * Opening hours, one string per weekday from Monday to Sunday, stored as given with no
     * parsing, so nothing here enforces a time format.
     */
    private String mon_hours;
    private String tue_hours;
    private String wed_hours;
    private String thus_hours;
    private String fri_hours;
    private String sat_hours;
    private String sun_hours;
    /**
     * Social page links, each an independent String; an unset one stays null.
     */
    private String facebook;
    private String google_plus;
    private String twitter;
    private String pinterest;
    private String youtube;
    private String instagram;
    private String linkedin;
    /**
     * Coordinates are kept as Strings; turning them into a map position needs Double.parseDouble,
     * which throws NumberFormatException on non-numeric text and NullPointerException on null.
     */
    private String latitude;
    private String longitude;

    /**
     * The getters and setters below pair one to one with the fields above and do no conversion.
     */
    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getMon_hours() {
        return mon_hours;
    }

    public void setMon_hours(String mon_hours) {
        this.mon_hours = mon_hours;
    }

    public String getTue_hours() {
        return tue_hours;
    }

    public void setTue_hours(String tue_hours) {
        this.tue_hours = tue_hours;
    }

    public String getWed_hours() {
        return wed_hours;
    }

    public void setWed_hours(String wed_hours) {
        this.wed_hours = wed_hours;
    }

    /**
     * The getter and setter keep the Thursday field's spelling, so a caller looking for
     * getThu_hours will not find it.
     */
    public String getThus_hours() {
        return thus_hours;
    }

    public void setThus_hours(String thus_hours) {
        this.thus_hours = thus_hours;
    }

    public String getFri_hours() {
        return fri_hours;
    }

    public void setFri_hours(String fri_hours) {
        this.fri_hours = fri_hours;
    }

    public String getSat_hours() {
        return sat_hours;
    }

    public void setSat_hours(String sat_hours) {
        this.sat_hours = sat_hours;
    }

    public String getSun_hours() {
        return sun_hours;
    }

    public void setSun_hours(String sun_hours) {
        this.sun_hours = sun_hours;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getGoogle_plus() {
        return google_plus;
    }

    public void setGoogle_plus(String google_plus) {
        this.google_plus = google_plus;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getPinterest() {
        return pinterest;
    }

    public void setPinterest(String pinterest) {
        this.pinterest = pinterest;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    /**
     * Returns the raw text: "43.6426" stays a String until a caller parses it to 43.6426.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
