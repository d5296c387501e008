/*
 * Drives CalendarActivity against the running backend. Each test writes a session into Globals
 * with signIn, opens the screen with open, taps a day's cell in the real MaterialCalendarView and
 * books through the slot rows. Results are read back from the window's visible text, from the
 * server's event list fetched through the app's Retrofit client, and from Robolectric's alarm and
 * notification shadows. Globals is process-wide state, so signOut blanks it after every test, and
 * a test that switches users calls signIn again before acting on each screen.
 */
package com.mellaria.sura.arlsura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaria.sura.arlsura.application.MyAplication;
import com.mellaria.sura.arlsura.application.ServiceRestApp;
import com.mellaria.sura.arlsura.model.ParametersGetEvents;
import com.mellaria.sura.arlsura.model.ResultEventsAffiliate;
import com.mellaria.sura.arlsura.presentacion.calendar.view.CalendarActivity;
import com.mellaria.sura.arlsura.presentacion.calendar.view.decorator.DisableDays;
import com.mellaria.sura.arlsura.presentacion.splash.view.SplashActivity;
import com.mellaria.sura.arlsura.utils.Globals;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The calendar's days, a day's free slots, booking (200, 406, 409) and reassigning; the reminders
 * it schedules. Bookings are made for tomorrow, which is open for every adviser type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // tall enough to lay out all of a day's slots
public class CalendarActivityTest extends AppTestSupport {

    /**
     * Computed once when the class loads, so every test in the run books the same date, and its
     * slots are not cut by the current hour the way today's are.
     */
    private static final LocalDate TOMORROW = LocalDate.now().plusDays(1);

    // Document, e-mail, name and company NIT: the seeded affiliates, and companies that log in without validation.
    private static final String[] ANA = {"1020304050", "ana.perez@correo.example", "Ana María Pérez", "800123456"};
    /**
     * Each array is read by index: 0 is the document (the only field appointmentsOf uses), 1 the
     * e-mail, 2 the name that becomes the notification title, 3 the company NIT.
     */
    private static final String[] CARLOS = {"79876543", "carlos.rojas@correo.example", "Carlos Rojas", "860111222"};
    private static final String[] SOFIA = {"1030111444", "sofia.mejia@correo.example", "Sofía Mejía", "900777888"};
    private static final String[] LUISA = {"52111222", "luisa.gil@correo.example", "Luisa Gil", "900111222"};
    private static final String[] PEDRO = {"80111333", "pedro.diaz@correo.example", "Pedro Díaz", "900333444"};

    /** The session HomeActivity leaves in Globals. */
    private static void signIn(int adviserType, String[] user) {
        // Writes straight into the Globals singleton instead of logging in, so the calendar finds
        // this session already in place; the document type is always "1", the same value
        // appointmentsOf queries with.
        Globals globals = Globals.getInstance();
        globals.setIdAdviserType(adviserType);
        globals.setIdDocumentType("1");
        globals.setDocument(user[0]);
        globals.setEmailAffiliate(user[1]);
        globals.setNameAffiliate(user[2]);
        globals.setNit(user[3]);
    }

    @After
    public void signOut() {
        // A new String[4] holds four nulls, so this clears document, e-mail, name and NIT and sets
        // adviser type 0, leaving no session for the next test.
        signIn(0, new String[4]);
    }

