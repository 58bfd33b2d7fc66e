/*
 * Plain holder for one testimonial's four strings, stored and returned unchanged without
 * validation; it does not implement Serializable.
 */
package com.selravo.jallssapureveg.Model;

/**
 * One customer testimonial.
 */
public class TestimonialModel {
    private String name;
    /**
     * The email is kept as given; no format check happens here, so a caller wanting one can use
     * StringUtils.isValidEmail.
     */
    private String email;
    private String title;
    private String testimonial;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTestimonial() {
        return testimonial;
    }

    public void setTestimonial(String testimonial) {
        this.testimonial = testimonial;
    }
}
