/*
 * Gson fills this order record from JSON: each field's @SerializedName fixes its JSON key, so a
 * Java name can differ from the key, as incrementId does from increment_id. Every scalar is stored
 * as a String, so totals, amounts and the rate must be parsed before any arithmetic. The two lists
 * hold the nested Address and OrderItem objects, and every getter returns the stored value or list
 * itself.
 */
package com.selravo.jallssapureveg.Model.orderlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson-mapped order of the order history with its totals kept as strings, addresses and items.
 */
public class Datum implements Serializable {
    /**
     * The key increment_id maps to incrementId here; the annotation decides the key, so renaming
     * the field alone does not break parsing.
     */
    @SerializedName("increment_id")
    @Expose
    private String incrementId;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * created_at is kept as the raw text of the reply; no date parsing happens here.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * Totals are Strings; summing them needs parsing. For example, new BigDecimal("12.50") plus
     * new BigDecimal("5.00") gives 17.50, while null or empty text throws.
     */
    @SerializedName("grand_total")
    @Expose
    private String grandTotal;
    @SerializedName("subtotal")
    @Expose
    private String subtotal;
    @SerializedName("tax_amount")
    @Expose
    private String taxAmount;
    @SerializedName("shipping_amount")
    @Expose
    private String shippingAmount;
    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;
    @SerializedName("shipping_description")
    @Expose
    private String shippingDescription;
    /**
     * These reward point fields keep underscores in their Java names and accessors, unlike the
     * camel-case fields above.
     */
    @SerializedName("rewardpoints_discount")
    @Expose
    private String rewardpoints_discount;
    @SerializedName("rewardpoints_spent")
    @Expose
    private String rewardpoints_spent;
    @SerializedName("rewardpoints_earn")
    @Expose
    private String rewardpoints_earn;
    /**
     * The rate is kept as a String like the amounts; nothing here relates it to taxAmount.
     */
    @SerializedName("tax_rate")
    @Expose
    private String tax_rate;
    /**
     * Nested lists: Gson leaves them null when the key is absent, and an empty JSON array gives an
     * empty list.
     */
    @SerializedName("addresses")
    @Expose
    private List<Address> addresses;
    @SerializedName("order_items")
    @Expose
    private List<OrderItem> orderItems;

    public String getIncrementId() {
        return incrementId;
    }

    public void setIncrementId(String incrementId) {
        this.incrementId = incrementId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getShippingAmount() {
        return shippingAmount;
    }

    public void setShippingAmount(String shippingAmount) {
        this.shippingAmount = shippingAmount;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getShippingDescription() {
        return shippingDescription;
    }

    public void setShippingDescription(String shippingDescription) {
        this.shippingDescription = shippingDescription;
    }

    public String getRewardpoints_discount() {
        return rewardpoints_discount;
    }

    public void setRewardpoints_discount(String rewardpoints_discount) {
        this.rewardpoints_discount = rewardpoints_discount;
    }

    public String getRewardpoints_spent() {
        return rewardpoints_spent;
    }

    public void setRewardpoints_spent(String rewardpoints_spent) {
        this.rewardpoints_spent = rewardpoints_spent;
    }

    public String getRewardpoints_earn() {
        return rewardpoints_earn;
    }

    public void setRewardpoints_earn(String rewardpoints_earn) {
        this.rewardpoints_earn = rewardpoints_earn;
    }

    public String getTax_rate() {
        return tax_rate;
    }

    public void setTax_rate(String tax_rate) {
        this.tax_rate = tax_rate;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this order.
     */
    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }
}
