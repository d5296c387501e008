/*
 * Defines the model-view-presenter contract for booking an appointment with an adviser. In the
 * shown model, each Model method sends one request through ServiceRestApp and later reports
 * through a Presenter "on" method, passing the body for a result or a message or status for an
 * error. View holds the screen's progress, result and error outlets, and also actions such as
 * appointmentSelected, which the slot adapter calls.
 */
package com.mellaria.sura.arlsura.presentacion.calendar.interfaces;

import com.mellaria.sura.arlsura.application.ServiceRestApp;
import com.mellaria.sura.arlsura.model.AvailabilityAdvisers;
import com.mellaria.sura.arlsura.model.CreateEvent;
import com.mellaria.sura.arlsura.model.FreeTimes;
import com.mellaria.sura.arlsura.model.InformationDayAfiliate;
import com.mellaria.sura.arlsura.model.ResponseAppointmentInformation;
import com.mellaria.sura.arlsura.model.ResponseParameterSchedule;
import com.mellaria.sura.arlsura.model.ResponseParametersAdviser;
import com.mellaria.sura.arlsura.model.ResultCreateAppointment;

import java.util.List;

public interface Calendar {

    /**
     * Screen side of the booking flow. Its callbacks carry either text for the user or the parsed
     * result objects.
     */
    interface View {

        void showDialog();

        void hideDialog();

        void callParameterSchedule(ServiceRestApp instance, InformationDayAfiliate parameterInformationDay);

        void showParameterSchedule(List<FreeTimes> freetimes);

        void callAvailabilityByAdviser();

        void showResponseParametersAdviser(ResponseParametersAdviser responseParametersAdviser, List<String> unavailableDates);

        void onErrorParametersAdviser(String message);

        void onErrorParametersInformationDay(String message);

        void onResponseLink(String message);

        /**
         * Receives the exact start and end strings of the tapped free slot, before lower-casing.
         */
        void appointmentSelected(String startHour, String endHour);

        void onErrorLink(String message);

        void createAppointment(String startHour, String endHour);

        void showAppointmentInProgress(String message);

        void showAppointmentSuccess(String message, ResultCreateAppointment resultCreateAppointment);

        void showAppointmentError(String message);

        void appointmentsNotAvailable(String message);

        void appointmentExist(String message, ResultCreateAppointment result);

        void showDeleteEventSuccess(String message);

        void showDeleteEventError(String message);

        void reAssignAppointment(String identification, String date, String eventId, String startTime, String adviserID);
    }

    /**
     * Takes user requests, hands them to the model, and receives the model's outcomes through its
     * "on" methods.
     */
    interface Presenter {

        void getParameterSchedule(ServiceRestApp instance, InformationDayAfiliate parameterInformationDay);


        void getAvailabilityByAdviser(ServiceRestApp instance, AvailabilityAdvisers availabilityAdvisers);

        /**
         * Receives the schedule body unchanged whenever the schedule request returns a 2xx code.
         */
        void onResponseParametersSchedule(ResponseParameterSchedule parameterSchedule);

        /**
         * Receives the adviser availability body on a 2xx response. Other responses go to
         * onErrorParametersAdviser.
         */
        void onResponseParametersAdviser(ResponseParametersAdviser responseParametersAdviser);

        void sendLink(ServiceRestApp instance, ResultCreateAppointment resultCreateAppointment);

        /**
         * The shown model always passes an empty string here and to onErrorLink, so only the
         * choice of method tells success from failure.
         */
        void onResponseLink(String message);


        void onErrorLink(String message);

        /**
         * Gets an empty string for a non-2xx response, or the throwable's message, possibly null,
         * when the call fails.
         */
        void onErrorParametersAdviser(String message);

        void onResponseParametersInformationDay(ResponseAppointmentInformation parameterInformationDay);

        /**
         * Receives the status number from the body, the HTTP code when an error body can't be
         * read, or 400 when the call itself failed; the schedule request reports here too.
         */
        void onErrorParametersInformationDay(int status);

        void createAppointment(CreateEvent event);

        void onResponseCreateAppointmentError(String message);

        /**
         * Called with the body status of a successful response and also on an unsuccessful
         * response whose error body parses, so status tells them apart.
         */
        void onResponseCreateAppointment(String message, int status, ResultCreateAppointment resultCreateAppointment);

        void deleteAppointment(CreateEvent eventId);

        /**
         * Also receives the message and status parsed from an error body, so a call here only
         * means a response was read; the status shows whether deleting worked.
         */
        void onResponseDeleteEventSuccess(String message, int status);

        /**
         * Receives the text of a parse, read or transport exception, never a server message.
         */
        void onResponseDeleteEventError(String message);
    }

    /**
     * Backend side. Each method queues its request and returns at once, and results arrive later
     * through the presenter.
     */
    interface Model {

        /**
         * Takes only the service. The Presenter's version also receives the day's information,
         * which this call does not use.
         */
        void getParameterSchedule(ServiceRestApp instance);

        void getAvailabilityByAdviser(ServiceRestApp instance, AvailabilityAdvisers availabilityAdvisers);

        void sendLink(ServiceRestApp instance, String url, String idEvent);

        void getInformationDay(ServiceRestApp instance, InformationDayAfiliate informationDay);

        void createAppointment(ServiceRestApp instance, CreateEvent event);

        /**
         * Sends the event to the service's reAssignAppointment request.
         */
        void deleteAppointment(ServiceRestApp instance, CreateEvent event);
    }
}
