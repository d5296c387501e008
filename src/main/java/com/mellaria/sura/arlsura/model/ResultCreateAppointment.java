/*
 * Gson model of an appointment that was just created or already existed; it is read-only through
 * getters, and the id is kept as text, so a caller that needs a number must strip and parse the
 * digits itself, as CalendarActivity does for reminder ids.
 */
package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

/**
 * The appointment created (or the one that already exists). start and end read
 * "yyyy-MM-ddTHH:mm:ss"; the id is numeric with at least 10 digits.
 */
public class ResultCreateAppointment {
    @SerializedName("id")
    private String id;
    @SerializedName("idAdviser")
    private String idAdviser;
    /**
     * CalendarActivity.scheduleNotification slices this text and takes its first four characters
     * as the year.
     */
    @SerializedName("start")
    private String start;
    @SerializedName("end")
    private String end;
    @SerializedName("affiliateEmail")
    private String affiliateEmail;
    @SerializedName("affiliateDocument")
    private String affiliateDocument;
    @SerializedName("affiliateIdDocumentType")
    private String affiliateIdDocumentType;

    public String getId() {
        return id;
    }

    public String getIdAdviser() {
        return idAdviser;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getAffiliateEmail() {
        return affiliateEmail;
    }

    public String getAffiliateDocument() {
        return affiliateDocument;
    }

    public String getAffiliateIdDocumentType() {
        return affiliateIdDocumentType;
    }
}
