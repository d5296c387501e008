package com.mellaria.sura.arlsura.model;

/**
 * A free slot of the chosen day, its start and end as shown ("hh:mm AM").
 */
public class FreeTimes {
    private String starTime;
    private String endTime;

    public FreeTimes(String starTime, String endTime) {
        this.starTime = starTime;
        this.endTime = endTime;
    }

    public String getStarTime() {
        return starTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