    private static Intent calendarIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class).putExtra("isReAssignAppointment", false);
    }

    private static CalendarActivity open(Intent intent) {
        // setup() runs create, start and resume; the private dayViewDecorators list is then polled
        // by reflection until it has three entries.
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        // The adviser type's unavailable dates arrive as a third decorator.
        waitFor(() -> ((List<?>) ReflectionHelpers.getField(calendarView(calendar), "dayViewDecorators")).size() == 3);
        return calendar;
    }

    private static MaterialCalendarView calendarView(CalendarActivity activity) {
        return activity.findViewById(R.id.calendarView);
    }

    private static CalendarDay day(LocalDate date) {
        // CalendarDay.from takes a zero-based month, so a June date (month value 6) is passed as
        // 5; without the minus one every lookup would land a month late.
        return CalendarDay.from(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
    }

    /** The day's cell in its own month's page under view (each page also holds hidden days of the months around it). */
    private static TextView dayCell(View view, LocalDate date) {
        // Matched by simple class name, with the private isInMonth and date fields read by
        // reflection. A cell counts only inside its own month, so a 31st shown greyed on the next
        // month's page is passed over and the clickable cell is returned.
        if (view.getClass().getSimpleName().equals("DayView") && (boolean) ReflectionHelpers.getField(view, "isInMonth")
                && day(date).equals(ReflectionHelpers.getField(view, "date"))) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView cell = dayCell(((ViewGroup) view).getChildAt(i), date);
            if (cell != null) {
                return cell;
            }
        }
        // Null while no page holding the date in its own month is laid out, which chooseDay waits
        // out.
        return null;
    }

    private static boolean dotted(TextView cell) {
        CharSequence label = cell.getText();
        // True only for exactly one DotSpan; a plain label, or one carrying two dots, counts as
        // undotted.
        return label instanceof Spanned && ((Spanned) label).getSpans(0, label.length(), DotSpan.class).length == 1;
    }

    /** The listed slots by their start hour, as shown ("10:00 am"). */
    private static Map<String, View> slots(CalendarActivity activity) {
        // Reads the laid-out rows, not the adapter's items, so only rows on screen are found; the
        // tall qualifier on the class keeps a whole day on screen. If two rows had the same start
        // hour, only the later one would remain.
        RecyclerView list = activity.findViewById(R.id.rv_appointments_available);
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.put(((TextView) list.getChildAt(i).findViewById(R.id.tv_star_hour_appointment)).getText().toString(), list.getChildAt(i));
        }
        return rows;
    }

    /** Taps a day as the user does (brings its month up, clicks its cell) and returns the start hours listed. */
    private static List<String> chooseDay(CalendarActivity activity, LocalDate date) {
        calendarView(activity).setCurrentDate(day(date), false);
        waitFor(() -> dayCell(calendarView(activity), date) != null);
        dayCell(calendarView(activity), date).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_appointments_available);
        // Waits until every adapter item has a laid-out row, so slots sees them all; a day with no
        // slots passes at once, since 0 equals 0.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return new ArrayList<>(slots(activity).keySet());
    }

    /** Taps "Agendar" on the slot starting at that hour and returns the alert shown. */
    private static String book(CalendarActivity activity, String start) {
        View row = slots(activity).get(start);
        assertNotNull("no slot at " + start, row);
        // Snapshot of the whole window's text: any change after the tap counts as the answer's
        // alert, and a tap that changes nothing makes waitFor fail after ten seconds.
        String before = visibleTexts(activity.getWindow().getDecorView());
        row.findViewById(R.id.assign_appointment).performClick();
        waitFor(() -> !visibleTexts(activity.getWindow().getDecorView()).equals(before));
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The user's appointments as the server holds them, by adviser type. */
    private static Map<Integer, ResultEventsAffiliate> appointmentsOf(String[] user) throws Exception {
        // A blocking execute on the app's own Retrofit client, so the result is the server's
        // state, not what the screen shows.
        ParametersGetEvents query = new ParametersGetEvents();
        query.setNumberDocument(user[0]);
        query.setTypeDocument("1");
        Map<Integer, ResultEventsAffiliate> byType = new HashMap<>();
        for (ResultEventsAffiliate event : MyAplication.getRestClient().create(ServiceRestApp.class).getEventsAffiliate(query).execute().body().getResult()) {
            byType.put(event.getIdTipoAsesoria(), event);
        }
        return byType;
    }

    private static long secondsOf(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    @Test
    public void pastAndUnavailableDaysAreDisabledAndTodayIsDotted() {
        signIn(1, ANA);
        MaterialCalendarView days = calendarView(open(calendarIntent()));
        LocalDate today = LocalDate.now();
        // Every day from the 1st of the month up to yesterday must be disabled; on the 1st the
        // loop does not run.
        for (LocalDate day = today.withDayOfMonth(1); day.isBefore(today); day = day.plusDays(1)) {
            assertFalse(day + " is past", dayCell(days, day).isEnabled());
        }
        // data.json: no adviser of type 1 in 2 and 9 days, of type 3 in 4 days, of any type in 6 days.
        List<Boolean> enabled = new ArrayList<>();
        // For adviser type 1, offsets 0, 1 and 4 stay open and 2, 6 and 9 are closed, giving true,
        // true, false, true, false, false.
        for (int offset : new int[]{0, 1, 2, 4, 6, 9}) {
            enabled.add(dayCell(days, today.plusDays(offset)).isEnabled());
        }
        assertEquals(Arrays.asList(true, true, false, true, false, false), enabled);
        assertTrue(dotted(dayCell(days, today)));
        assertFalse(dotted(dayCell(days, today.plusDays(1))));

        // Days of earlier months and years are past too, whatever their day of month.
        DisableDays past = new DisableDays();
        List<Boolean> disabled = new ArrayList<>();
        for (LocalDate day : new LocalDate[]{today.minusMonths(1), LocalDate.of(today.getYear() - 1, 12, 31), today.minusDays(1), today, today.plusMonths(1).withDayOfMonth(1)}) {
            disabled.add(past.shouldDecorate(day(day)));
        }
        assertEquals(Arrays.asList(true, true, true, false, false), disabled);
    }

    @Test
    public void bookingAFreeSlotSchedulesBothRemindersAndSavesTheLink() throws Exception {
        signIn(1, ANA);
        CalendarActivity calendar = open(calendarIntent());
        // Eight one-hour slots from 8 am to 5 pm without noon and 1 pm; tomorrow, none is dropped
        // as past.
        assertEquals(Arrays.asList("08:00 am", "09:00 am", "10:00 am", "11:00 am", "02:00 pm", "03:00 pm", "04:00 pm", "05:00 pm"),
                chooseDay(calendar, TOMORROW));
        String alert = book(calendar, "10:00 am");
        assertTrue(alert, alert.contains("Cita asignada") && alert.contains("Cita agendada con éxito"));

        ResultEventsAffiliate event = appointmentsOf(ANA).get(1);
        assertEquals(TOMORROW + "T10:00:00", event.getStart());
        // Only the id's digits are kept, so letters or separators in it do not shift the positions
        // taken below.
        String digits = event.getId().replaceAll("[^0-9]", "");
        // The request codes HomeFragment cancels: digits 1..9 thirty minutes before, digits 1..6 on time.
        List<ScheduledAlarm> alarms = shadowOf(calendar.alarmManager).getScheduledAlarms();
        assertEquals(2, alarms.size());
        ScheduledAlarm before = alarms.get(0), onTime = alarms.get(1);
        // Example: for digits 1100001001 the warning's code is substring(1, 10) = 100001001 and
        // the on-time code substring(1, 7) = 100001; the first digit is skipped in both.
        assertEquals(Integer.parseInt(digits.substring(1, 10)), shadowOf(before.operation).getRequestCode());
        assertEquals(secondsOf(TOMORROW.atTime(9, 30)), before.getTriggerAtMs() / 1000);
        assertEquals(Integer.parseInt(digits.substring(1, 7)), shadowOf(onTime.operation).getRequestCode());
        assertEquals(secondsOf(TOMORROW.atTime(10, 0)), onTime.getTriggerAtMs() / 1000);

        // The link the backend recorded for this event must carry the document, document type,
        // adviser type and booked start.
        String link = backend.savedUrl(event.getId());
        assertTrue(link, link.contains("Doc=1020304050&TypeDoc=1&TypeAdvise=1") && link.contains("horaIni=" + TOMORROW + "T10:00:00"));
    }

    @Test
    public void remindersPostTheirNotificationsWhenTheAlarmsGoOff() {
        signIn(3, SOFIA);
        CalendarActivity calendar = open(calendarIntent());
        chooseDay(calendar, TOMORROW);
        book(calendar, "11:00 am");
        ShadowAlarmManager alarms = shadowOf(calendar.alarmManager);
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        ShadowNotificationManager notifications = shadowOf((NotificationManager) calendar.getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor(() -> notifications.size() == 2);
        // A TreeMap sorts by text, so firing order does not matter: "Es hora…" sorts before
        // "Recuerda…"; trim makes the compare ignore surrounding spaces.
        Map<String, Notification> byText = new TreeMap<>();
        for (Notification notification : notifications.getAllNotifications()) {
            assertEquals("Sofía Mejía", notification.extras.getString(Notification.EXTRA_TITLE));
            byText.put(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().trim(), notification);
        }
        assertEquals(Arrays.asList("Es hora de tu cita 11:00 AM", "Recuerda que tienes una cita hoy a las 11:00 AM"), new ArrayList<>(byText.keySet()));
        // Only the on-time notification has a content intent, and it opens SplashActivity; the
        // half-hour warning opens nothing.
        assertNull(byText.get("Recuerda que tienes una cita hoy a las 11:00 AM").contentIntent);
        Intent opens = shadowOf(byText.get("Es hora de tu cita 11:00 AM").contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void anOpenAppointmentOrASlotTakenMeanwhileRefusesTheBooking() throws Exception {
        // data.json: Carlos has appointments already.
        signIn(1, CARLOS);
        CalendarActivity carlos = open(calendarIntent());
        chooseDay(carlos, TOMORROW);
        // This user already holds appointments, so the booking is refused with the 406 message
        // although the slot is listed.
        assertTrue(book(carlos, "08:00 am").contains("Ya tienes una cita agendada"));

        // Two companies look at the same day; the second books 3 pm first.
        signIn(3, LUISA);
        CalendarActivity luisa = open(calendarIntent());
        assertTrue(chooseDay(luisa, TOMORROW).contains("03:00 pm"));
        signIn(3, PEDRO);
        CalendarActivity pedro = open(calendarIntent());
        chooseDay(pedro, TOMORROW);
        assertTrue(book(pedro, "03:00 pm").contains("Cita agendada con éxito"));
        // Globals holds one session at a time, so the first company is signed in again before its
        // older screen, which still lists 3 pm, tries to book it.
        signIn(3, LUISA);
        assertTrue(book(luisa, "03:00 pm").contains("El horario seleccionado ya no está disponible"));
        // Choosing the day again reloads the list, now without 3 pm, and the server holds nothing
        // for the refused company.
        assertFalse(chooseDay(luisa, TOMORROW).contains("03:00 pm"));
        assertTrue(appointmentsOf(LUISA).isEmpty());
    }

    /** The intent HomeFragment's reassign action sends (it also sets the event's adviser type in Globals). */
    private static Intent reassign(ResultEventsAffiliate event) {
        // Starts from calendarIntent and overwrites its flag with true; the event's id, title and
        // adviser type travel as idDelete, createBy and idAdviser.
        return calendarIntent().putExtra("isReAssignAppointment", true).putExtra("idDelete", event.getId())
                .putExtra("createBy", event.getTitle()).putExtra("idAdviser", event.getIdTipoAsesoria());
    }

    @Test
    public void reassigningMovesTheAppointmentButNotOneInProgress() throws Exception {
        // data.json: Carlos's appointment of type 1 began half an hour ago; the one of type 2 is three days ahead.
        Map<Integer, ResultEventsAffiliate> appointments = appointmentsOf(CARLOS);
        signIn(2, CARLOS);
        CalendarActivity calendar = open(reassign(appointments.get(2)));
        chooseDay(calendar, TOMORROW);
        assertTrue(book(calendar, "09:00 am").contains("Cita reasignada con éxito"));
        assertEquals(TOMORROW + "T09:00:00", appointmentsOf(CARLOS).get(2).getStart());

        signIn(1, CARLOS);
        calendar = open(reassign(appointments.get(1)));
        chooseDay(calendar, TOMORROW);
        assertTrue(book(calendar, "11:00 am").contains("La cita está en curso, no se puede reasignar"));
    }
}
