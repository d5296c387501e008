/*
 * Tests CalendarPresenter without the activity or the backend. The view is a proxy that records
 * each call into told, slots or dialogShown; the network either swallows every call or answers on
 * the main looper. slotsOf hands the presenter its booked-hours and schedule answers directly and
 * collects what reaches showParameterSchedule, and tests that move the default time zone to fake
 * the hour rely on restoreZone.
 */
package com.mellaria.sura.arlsura;

import static com.mellaria.sura.arlsura.AppTestSupport.network;
import static com.mellaria.sura.arlsura.AppTestSupport.proxy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.mellaria.sura.arlsura.application.ServiceRestApp;
import com.mellaria.sura.arlsura.model.CreateEvent;
import com.mellaria.sura.arlsura.model.FreeTimes;
import com.mellaria.sura.arlsura.model.InformationDayAfiliate;
import com.mellaria.sura.arlsura.model.ResponseAppointmentInformation;
import com.mellaria.sura.arlsura.model.ResponseParameterSchedule;
import com.mellaria.sura.arlsura.model.ResultCreateAppointment;
import com.mellaria.sura.arlsura.presentacion.calendar.interfaces.Calendar;
import com.mellaria.sura.arlsura.presentacion.calendar.presenter.CalendarPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Response;

/**
 * CalendarPresenter's rules, with a view that records what it is told and a network that never
 * answers: the test plays the server's answers (the JSON BackendServer sends) itself.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarPresenterTest {

    /**
     * Gson's lenient parsing accepts the single quotes; the five values match the expected slot
     * lists of one-hour slots from 8 to 12 and from 14 to 18.
     */
    private static final String SCHEDULE = "{'result':[{'value':'60'},{'value':'8'},{'value':'12'},{'value':'14'},{'value':'18'}]}";
    private final TimeZone zone = TimeZone.getDefault();
    private final List<String> told = new ArrayList<>();
    private final List<String> slots = new ArrayList<>();
    private boolean dialogShown;
    /**
     * Calls are sorted by name: a method ending in Dialog sets dialogShown true only for
     * showDialog, so any other dialog call clears it; showParameterSchedule's FreeTimes become
     * "start-end" strings; every other call is logged with its first argument.
     */
    private final Calendar.Presenter presenter = new CalendarPresenter(proxy(Calendar.View.class, (method, args) -> {
        if (method.endsWith("Dialog")) {
            dialogShown = method.equals("showDialog");
        } else if (method.equals("showParameterSchedule")) {
            for (Object slot : (List<?>) args[0]) {
                slots.add(((FreeTimes) slot).getStarTime() + "-" + ((FreeTimes) slot).getEndTime());
            }
        } else {
            told.add(method + ": " + args[0]);
        }
        return null;
    }));
    /**
     * Every Call method returns null, so enqueue never answers and only the test's own onResponse
     * calls move the presenter.
     */
    private final ServiceRestApp silentNetwork = proxy(ServiceRestApp.class, (method, args) -> proxy(Call.class, (m, a) -> null));

    /** A network whose information day answers with no booked hours and whose other calls fail. */
    private final ServiceRestApp offlineButInformationDay = network((method, args) -> method.equals("getInformationDay")
            ? Response.success(new Gson().fromJson("{'status':200,'result':{}}", ResponseAppointmentInformation.class))
            : new IOException("sin conexión"));

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves the default time zone so that it is now hour:xx local time (the presenter reads the hour from new Date()). */
    private static void atHour(int hour) {
        // Example: with UTC at 3 and hour 10 wanted, the offset is +7; with UTC at 23 it is -13,
        // folded to +11, which is 10 o'clock the next day, so tests read LocalDate.now() only
        // after this call.
        int offset = hour - ZonedDateTime.now(ZoneOffset.UTC).getHour();
        offset = offset < -12 ? offset + 24 : offset > 14 ? offset - 24 : offset;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
    }

    /** The slots listed for a date whose booked appointments start at those hours. */
    private List<String> slotsOf(LocalDate date, int... bookedHours) {
        InformationDayAfiliate day = new InformationDayAfiliate();
        day.setDate(date.toString());
        day.setIdAdviseryType("1");
        day.setAffiliateDocument("1020304050");
        // The silent network never answers, so the presenter learns the date from this call and
        // sees only the answers passed by hand below.
        presenter.getParameterSchedule(silentNetwork, day);
        StringBuilder booked = new StringBuilder();
        for (int hour : bookedHours) {
            // For date 2030-01-02 and hours 9 and 15 this builds
            // {'start':'2030-01-02T09:00:00'},{'start':'2030-01-02T15:00:00'}.
            booked.append(booked.length() > 0 ? "," : "").append(String.format("{'start':'%sT%02d:00:00'}", date, hour));
        }
        presenter.onResponseParametersInformationDay(new Gson().fromJson(
                "{'status':200,'result':{'eventsHoursNotAvailable':[" + booked + "]}}", ResponseAppointmentInformation.class));
        presenter.onResponseParametersSchedule(new Gson().fromJson(SCHEDULE, ResponseParameterSchedule.class));
        List<String> listed = new ArrayList<>(slots);
        slots.clear();
        return listed;
    }

    @Test
    public void slotsLeaveOutBookedHoursAndStartAtTheCurrentHourToday() {
        atHour(10);
        LocalDate today = LocalDate.now();
        // Tomorrow at 10: all eight hours except the booked 9, 15 and 17.
        assertEquals(Arrays.asList("08:00 AM-09:00 AM", "10:00 AM-11:00 AM", "11:00 AM-12:00 PM", "02:00 PM-03:00 PM", "04:00 PM-05:00 PM"),
                slotsOf(today.plusDays(1), 9, 15, 17));
        // Today at 10: 8 and 9 are past and 11 is booked, while the current hour's slot is still
        // offered.
        assertEquals(Arrays.asList("10:00 AM-11:00 AM", "02:00 PM-03:00 PM", "03:00 PM-04:00 PM", "04:00 PM-05:00 PM", "05:00 PM-06:00 PM"),
                slotsOf(today, 11));
        atHour(15);
        assertEquals(Arrays.asList("03:00 PM-04:00 PM", "05:00 PM-06:00 PM"), slotsOf(LocalDate.now(), 16));
        atHour(12);
        assertEquals(Arrays.asList("02:00 PM-03:00 PM", "03:00 PM-04:00 PM", "04:00 PM-05:00 PM", "05:00 PM-06:00 PM"), slotsOf(LocalDate.now()));
        atHour(18);
        assertEquals(Collections.emptyList(), slotsOf(LocalDate.now()));
    }

    @Test
    public void eachBookingAndReassignStatusGetsItsMessage() {
        // Statuses 400 and 409 share appointmentsNotAvailable; the message given is passed to the
        // view unchanged.
        ResultCreateAppointment appointment = new Gson().fromJson("{'id':'1100001001','start':'2030-01-02T10:00:00'}", ResultCreateAppointment.class);
        presenter.onResponseCreateAppointment("Cita agendada con éxito", 200, appointment);
        presenter.onResponseCreateAppointment("La fecha u hora seleccionada ya pasó", 400, null);
        presenter.onResponseCreateAppointment("Ya tienes una cita agendada", 406, appointment);
        presenter.onResponseCreateAppointment("El horario seleccionado ya no está disponible", 409, null);
        presenter.onResponseDeleteEventSuccess("Cita reasignada con éxito", 200);
        presenter.onResponseDeleteEventSuccess("La cita está en curso, no se puede reasignar", 400);
        assertEquals(Arrays.asList(
                "showAppointmentSuccess: Cita agendada con éxito",
                "appointmentsNotAvailable: La fecha u hora seleccionada ya pasó",
                "appointmentExist: Ya tienes una cita agendada",
                "appointmentsNotAvailable: El horario seleccionado ya no está disponible",
                "showDeleteEventSuccess: Cita reasignada con éxito",
                "showAppointmentInProgress: La cita está en curso, no se puede reasignar"), told);
    }

    @Test
    public void aFailedScheduleOrReassignIsReportedAndHidesTheDialog() {
        InformationDayAfiliate day = new InformationDayAfiliate();
        day.setDate(LocalDate.now().plusDays(1).toString());
        // Only the date is set; getInformationDay answers while the presenter's other call fails,
        // which is reported through onErrorParametersInformationDay with an empty message.
        presenter.getParameterSchedule(offlineButInformationDay, day);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialogShown);
        // The delete call fails with the network's IOException, whose message reaches
        // showDeleteEventError.
        presenter.deleteAppointment(new CreateEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialogShown);
        assertEquals(Arrays.asList("onErrorParametersInformationDay: ", "showDeleteEventError: sin conexión"), told);
    }
}
