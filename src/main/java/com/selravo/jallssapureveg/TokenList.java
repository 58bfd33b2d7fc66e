/*
 * Receiver for Stripe Token objects, each one passed in through addToList.
 */
package com.selravo.jallssapureveg;

import com.stripe.android.model.Token;

public interface TokenList {
    public void addToList(Token data);
}
