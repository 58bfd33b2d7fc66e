/*
 * Serializable holder for a notification's title and description, both stored and returned
 * unchanged; since both are Strings, the object can be passed whole as a Serializable extra.
 */
package com.selravo.jallssapureveg.Model;

import java.io.Serializable;

/**
 * One push notification with its title and description.
 */
public class PushNotificationModel implements Serializable {
    private String title;
    private String description;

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
}
