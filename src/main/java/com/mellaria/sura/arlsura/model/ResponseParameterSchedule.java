package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Schedule parameters under "result"; items 1 to 4 are the morning start and end and the
 * afternoon start and end hours.
 */
public class ResponseParameterSchedule {
    /**
     * Read by position: item 0 is skipped, so at least five items are needed.
     */
    @SerializedName("result")
    private List<ResultParameterSchedule> resultParameterSchedule;

    public List<ResultParameterSchedule> getResultParameterSchedule() {
        return resultParameterSchedule;
    }
}
