package com.selravo.jallssapureveg.Model;

/**
 * Element of ServerModel; no fields are read from it.
 */
public class ServerDataModel {
}
