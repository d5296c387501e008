/*
 * Gson model of one appointment in the affiliate's list under EventsAffiliate's "result"; it is
 * exposed only through getters, so deserialization sets every value.
 */
package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

/**
 * One appointment of the affiliate. start and end read "yyyy-MM-ddTHH:mm:ss"; the id is numeric
 * with at least 10 digits (the reminders' ids are cut from it).
 */
public class ResultEventsAffiliate {
    /**
     * Kept as text even though it holds digits, so any numeric use, such as cutting reminder ids,
     * has to parse substrings of it.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("start")
    private String start;
    @SerializedName("end")
    private String end;
    /**
     * The advice type arrives twice, as display text here and as a number in idTipoAsesoria; Gson
     * leaves that int at 0 when its key is missing from the JSON.
     */
    @SerializedName("tipoAsesoria")
    private String tipoAsesoria;
    @SerializedName("idTipoAsesoria")
    private int idTipoAsesoria;
    @SerializedName("affiliateEmail")
    private String affiliateEmail;
    @SerializedName("affiliateDocument")
    private String affiliateDocument;
    @SerializedName("affiliateIdDocumentType")
    private String affiliateIdDocumentType;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getTipoAsesoria() {
        return tipoAsesoria;
    }

    public int getIdTipoAsesoria() {
        return idTipoAsesoria;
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
