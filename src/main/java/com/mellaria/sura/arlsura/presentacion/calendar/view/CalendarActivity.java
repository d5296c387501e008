/*
 * Lets the affiliate pick a day and a free slot, then books it. On creation it asks the presenter
 * for the days without advisers over the next two months and marks them through
 * DisableDaysHolidays. Picking a day stores it in dateSelected and requests that day's free slots,
 * which fill the list. A chosen slot either creates an appointment or, when the intent's
 * isReAssignAppointment extra is true, sends the new times with the old event id through
 * deleteAppointment. A created appointment gets two local reminders and its link is sent.
 */
package com.mellaria.sura.arlsura.presentacion.calendar.view;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaria.sura.arlsura.R;
import com.mellaria.sura.arlsura.application.ServiceRestApp;
import com.mellaria.sura.arlsura.base.BaseActivity;
import com.mellaria.sura.arlsura.model.AvailabilityAdvisers;
import com.mellaria.sura.arlsura.model.CreateEvent;
import com.mellaria.sura.arlsura.model.FreeTimes;
import com.mellaria.sura.arlsura.model.InformationDayAfiliate;
import com.mellaria.sura.arlsura.model.ResponseParametersAdviser;
import com.mellaria.sura.arlsura.model.ResultCreateAppointment;
import com.mellaria.sura.arlsura.presentacion.calendar.adapter.AdapterAppointmentAvailable;
import com.mellaria.sura.arlsura.presentacion.calendar.interfaces.Calendar;
import com.mellaria.sura.arlsura.presentacion.calendar.presenter.CalendarPresenter;
import com.mellaria.sura.arlsura.presentacion.calendar.view.decorator.DisableDays;
import com.mellaria.sura.arlsura.presentacion.calendar.view.decorator.DisableDaysHolidays;
import com.mellaria.sura.arlsura.presentacion.calendar.view.decorator.EventDecoratorCurrentDay;
import com.mellaria.sura.arlsura.utils.AlarmNotificationReceiver;
import com.mellaria.sura.arlsura.utils.Globals;
import com.mellaria.sura.arlsura.utils.Utils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Calendario de citas: días disponibles del tipo de asesoría, franjas libres del día elegido y
 * creación o reasignación de la cita con sus recordatorios.
 */
public class CalendarActivity extends BaseActivity implements Calendar.View {

