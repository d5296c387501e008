/*
 * Drives a calendar screen for booking an adviser appointment: it forwards view requests to the
 * model and turns the model's callbacks into view calls. Loading a day takes two chained requests.
 * getParameterSchedule saves the date and service and clears both lists. The day-information
 * response then fills hoursNotAvailable and asks for the schedule parameters, whose response
 * builds one-hour free slots that skip booked hours. Requests show a progress dialog and the
 * callbacks that end them hide it. Create and delete use the service saved by the last
 * getParameterSchedule call.
 */
package com.mellaria.sura.arlsura.presentacion.calendar.presenter;

import com.mellaria.sura.arlsura.application.ServiceRestApp;
import com.mellaria.sura.arlsura.model.AvailabilityAdvisers;
import com.mellaria.sura.arlsura.model.CreateEvent;
import com.mellaria.sura.arlsura.model.FreeTimes;
import com.mellaria.sura.arlsura.model.InformationDayAfiliate;
import com.mellaria.sura.arlsura.model.ResponseAppointmentInformation;
import com.mellaria.sura.arlsura.model.ResponseParameterSchedule;
import com.mellaria.sura.arlsura.model.ResponseParametersAdviser;
import com.mellaria.sura.arlsura.model.ResultCreateAppointment;
import com.mellaria.sura.arlsura.presentacion.calendar.interfaces.Calendar;
import com.mellaria.sura.arlsura.presentacion.calendar.model.CalendarModel;
import com.mellaria.sura.arlsura.utils.Globals;
import com.mellaria.sura.arlsura.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CalendarPresenter implements Calendar.Presenter {
    /**
     * Service status codes for create and delete. CREATED and RE_ASSIGN share 200, and IN_PROGRESS
     * and DATE_IS_NOT_CURRENT share 400, so each value is matched under only one name.
     */
    private static final int NO_APPOINTMENTS_AVAILABLE = 409;
    private static final int APPOINTMENT_EXISTS = 406;
    private static final int APPOINTMENT_CREATED = 200;
    private static final int APPOINTMENT_RE_ASSIGN = 200;
    private static final int APPOINTMENT_IN_PROGRESS = 400;
    private static final int DATE_IS_NOT_CURRENT = 400;
    /**
     * Booked start times for the selected day, formatted by Utils.getFormatHour and compared by
     * string equality with candidate slot starts.
     */
    private List<String> hoursNotAvailable = new ArrayList<>();
    /**
     * Slots built for the selected day; this same list object is handed to the view.
     */
    private List<FreeTimes> freeTimes = new ArrayList<>();
    private Calendar.View view;
    private Calendar.Model model;
    /**
     * Compared with Utils.getCurrentDate to decide whether hours already passed today are dropped
     * from the slots.
     */
    private String dateSelected;

    /**
     * Assigned only in getParameterSchedule; later requests and the information-day callback reuse
     * it.
     */
    private ServiceRestApp serviceRestApp;

    public CalendarPresenter(Calendar.View view) {
        this.view = view;
        // The model gets this presenter and reports back through the on... callbacks below.
        model = new CalendarModel(this);
    }

    @Override
    public void getParameterSchedule(ServiceRestApp serviceRestApp, InformationDayAfiliate information) {
        this.dateSelected = information.getDate();
        this.serviceRestApp = serviceRestApp;
        // Cleared before the new request so slots and booked hours from a previously chosen day do
        // not mix with the new day.
        freeTimes.clear();
        hoursNotAvailable.clear();
        view.showDialog();
        // First of two steps; the schedule request is started from
        // onResponseParametersInformationDay.
        model.getInformationDay(serviceRestApp, information);
    }

    @Override
    public void getAvailabilityByAdviser(ServiceRestApp serviceRestApp, AvailabilityAdvisers availabilityAdvisers) {
        view.showDialog();
        model.getAvailabilityByAdviser(serviceRestApp, availabilityAdvisers);
    }

    @Override
    public void createAppointment(CreateEvent event) {
        view.showDialog();
        // Uses the saved serviceRestApp field, not a parameter.
        model.createAppointment(serviceRestApp, event);
    }

    @Override
    public void deleteAppointment(CreateEvent event) {
        model.deleteAppointment(serviceRestApp, event);
        view.showDialog();
    }

    //**************************************************************
    // CASOS DE USO
    //**************************************************************

    @Override
    public void onResponseParametersInformationDay(ResponseAppointmentInformation responseAppointmentInformation) {
        // A null event list blocks no hours; otherwise each event's start becomes a formatted
        // hour.
        if (responseAppointmentInformation.getResultInformationDay().getEventsHoursNotAvailable() != null) {
            for (int i = 0; i < responseAppointmentInformation.getResultInformationDay().getEventsHoursNotAvailable().size(); i++) {
                hoursNotAvailable.add(Utils.getFormatHour(responseAppointmentInformation.getResultInformationDay().getEventsHoursNotAvailable().get(i).getStart()));
            }
        }
        // Only after booked hours are stored is the schedule requested, so addFreeTimes can filter
        // against them.
        model.getParameterSchedule(serviceRestApp);
    }

    @Override
    public void onErrorParametersInformationDay(int status) {
        // The status code is not used; the view gets an empty message.
        view.onErrorParametersInformationDay("");
        view.hideDialog();
    }

    @Override
    public void onResponseParametersAdviser(ResponseParametersAdviser responseParametersAdviser) {
        List<String> listFormatted = new ArrayList<>();
        // A null response shows nothing, but the dialog is still hidden.
        if (responseParametersAdviser != null) {
            for (int i = 0; i < responseParametersAdviser.getResultParametersAdvisers().size(); i++) {
                listFormatted.add(Utils.removeCharacter(responseParametersAdviser.getResultParametersAdvisers().get(i).getDate(), 'T'));
            }
            view.showResponseParametersAdviser(responseParametersAdviser, listFormatted);
        }
        view.hideDialog();
    }

    @Override
    public void onErrorParametersAdviser(String string) {
        view.onErrorParametersAdviser(string);
        view.hideDialog();
    }

    @Override
    public void onResponseParametersSchedule(ResponseParameterSchedule responseParameterSchedule) {
        // Entries 1 to 4 are parsed as morning start, morning end, afternoon start and afternoon
        // end hours, so a non-empty list needs at least five entries; entry 0 is not read.
        if (responseParameterSchedule.getResultParameterSchedule().size() > 0) {
            int hourMorningStart = Integer.parseInt(responseParameterSchedule.getResultParameterSchedule().get(1).getValue());
            int hourMorningEnd = Integer.parseInt(responseParameterSchedule.getResultParameterSchedule().get(2).getValue());
            int hourAfternoonStart = Integer.parseInt(responseParameterSchedule.getResultParameterSchedule().get(3).getValue());
            int hourAfternoonEnd = Integer.parseInt(responseParameterSchedule.getResultParameterSchedule().get(4).getValue());
            boolean isTheDateCurrent = dateSelected.equals(Utils.getCurrentDate());
            // Example with morning 8 to 12 on today's date: at current hour 10 the start jumps to
            // 10 and slots 10-11 and 11-12 are offered; at current hour 13 the start becomes 13,
            // the break fires and no morning slot is built.
            while (hourMorningStart < hourMorningEnd) {
                if (hourMorningStart <= Utils.getHourCurrent() && isTheDateCurrent) {
                    hourMorningStart = Utils.getHourCurrent();
                }
                // Stops when the current hour has reached the end of the block, so no slot is
                // offered after the block closes.
                if (hourMorningEnd <= hourMorningStart) break;
                String startHour = Utils.getFormatHour(hourMorningStart);
                String endHour = Utils.getFormatHour(hourMorningStart + 1);
                addFreeTimes(startHour, endHour, freeTimes);
                hourMorningStart++;
            }
            // Same rule as the morning block, applied to the afternoon hours.
            while (hourAfternoonStart < hourAfternoonEnd) {
                if (hourAfternoonStart <= Utils.getHourCurrent() && isTheDateCurrent) {
                    hourAfternoonStart = Utils.getHourCurrent();
                }
                if (hourAfternoonEnd <= hourAfternoonStart) break;
                String startHour = Utils.getFormatHour(hourAfternoonStart);
                String endHour = Utils.getFormatHour(hourAfternoonStart + 1);
                addFreeTimes(startHour, endHour, freeTimes);
                hourAfternoonStart++;
            }
            // Shown even when every hour was filtered out and the list is empty.
            view.showParameterSchedule(freeTimes);
        }
        view.hideDialog();
    }

    private void addFreeTimes(String startHour, String endHour, List<FreeTimes> freeTimes) {
        // Only the start hour is checked against booked hours; the end hour is not compared.
        if (!hoursNotAvailable.contains(startHour))
            freeTimes.add(new FreeTimes(startHour, endHour));
    }

    @Override
    public void onResponseCreateAppointment(String information, int status, ResultCreateAppointment resultCreateAppointment) {
        // 400 reuses the not-available message; any status not listed shows nothing and only hides
        // the dialog.
        switch (status) {
            case APPOINTMENT_CREATED:
                view.showAppointmentSuccess(information, resultCreateAppointment);
                break;
            case NO_APPOINTMENTS_AVAILABLE:
                view.appointmentsNotAvailable(information);
                break;
            case APPOINTMENT_EXISTS:
                view.appointmentExist(information,resultCreateAppointment);
                break;
            case APPOINTMENT_IN_PROGRESS:
                view.appointmentsNotAvailable(information);
                break;

        }
        view.hideDialog();
    }

    @Override
    public void onResponseCreateAppointmentError(String information) {
        view.showAppointmentError(information);
        view.hideDialog();
    }

    @Override
    public void onResponseDeleteEventSuccess(String information, int status) {
        // 200 reports success and 400 reports an appointment in progress; other statuses only hide
        // the dialog.
        if (status == APPOINTMENT_RE_ASSIGN)
            view.showDeleteEventSuccess(information);
        else if (status == APPOINTMENT_IN_PROGRESS)
            view.showAppointmentInProgress(information);
        view.hideDialog();
    }

    @Override
    public void onResponseDeleteEventError(String information) {
        view.showDeleteEventError(information);
        view.hideDialog();
    }

    @Override
    public void sendLink(ServiceRestApp serviceRestApp, ResultCreateAppointment response) {
        String url = "https://advisor-online.example/affiliate/loginaffiliate";
        // Query values are appended as returned by the appointment result and Globals, in this
        // fixed order, each pair joined by '&'.
        String parameters = "?" +
                "Doc=" + response.getAffiliateDocument() + "&" +
                "TypeDoc=" + response.getAffiliateIdDocumentType() + "&" +
                "TypeAdvise=" + Globals.getInstance().getIdAdviserType()  + "&" +
                "Enterprise="+   "proteccion" + "&" +
                "IdAdviser=" + response.getIdAdviser() + "&" +
                "horaIni=" + response.getStart() + "&" +
                "horaFin=" + response.getEnd() + "&" +
                "Email=" + response.getAffiliateEmail() + "&"  +
                "Company=" + Globals.getInstance().getNameAffiliate();
        // The appointment id goes to the model alongside the full link.
        model.sendLink(serviceRestApp, url + parameters, response.getId());
    }

    @Override
    public void onResponseLink(String response) {
        // No dialog is hidden here, since sendLink never shows one.
        view.onResponseLink(response);
    }

    @Override
    public void onErrorLink(String message) {
        view.onErrorLink(message);
    }
}
