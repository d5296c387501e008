/*
 * Carries a call-history id together with an answer and a comment for two parts of a rating,
 * mapped by Gson to Spanish JSON keys. It implements Serializable, so an instance can be put into
 * an Intent extra or Bundle; that works because every field is a String or an int. The getter and
 * setter names are English while the keys stay Spanish, so renaming a field does not change the
 * JSON as long as its annotation is kept.
 */
package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ParametersQualification  implements Serializable {
    @SerializedName("IdCallHistory")
    private int idCallHistory;
    /**
     * Mapped from RespuestaApp; the pair for the service part lives in serviceReponse and
     * serviceComment.
     */
    @SerializedName("RespuestaApp")
    private String appResponse;
    @SerializedName("ComentarioApp")
    private String applicationComment;
    @SerializedName("RespuestaServicio")
    private String serviceReponse;
    @SerializedName("ComentarioServicio")
    private String serviceComment;

    public int getIdCallHistory() {
        return idCallHistory;
    }

    public void setIdCallHistory(int idCallHistory) {
        this.idCallHistory = idCallHistory;
    }

    public String getAppResponse() {
        return appResponse;
    }

    public void setAppResponse(String appResponse) {
        this.appResponse = appResponse;
    }

    public String getApplicationComment() {
        return applicationComment;
    }

    public void setApplicationComment(String applicationComment) {
        this.applicationComment = applicationComment;
    }

    public String getServiceReponse() {
        return serviceReponse;
    }

    public void setServiceReponse(String serviceReponse) {
        this.serviceReponse = serviceReponse;
    }

    public String getServiceComment() {
        return serviceComment;
    }

    public void setServiceComment(String serviceComment) {
        this.serviceComment = serviceComment;
    }
}
