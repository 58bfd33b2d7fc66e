package com.selravo.jallssapureveg.Model;

/**
 * Element of ValidateDataModel; no fields are read from it.
 */
public class ValidateModel {
}
