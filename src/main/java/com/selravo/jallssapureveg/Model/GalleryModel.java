/*
 * Serializable holder for one gallery entry's three strings, filled and read through plain getters
 * and setters with no checks, so any field may be null. Because every field is a String, the whole
 * entry serializes without extra code.
 */
package com.selravo.jallssapureveg.Model;

import java.io.Serializable;

/**
 * One gallery entry with its title, description and image.
 */
public class GalleryModel implements Serializable {
    private String title;
    private String description;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
