/*
 * Plain holder for one product row: every setter stores its argument and every getter returns it,
 * with no parsing of the price strings and no copying of the option list. It does not implement
 * Serializable, so it cannot be put in a Bundle as a Serializable extra.
 */
package com.selravo.jallssapureveg.Model;

import java.util.ArrayList;

/**
 * One product with string prices, images, custom option groups and the gallery image/title.
 */
public class ProductsModel {
    private String entity_id;
    private String name;
    private String description;
    /**
     * Three price strings: with tax, without tax, and the regular price. Any arithmetic needs
     * parsing first, and null or non-numeric text makes that parse throw.
     */
    private String final_price_with_tax;
    private String final_price_without_tax;
    private String regular_price_without_tax;
    private String custom_tab;
    /**
     * url, image_url and image are independent strings; none is derived from another, so each must
     * be set on its own.
     */
    private String url;
    private String image_url;
    private String image;
    private String title;
    /**
     * Option groups of the product; null when never set, so check before iterating.
     */
    private ArrayList<Has_custom_options> has_custom_options;

    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFinal_price_with_tax() {
        return final_price_with_tax;
    }

    public void setFinal_price_with_tax(String final_price_with_tax) {
        this.final_price_with_tax = final_price_with_tax;
    }

    public String getFinal_price_without_tax() {
        return final_price_without_tax;
    }

    public void setFinal_price_without_tax(String final_price_without_tax) {
        this.final_price_without_tax = final_price_without_tax;
    }

    public String getRegular_price_without_tax() {
        return regular_price_without_tax;
    }

    public void setRegular_price_without_tax(String regular_price_without_tax) {
        this.regular_price_without_tax = regular_price_without_tax;
    }

    public String getCustom_tab() {
        return custom_tab;
    }

    public void setCustom_tab(String custom_tab) {
        this.custom_tab = custom_tab;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this product.
     */
    public ArrayList<Has_custom_options> getHas_custom_options() {
        return has_custom_options;
    }

    public void setHas_custom_options(ArrayList<Has_custom_options> has_custom_options) {
        this.has_custom_options = has_custom_options;
    }
}
