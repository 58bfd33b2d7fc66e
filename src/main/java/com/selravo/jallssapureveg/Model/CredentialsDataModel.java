/*
 * Extends BaseResponseModel with a data field holding a single CredentialModel object, not a list.
 */
package com.selravo.jallssapureveg.Model;

public class CredentialsDataModel extends BaseResponseModel {
    private CredentialModel data;
    
    public CredentialModel getData() {
        return data;
    }
    
    public void setData(CredentialModel data) {
        this.data = data;
    }
    
}
