package com.selravo.jallssapureveg.Model;

/**
 * One special offer product; prices are kept as strings.
 */
public class SpecialItemModel {
    private String entity_id;
    private String name;
    private String description;
    private String image_url;
    private String regular_price_without_tax;
    private String final_price_without_tax;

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

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getRegular_price_without_tax() {
        return regular_price_without_tax;
    }

    public void setRegular_price_without_tax(String regular_price_without_tax) {
        this.regular_price_without_tax = regular_price_without_tax;
    }

    public String getFinal_price_without_tax() {
        return final_price_without_tax;
    }

    public void setFinal_price_without_tax(String final_price_without_tax) {
        this.final_price_without_tax = final_price_without_tax;
    }
}
