package com.mellaria.sura.arlsura.presentacion.calendar.view.decorator;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.List;

public class DisableDaysHolidays implements DayViewDecorator {


    /**
     * Holiday keys. Each entry must match the String.valueOf(day.getDate()) form exactly, or no
     * day will match.
     */
    private List<String>days;

    public DisableDaysHolidays(List<String> dayList) {
        days=dayList;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {

        // The whole date is turned into text, so the list must use that same form.
        String dia=String.valueOf(day.getDate());

        if (days.contains(dia))
        return true;
        else
            return false;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Holidays are both disabled and shown in red.
        view.setDaysDisabled(true);
        view.addSpan(new ForegroundColorSpan(Color.RED));
    }
}
