package com.mellaria.sura.arlsura.presentacion.calendar.view.decorator;

import com.mellaria.sura.arlsura.utils.Utils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

/**
 * Marks only today's date with a dot in the given color.
 */
public class EventDecoratorCurrentDay implements DayViewDecorator {

    private int color;

    public EventDecoratorCurrentDay(int color) {
        this.color = color;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        int dayOfMonth = day.getDay();
        int month = day.getMonth() + 1;
        int year = day.getYear();
        // Day, month and year are each compared with the Utils values; the month is shifted above
        // because CalendarDay counts months from 0 and Utils from 1.
        return dayOfMonth == Utils.getCurrentDay() && month == Utils.getCurrentDateMonth() && year == Utils.getCurrentDateYear();
    }

    @Override
    public void decorate(DayViewFacade view) {
        // 6 is the dot radius passed to DotSpan.
        view.addSpan(new DotSpan(6, color));
    }
}
