package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to creating or reassigning an appointment. status 200 is success; 406 (the affiliate
 * already has one, which comes as result), 409 (slot not available) and 400 (past day or hour, or
 * appointment in progress) come as HTTP errors with this same body.
 */
public class ResponseCreateAppointment {
    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    /**
     * On 406 this is the appointment the affiliate already has, not a new one; other replies may
     * leave it null.
     */
    @SerializedName("result")
    private ResultCreateAppointment resultCreateAppointment;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ResultCreateAppointment getResultCreateAppointment() {
        return resultCreateAppointment;
    }
}
