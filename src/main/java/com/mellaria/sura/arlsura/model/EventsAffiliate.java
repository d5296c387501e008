package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The affiliate's appointments, under "result" of the server's {"status","message","result"}
 * reply.
 */
public class EventsAffiliate {
    /**
     * Null when the reply has no "result"; status and message are not mapped.
     */
    @SerializedName("result")
    private List<ResultEventsAffiliate> result;

    public List<ResultEventsAffiliate> getResult() {
        return result;
    }
}
