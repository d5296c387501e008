/*
 * Carries the data for one scheduled event as Gson-mapped strings: the affiliate's document,
 * document type, email, company and name, the start and end times, the adviser type, a title, a
 * creator and an event id. Every value is a String, so no format or range check happens here;
 * callers must supply text the server accepts. The JSON keys come from the annotations rather than
 * the field names, so renaming a field leaves the wire format unchanged, but editing an annotation
 * changes it.
 */
package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

public class CreateEvent {
    @SerializedName("AffiliateDocument")
    private String affiliateDocument;
    @SerializedName("AffiliateEmail")
    private String affiliateEmail;
    @SerializedName("AffiliateIdDocumentType")
    private String affiliateIdDocumentType;
    /**
     * Start and End are free-form strings; their order is not checked, so an end earlier than the
     * start passes through unchanged.
     */
    @SerializedName("Start")
    private String start;
    @SerializedName("End")
    private String end;
    @SerializedName("IdAdviseryType")
    private String idAdviseryType;
    @SerializedName("Title")
    private String title;
    /**
     * The field is capitalised, unlike its neighbours, but its key is set by the annotation, so
     * the capital letter does not affect the JSON.
     */
    @SerializedName("CreateBy")
    private String CreateBy;
    @SerializedName("AffiliateNitCompany")
    private String affiliateNitCompany;
    /**
     * This key starts with a lowercase letter, unlike the PascalCase keys around it. Gson matches
     * keys case-sensitively, so "AffiliateName" would not fill this field.
     */
    @SerializedName("affiliateName")
    private String nameAffiliate;

    /**
     * The only member named as an event identifier; it stays null unless set or present in the
     * JSON.
     */
    @SerializedName("IdEvent")
    private String idEvent;

    public String getAffiliateDocument() {
        return affiliateDocument;
    }

    public void setAffiliateDocument(String affiliateDocument) {
        this.affiliateDocument = affiliateDocument;
    }

    public String getAffiliateEmail() {
        return affiliateEmail;
    }

    public void setAffiliateEmail(String affiliateEmail) {
        this.affiliateEmail = affiliateEmail;
    }

    public String getAffiliateIdDocumentType() {
        return affiliateIdDocumentType;
    }

    public void setAffiliateIdDocumentType(String affiliateIdDocumentType) {
        this.affiliateIdDocumentType = affiliateIdDocumentType;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getIdAdviseryType() {
        return idAdviseryType;
    }

    public void setIdAdviseryType(String idAdviseryType) {
        this.idAdviseryType = idAdviseryType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAffiliateNitCompany() {
        return affiliateNitCompany;
    }

    public void setAffiliateNitCompany(String affiliateNitCompany) {
        this.affiliateNitCompany = affiliateNitCompany;
    }

    public String getNameAffiliate() {
        return nameAffiliate;
    }

    public void setNameAffiliate(String nameAffiliate) {
        this.nameAffiliate = nameAffiliate;
    }

    public String getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(String idEvent) {
        this.idEvent = idEvent;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String createBy) {
        CreateBy = createBy;
    }
}
