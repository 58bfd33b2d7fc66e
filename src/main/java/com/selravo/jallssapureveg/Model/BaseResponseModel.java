package com.selravo.jallssapureveg.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope shared by the backend's replies: a success flag and a message for the user.
 */
public class BaseResponseModel {
    @SerializedName(value = "success", alternate = {"sucess"})
    private boolean sucess;
    private String message;

    public boolean isSucess() {
        return sucess;
    }

    public void setSucess(boolean sucess) {
        this.sucess = sucess;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
