/*
 * Holds an adviser-type id with start and end dates, which Gson maps to the JSON keys
 * IdAdviseryType, StartDate and EndDate.
 */
package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

public class AvailabilityAdvisers {

    @SerializedName("IdAdviseryType")
    private String IdAdviseryType;
    /**
     * The dates are plain strings, so this class neither parses nor checks their format.
     */
    @SerializedName("StartDate")
    private String StartDate;
    @SerializedName("EndDate")
    private String EndDate;

    public String getIdAdviseryType() {
        return IdAdviseryType;
    }

    public void setIdAdviseryType(String idAdviseryType) {
        IdAdviseryType = idAdviseryType;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

}
