package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The dates with no adviser of the type asked for, under "result".
 */
public class ResponseParametersAdviser {
    /**
     * Null when "result" is absent; an empty list means no date lacks an adviser.
     */
    @SerializedName("result")
    private List<ResultParametersAdviser> resultParametersAdvisers;

    public List<ResultParametersAdviser> getResultParametersAdvisers() {
        return resultParametersAdvisers;
    }
}
