/*
 * Holds a numeric code and a message, which Gson reads from the keys code and message.
 */
package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

public class ResponseQualification {
    @SerializedName("code")
    private int codeQualification;
    @SerializedName("message")
    private String messageQualification;

    public int getCodeQualification() {
        return codeQualification;
    }

    public void setCodeQualification(int codeQualification) {
        this.codeQualification = codeQualification;
    }

    public String getMessageQualification() {
        return messageQualification;
    }

    /**
     * Named setMessage, unlike its getter getMessageQualification; both use the same field.
     */
    public void setMessage(String message) {
        this.messageQualification = message;
    }
}
