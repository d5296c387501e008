package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Affiliate's name and companies; the server answers 204 (no body) for an unknown affiliate.
 */
public class ResponseGetAllCompanies {
    @SerializedName("name")
    private String name;
    /**
     * A 204 has no body, so there is no object at all; check the reply before this list.
     */
    @SerializedName("companies")
    private List<Companies> companiesList;

    public String getName() {
        return name;
    }

    public List<Companies> getCompaniesList() {
        return companiesList;
    }
}
