package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

/**
 * One schedule parameter; the hours come as text, e.g. "8".
 */
public class ResultParameterSchedule {
    /**
     * A string even for hours; callers parse it, e.g. "8" to 8.
     */
    @SerializedName("value")
    private String value;

    public String getValue() {
        return value;
    }
}
