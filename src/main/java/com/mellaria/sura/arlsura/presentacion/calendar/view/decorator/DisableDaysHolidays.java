package com.mellaria.sura.arlsura.presentacion.calendar.view.decorator;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DisableDaysHolidays implements DayViewDecorator {


    /**
     * Holiday keys as "yyyy-MM-dd" texts, the form the presenter gives.
     */
    private List<String>days;

    public DisableDaysHolidays(List<String> dayList) {
        days=dayList;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {

        // The date is turned into "yyyy-MM-dd" text, the form of the list.
        String dia=new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getDate());

        return days.contains(dia);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Holidays are both disabled and shown in red.
        view.setDaysDisabled(true);
        view.addSpan(new ForegroundColorSpan(Color.RED));
    }
}
