package com.mellaria.sura.arlsura.presentacion.calendar.view.decorator;

import com.mellaria.sura.arlsura.utils.Utils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class DisableDays implements DayViewDecorator {

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        int day_of_month = day.getDay();
        // CalendarDay counts months from 0; Utils counts them from 1.
        int mont = day.getMonth() + 1;
        int year = day.getYear();
        // A day is disabled only when all three hold: its month is not after the current month,
        // its year is not next year, and its day of month is before today's.
        boolean bloqueaDia = mont <= Utils.getCurrentDateMonth() && year != Utils.getCurrentDateYear() + 1? day_of_month < Utils.getCurrentDay() : false;
        return bloqueaDia;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setDaysDisabled(true);
    }
}
