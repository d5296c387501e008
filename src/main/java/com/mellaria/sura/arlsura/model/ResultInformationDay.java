/*
 * Gson fills one Event and a list of EventsHoursNotAvailable from the keys event and
 * eventsHoursNotAvailable.
 */
package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResultInformationDay {
    @SerializedName("event")
    private Event event;
    @SerializedName("eventsHoursNotAvailable")
    private ArrayList<EventsHoursNotAvailable> eventsHoursNotAvailable;

    /**
     * Returns the stored list itself, not a copy, so callers' changes affect this object; the
     * result is null when the key was missing.
     */
    public List<EventsHoursNotAvailable> getEventsHoursNotAvailable() {
        return eventsHoursNotAvailable;
    }

    public void setEventsHoursNotAvailable(ArrayList<EventsHoursNotAvailable> eventsHoursNotAvailable) {
        this.eventsHoursNotAvailable = eventsHoursNotAvailable;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

}
