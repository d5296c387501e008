/*
 * Defines the home screen's contract in three roles. View receives display callbacks, Presenter
 * takes requests and model results, and Model runs network calls against a ServiceRestApp. None of
 * the Model methods returns a value. As HomeModel shows, each one reports later through Presenter
 * callbacks such as eventsOfAffiliate, deleteEventSuccess or onResponseErrorServices.
 */
package com.mellaria.sura.arlsura.presentacion.home.interfaces;

import com.mellaria.sura.arlsura.application.ServiceRestApp;
import com.mellaria.sura.arlsura.model.EventsAffiliate;
import com.mellaria.sura.arlsura.model.ParametersGetEvents;
import com.mellaria.sura.arlsura.model.ParametersLoginService;
import com.mellaria.sura.arlsura.model.ParametersQualification;
import com.mellaria.sura.arlsura.model.ParametersResponseLogin;
import com.mellaria.sura.arlsura.model.ResultEventsAffiliate;
import com.mellaria.sura.arlsura.model.User;

import java.util.List;

public interface Home {

    interface View {
        void onResponseServiceLogin(ParametersResponseLogin parametersLoginService);

        void showResponseQualification();

        void showResponseErrorQualification();

        void sendQualificationData(String valuePositives,String coment,String advicer,String codeClient);

        void callEvents();

        void showResponseParameterClient(ParametersLoginService parametersResponseLogin);

        void showResponseErrorServices(String error);

        void showEventsAffiliate(EventsAffiliate response);

        /**
         * AdapterAppointmentAsigned passes its own list and the current row index, so an
         * implementation that changes the list also changes the adapter's data.
         */
        void openBottomSheet(int position, List<ResultEventsAffiliate> list);

        void showDeleteEventSuccess(String message);

        void showDeleteEventError(String error);

        void showErrorEventsAffiliate(String mensaje);

        void deleteAppointment(String appointmentID);

        void showProgress();

        void hideProgress();

        void showLayoutAppointments(int realizar_cita, int asignar_cita);

    }

    interface Presenter {
        void onResponseParameterClient(ParametersLoginService parametersLoginService);

        void onResponseQualification();

        void onResponseErrorQualification();

        void sendQualificationData(ParametersQualification parametersQualification);

        void errorEventOfAffiliate(String mensaje);

        void eventsOfAffiliate(EventsAffiliate response);

        /**
         * HomeModel also calls this for HTTP error responses whose JSON body holds a message and a
         * status. Implementations must therefore check the status and not assume that the delete
         * worked.
         */
        void deleteEventSuccess(String message, int status);

        void deleteEventError(String message);

        void validateClientSura(ServiceRestApp apiInterfaces);

        void getEventsOfAffiliate(ParametersGetEvents parameters);

        void loginClientSuraService(User user);

        void deleteAppointment(String appointmentID);

        /**
         * The argument is either a fixed error text or a Throwable message, and a Throwable
         * message can be null.
         */
        void onResponseErrorServices(String s);

        void onResponseServiceLogin(ParametersResponseLogin parametersLoginService);

    }

    /**
     * Each implementation starts an asynchronous request and returns at once, so callers must not
     * expect results before the Presenter callbacks arrive.
     */
    interface Model {
        void validateClientSura(ServiceRestApp apiInterfaces, User user);

        void sendQualificationData(ServiceRestApp appInstances, ParametersQualification parametersQualification);

        void getEventsOfAffiliate(ServiceRestApp appInstances, ParametersGetEvents parameters);

        void deleteAppointment(ServiceRestApp appInstances, String appointmentID);
        /**
         * HomeModel fetches adviceType here and delivers its result through
         * onResponseParameterClient.
         */
        void getLoginService(ServiceRestApp appInstances);
    }
}
