package com.mellaria.sura.arlsura.presentacion.calendar.view.decorator;

import com.mellaria.sura.arlsura.utils.Utils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class DisableDays implements DayViewDecorator {

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        int dayOfMonth = day.getDay();
        // CalendarDay counts months from 0; Utils counts them from 1.
        int month = day.getMonth() + 1;
        int year = day.getYear();
        // A day is disabled when it comes before today: an earlier year, an earlier month of this
        // year, or an earlier day of this month.
        return year < Utils.getCurrentDateYear() || year == Utils.getCurrentDateYear()
                && (month < Utils.getCurrentDateMonth() || month == Utils.getCurrentDateMonth() && dayOfMonth < Utils.getCurrentDay());
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setDaysDisabled(true);
    }
}
