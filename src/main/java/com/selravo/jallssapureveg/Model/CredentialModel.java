/*
 * Holds two password strings, one for redeeming and one for punching, each read and set through
 * its own getter and setter.
 */
package com.selravo.jallssapureveg.Model;

/**
 * Staff passwords checked before a redeem or a punch.
 */
public class CredentialModel {
    /**
     * Both fields stay null until they are set.
     */
    private String redeemPassword;
    private String punchPassword;

    public String getRedeemPassword() {
        return redeemPassword;
    }

    public void setRedeemPassword(String redeemPassword) {
        this.redeemPassword = redeemPassword;
    }

    public String getPunchPassword() {
        return punchPassword;
    }

    public void setPunchPassword(String punchPassword) {
        this.punchPassword = punchPassword;
    }
}
