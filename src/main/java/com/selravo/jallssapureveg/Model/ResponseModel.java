package com.selravo.jallssapureveg.Model;

/**
 * Element of ResponseDataModel; no fields are read from it.
 */
public class ResponseModel {
}
