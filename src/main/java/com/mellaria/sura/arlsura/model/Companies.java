/*
 * Gson model of one company in the affiliate's companies reply; it has only getters, so its fields
 * are filled only by deserialization.
 */
package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

/**
 * A company the affiliate works for; toString() is the text of the companies spinner.
 */
public class Companies {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("officeCode")
    private String officeCode;
    @SerializedName("policy")
    private String policy;
    @SerializedName("regionalCode")
    private String regionalCode;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOfficeCode() {
        return officeCode;
    }

    public String getPolicy() {
        return policy;
    }

    public String getRegionalCode() {
        return regionalCode;
    }

    /**
     * Returns the name alone, so two companies with the same name look the same in the spinner;
     * tell them apart by position or id, not by text.
     */
    @Override
    public String toString() {
        return name;
    }
}
