package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a cancelled appointment: 200, or 400 when it is in progress (then read from the error
 * body).
 */
public class ResponseAppointmentDelete {
    /**
     * A primitive int, so a body without "status" reads as 0, neither 200 nor 400.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
