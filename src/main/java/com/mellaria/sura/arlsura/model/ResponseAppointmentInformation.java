/*
 * Gson reply for one day's information; the day's data sits under the JSON key "result", mapped to
 * resultInformationDay, beside an int status.
 */
package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

/**
 * Information of one day: the booked hours under "result".
 */
public class ResponseAppointmentInformation {
    @SerializedName("status")
    private int status;
    @SerializedName("result")
    private ResultInformationDay resultInformationDay;

    public int getStatus() {
        return status;
    }

    public ResultInformationDay getResultInformationDay() {
        return resultInformationDay;
    }
}
