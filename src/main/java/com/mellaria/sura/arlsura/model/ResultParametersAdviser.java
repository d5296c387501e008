package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

/**
 * A date with no adviser, as "yyyy-MM-ddTHH:mm:ss".
 */
public class ResultParametersAdviser {
    /**
     * Null when the entry lacks "date"; callers parse the text themselves.
     */
    @SerializedName("date")
    private String date;

    public String getDate() {
        return date;
    }
}
