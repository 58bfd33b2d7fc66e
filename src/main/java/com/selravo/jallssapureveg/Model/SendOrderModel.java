package com.selravo.jallssapureveg.Model;

/**
 * Result of placing an order: the id of the created order.
 */
public class SendOrderModel {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