    private Calendar.Presenter presenter;
    private MaterialCalendarView calendarView;
    private TextView tvDateSelected;
    private RecyclerView rvAppointmentsAvailable;
    /**
     * The chosen day as "yyyy-MM-dd", null until the first date is picked; buildEvent prefixes
     * every start and end with it.
     */
    private String dateSelected;
    /**
     * Read from the launching intent; false, the default, means a chosen slot creates a new
     * appointment.
     */
    private boolean isReAssignAppointment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        presenter = new CalendarPresenter(this);
        isReAssignAppointment = getIntent().getBooleanExtra("isReAssignAppointment", false);
        calendarView = findViewById(R.id.calendarView);
        tvDateSelected = findViewById(R.id.tv_date_selected);
        rvAppointmentsAvailable = findViewById(R.id.rv_appointments_available);
        rvAppointmentsAvailable.setLayoutManager(new LinearLayoutManager(this));
        // Days before today cannot be selected in the widget.
        calendarView.state().edit().setMinimumDate(CalendarDay.today()).commit();
        calendarView.addDecorators(new DisableDays(), new EventDecoratorCurrentDay(ContextCompat.getColor(this, R.color.colorPrimary)));
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // The widget's month is zero-based here, hence the +1; Locale.US keeps ASCII
                // digits, so month 0 and day 5 give "…-01-05".
                dateSelected = String.format(Locale.US, "%04d-%02d-%02d", date.getYear(), date.getMonth() + 1, date.getDay());
                tvDateSelected.setText(Utils.getDateAppointmentSelected(dateSelected));
                InformationDayAfiliate informationDay = new InformationDayAfiliate();
                informationDay.setDate(dateSelected);
                informationDay.setIdAdviseryType(String.valueOf(Globals.getInstance().getIdAdviserType()));
                informationDay.setAffiliateDocument(Globals.getInstance().getDocument());
                // The request goes through the presenter, and the slots come back in
                // showParameterSchedule.
                callParameterSchedule(serviceRestApp, informationDay);
            }
        });
        // Runs once per creation and does not depend on any date selection.
        callAvailabilityByAdviser();
    }

    @Override
    public void showDialog() {
        dialog.show();
    }

    @Override
    public void hideDialog() {
        dialog.hide();
    }

    @Override
    public void callParameterSchedule(ServiceRestApp instance, InformationDayAfiliate parameterInformationDay) {
        presenter.getParameterSchedule(instance, parameterInformationDay);
    }

    @Override
    public void showParameterSchedule(List<FreeTimes> freetimes) {
        rvAppointmentsAvailable.setAdapter(new AdapterAppointmentAvailable(freetimes, this));
    }

    @Override
    public void callAvailabilityByAdviser() {
        // Fechas no disponibles desde hoy y durante los dos meses siguientes.
        java.util.Calendar end = java.util.Calendar.getInstance();
        // Calendar.add keeps the day of month and clamps it when the target month is shorter, so a
        // 31st ends on that month's last day.
        end.add(java.util.Calendar.MONTH, 2);
        AvailabilityAdvisers availabilityAdvisers = new AvailabilityAdvisers();
        availabilityAdvisers.setIdAdviseryType(String.valueOf(Globals.getInstance().getIdAdviserType()));
        availabilityAdvisers.setStartDate(Utils.getCurrentDate());
        // The end uses the same "yyyy-MM-dd" shape as dateSelected, with Locale.US digits.
        availabilityAdvisers.setEndDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(end.getTime()));
        presenter.getAvailabilityByAdviser(serviceRestApp, availabilityAdvisers);
    }

    @Override
    public void showResponseParametersAdviser(ResponseParametersAdviser responseParametersAdviser, List<String> unavailableDates) {
        // addDecorator adds rather than replaces, so each reply stacks one more
        // DisableDaysHolidays on the widget.
        calendarView.addDecorator(new DisableDaysHolidays(unavailableDates));
    }

    @Override
    public void onErrorParametersAdviser(String message) {
        showAlerts("No se pudo consultar la disponibilidad de asesores", "Ups!", R.drawable.ic_notifications_active, R.color.colorAlertas, false, 3000);
    }

    @Override
    public void onErrorParametersInformationDay(String message) {
        showAlerts("No se pudo consultar la información del día", "Ups!", R.drawable.ic_notifications_active, R.color.colorAlertas, false, 3000);
    }

    @Override
    public void onResponseLink(String message) {
        Log.i("CalendarActivity", "onResponseLink");
    }

    @Override
    public void appointmentSelected(String startHour, String endHour) {
        // Reassignment ignores endHour: reAssignAppointment gives buildEvent no end, so the new
        // slot lasts one hour. The adviser id comes from the intent's idAdviser extra, or from the
        // global adviser type when that extra is missing.
        if (isReAssignAppointment) {
            reAssignAppointment(Globals.getInstance().getDocument(), dateSelected, getIntent().getStringExtra("idDelete"),
                    startHour, String.valueOf(getIntent().getIntExtra("idAdviser", Globals.getInstance().getIdAdviserType())));
        } else {
            createAppointment(startHour, endHour);
        }
    }

    @Override
    public void onErrorLink(String message) {
        Log.i("CalendarActivity", "onErrorLink");
    }

    /**
     * Crea la cita del día elegido entre las horas de inicio y fin de la franja.
     */
    @Override
    public void createAppointment(String startHour, String endHour) {
        // buildEvent fills the document, email, type, company and times; this method adds only the
        // title and the creator, both set to the affiliate's name.
        CreateEvent event = buildEvent(Globals.getInstance().getDocument(), startHour, endHour);
        event.setTitle(Globals.getInstance().getNameAffiliate());
        event.setCreateBy(Globals.getInstance().getNameAffiliate());
        presenter.createAppointment(event);
    }

    @Override
    public void showAppointmentInProgress(String message) {
        showAlerts(message, "Ups!", R.drawable.ic_notifications_active, R.color.colorAlertas, false, 3000);
    }

    @Override
    public void showAppointmentSuccess(String message, ResultCreateAppointment resultCreateAppointment) {
        // Non-digits are dropped before slicing, and the digit string needs at least 10 characters
        // or substring throws. For digits "12345678901" the reminders get ids 234567890 and
        // 234567; nine digits always fit an int.
        String digits = resultCreateAppointment.getId().replaceAll("[^0-9]", "");
        // The reminder 30 minutes before and the on-time reminder need different request codes;
        // otherwise the second PendingIntent would update the first instead of adding a second
        // alarm.
        scheduleNotification(Integer.parseInt(digits.substring(1, 10)), true, resultCreateAppointment.getStart(), -30);
        scheduleNotification(Integer.parseInt(digits.substring(1, 7)), false, resultCreateAppointment.getStart(), 0);
        // onResponseLink and onErrorLink only log.
        presenter.sendLink(serviceRestApp, resultCreateAppointment);
        showAlerts(message, "Cita asignada", R.drawable.ic_notifications_active, R.color.colorAlertaSuccess, true, 3000);
    }

    /**
     * Sets one alarm at the hour of start plus minutes; isThirtyMinutesBefore only travels as an
     * extra for the receiver.
     */
    private void scheduleNotification(int idNotification, boolean isThirtyMinutesBefore, String start, int minutes) {
        Map<String, Integer> hour = Utils.getHourNotification(start);
        java.util.Calendar time = java.util.Calendar.getInstance();
        // The year is the first four characters of start, and the rest comes from
        // Utils.getHourNotification. The month is shifted to Calendar's zero-based months, and
        // minute and second are set to 0, so only the whole hour of start counts: an hour of 10
        // with minutes -30 gives 9:30.
        time.set(Integer.parseInt(start.substring(0, 4)), hour.get("month") - 1, hour.get("day"), hour.get("hour"), 0, 0);
        time.set(java.util.Calendar.MILLISECOND, 0);
        time.add(java.util.Calendar.MINUTE, minutes);
        Intent intent = new Intent(this, AlarmNotificationReceiver.class);
        intent.putExtra("idNotificationInt", idNotification);
        intent.putExtra("isThirtyMinutesBefore", isThirtyMinutesBefore);
        intent.putExtra("nameAffiliated", Globals.getInstance().getNameAffiliate());
        intent.putExtra("hourAppointment", Utils.getFormatHour(hour.get("hour")));
        // With FLAG_UPDATE_CURRENT, scheduling again with the same id replaces the earlier alarm's
        // extras and time.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, idNotification, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP wakes the device at wall-clock time; alarmManager is inherited from
        // BaseActivity.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pendingIntent);
    }

    @Override
    public void showAppointmentError(String message) {
        showAlerts(message, "Ups!", R.drawable.ic_notifications_active, R.color.colorAlertas, false, 3000);
    }

    @Override
    public void appointmentsNotAvailable(String message) {
        showAlerts(message, "Ups!", R.drawable.ic_notifications_active, R.color.colorAlertas, false, 3000);
    }

    @Override
    public void appointmentExist(String message, ResultCreateAppointment result) {
        showAlerts(message, "Ups!", R.drawable.ic_notifications_active, R.color.colorAlertas, false, 3000);
    }

    @Override
    public void showDeleteEventSuccess(String message) {
        showAlerts(message, "Cita reasignada", R.drawable.ic_notifications_active, R.color.colorAlertaSuccess, true, 3000);
    }

    @Override
    public void showDeleteEventError(String message) {
        showAlerts(message, "Ups!", R.drawable.ic_notifications_active, R.color.colorAlertas, false, 3000);
    }

    @Override
    public void reAssignAppointment(String identification, String date, String eventId, String startTime, String adviserID) {
        // No end is passed, so buildEvent makes the new slot one hour long; the day comes from
        // dateSelected.
        CreateEvent event = buildEvent(identification, startTime, null);
        // The event carries the old appointment's id, and the whole event goes to
        // deleteAppointment; showDeleteEventSuccess then reports it as reassigned.
        event.setIdEvent(eventId);
        event.setIdAdviseryType(adviserID);
        // Title and creator come from the intent's createBy extra instead of the affiliate's name.
        event.setTitle(getIntent().getStringExtra("createBy"));
        event.setCreateBy(getIntent().getStringExtra("createBy"));
        presenter.deleteAppointment(event);
    }

    /**
     * Evento con los datos del afiliado; las horas de la franja ("10:00 AM") pasan a
     * "yyyy-MM-ddTHH:mm:ss" del día elegido, y sin hora final la cita dura una hora.
     */
    private CreateEvent buildEvent(String document, String hourStart, String hourEnd) {
        CreateEvent event = new CreateEvent();
        event.setAffiliateDocument(document);
        event.setAffiliateEmail(Globals.getInstance().getEmailAffiliate());
        event.setAffiliateIdDocumentType(Globals.getInstance().getIdDocumentType());
        event.setIdAdviseryType(String.valueOf(Globals.getInstance().getIdAdviserType()));
        event.setAffiliateNitCompany(Globals.getInstance().getNit());
        event.setNameAffiliate(Globals.getInstance().getNameAffiliate());
        DateFormatSymbols symbols = new DateFormatSymbols();
        // The AM/PM markers are forced to "AM" and "PM", so slot text like "10:00 AM" parses
        // whatever markers the default locale uses.
        symbols.setAmPmStrings(new String[]{"AM", "PM"});
        SimpleDateFormat slotFormat = new SimpleDateFormat("hh:mm a", symbols);
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        try {
            java.util.Date start = slotFormat.parse(hourStart);
            // Without an end, the end is start plus 3,600,000 ms, one hour: "02:00 PM" gives an
            // end of "15:00:00".
            java.util.Date end = hourEnd != null ? slotFormat.parse(hourEnd) : new java.util.Date(start.getTime() + 3600000L);
            // "02:00 PM" becomes dateSelected + "T14:00:00"; HH gives 24-hour text.
            event.setStart(dateSelected + "T" + hourFormat.format(start));
            event.setEnd(dateSelected + "T" + hourFormat.format(end));
        } catch (ParseException e) {
            Log.e("CalendarActivity", "buildEvent", e);
        }
        return event;
    }
}
