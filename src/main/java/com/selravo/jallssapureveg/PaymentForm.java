/*
 * Card details a payment form supplies: expiry month and year, currency, CVC and number.
 */
package com.selravo.jallssapureveg;

public interface PaymentForm {
    Integer getExpMonth();

    Integer getExpYear();

    String getCurrency();

    String getCvc();

    String getCardNumber();

}
