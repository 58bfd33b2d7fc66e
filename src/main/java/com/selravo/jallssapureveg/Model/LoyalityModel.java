/*
 * Serializable holder for one loyalty programme's four strings, stored and returned unchanged.
 */
package com.selravo.jallssapureveg.Model;

import java.io.Serializable;

/**
 * One loyalty punch-card programme; punches is the number of slots kept as a string.
 */
public class LoyalityModel implements Serializable {
    /**
     * Identifier kept as text; match it with equals.
     */
    private String entity_id;
    private String title;
    private String description;
    /**
     * To count slots a caller needs Integer.parseInt(punches); "10" gives 10, while null or text
     * such as "ten" throws.
     */
    private String punches;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPunches() {
        return punches;
    }

    public void setPunches(String punches) {
        this.punches = punches;
    }
}
