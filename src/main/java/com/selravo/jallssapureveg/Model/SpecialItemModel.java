package com.selravo.jallssapureveg.Model;

/**
 * A special offer: a product row of the same products call.
 */
public class SpecialItemModel extends ProductsModel {
}
