/*
 * Holds a date, an adviser-type id and an affiliate document as strings, mapped by Gson to the
 * keys Date, IdAdviseryType and AffiliateDocument.
 */
package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

public class InformationDayAfiliate {
    /**
     * The date is an unparsed string, so its format depends entirely on the caller.
     */
    @SerializedName("Date")
    private String date;
    @SerializedName("IdAdviseryType")
    private String IdAdviseryType;
    @SerializedName("AffiliateDocument")
    private String AffiliateDocument;

    public String getIdAdviseryType() {
        return IdAdviseryType;
    }

    public void setIdAdviseryType(String idAdviseryType) {
        IdAdviseryType = idAdviseryType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAffiliateDocument() {
        return AffiliateDocument;
    }

    public void setAffiliateDocument(String affiliateDocument) {
        AffiliateDocument = affiliateDocument;
    }
}
