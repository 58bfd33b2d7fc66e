/*
 * Holds two private strings that have no accessors or constructor arguments.
 */
package com.selravo.jallssapureveg.Model;

public class OrderModel {
    private String entity_type_id;
    private String entity_id;
}
