package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

/**
 * A booked hour of the day, its start as "yyyy-MM-ddTHH:mm:ss".
 */
public class EventsHoursNotAvailable {
    /**
     * Only the start is mapped; the booked hour's end isn't read.
     */
    @SerializedName("start")
    private String start;

    public String getStart() {
        return start;
    }
}
