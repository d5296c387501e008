/*
 * Connects a Home.View to a HomeModel, which is built with this presenter as its callback target.
 * View requests show progress and are forwarded to the model along with the shared ServiceRestApp.
 * The model answers through the callback methods below, which update the view and then hide
 * progress. The qualification and client-parameter paths neither show nor hide progress.
 */
package com.mellaria.sura.arlsura.presentacion.home.presenter;

import android.view.View;

import com.mellaria.sura.arlsura.application.ServiceRestApp;
import com.mellaria.sura.arlsura.model.EventsAffiliate;
import com.mellaria.sura.arlsura.model.ParametersGetEvents;
import com.mellaria.sura.arlsura.model.ParametersLoginService;
import com.mellaria.sura.arlsura.model.ParametersQualification;
import com.mellaria.sura.arlsura.model.ParametersResponseLogin;
import com.mellaria.sura.arlsura.model.User;
import com.mellaria.sura.arlsura.presentacion.home.interfaces.Home;
import com.mellaria.sura.arlsura.presentacion.home.model.HomeModel;

public class HomePresenter implements Home.Presenter {

    private static final int APPOINTMENT_IN_PROGRESS = 400;
    private static final int APPOINTMENT_DELETE = 200;
    private Home.View view;
    private Home.Model model;
    private ServiceRestApp serviceRestApp;


    public HomePresenter(Home.View view, ServiceRestApp serviceRestApp) {
        this.view = view;
        this.serviceRestApp = serviceRestApp;
        // The model receives this presenter, so its results come back through the callback methods
        // below; the model cannot be replaced from outside.
        this.model = new HomeModel(this);

    }

    @Override
    public void getEventsOfAffiliate(ParametersGetEvents parametersGetEvents) {
        view.showProgress();
        // The callbacks for this path, eventsOfAffiliate and errorEventOfAffiliate, both end with
        // hideProgress.
        model.getEventsOfAffiliate(serviceRestApp, parametersGetEvents);
    }

    @Override
    public void deleteAppointment(String eventId) {
        view.showProgress();
        model.deleteAppointment(serviceRestApp, eventId);
    }

    @Override
    public void loginClientSuraService(User user) {
        view.showProgress();
        model.validateClientSura(serviceRestApp, user);
    }

    @Override
    public void eventsOfAffiliate(EventsAffiliate eventsAffiliate) {
        // A non-empty result list is shown with the layout pair VISIBLE, GONE; an empty list skips
        // showEventsAffiliate and passes the reverse pair.
        if (eventsAffiliate.getResult().size() > 0) {
            view.showEventsAffiliate(eventsAffiliate);
            view.showLayoutAppointments(View.VISIBLE, View.GONE);

        } else {
            view.showLayoutAppointments(View.GONE, View.VISIBLE);
        }
        view.hideProgress();
    }

    @Override
    public void errorEventOfAffiliate(String errorMessages) {
        view.showErrorEventsAffiliate(errorMessages);
        view.hideProgress();
    }

    @Override
    public void deleteEventSuccess(String statusMessage, int statusCode) {
        // A status of 200 shows the success message and 400 shows the delete-error message; any
        // other code shows nothing but still hides progress.
        if (statusCode == APPOINTMENT_DELETE) {
            view.showDeleteEventSuccess(statusMessage);
        } else if (statusCode == APPOINTMENT_IN_PROGRESS) {
            view.showDeleteEventError(statusMessage);
        }
        view.hideProgress();
    }

    @Override
    public void deleteEventError(String errorMessage) {
        view.showDeleteEventError(errorMessage);
        view.hideProgress();
    }

    @Override
    public void onResponseServiceLogin(ParametersResponseLogin parametersResponseLogin) {
        // A null response shows no message and only hides progress.
        if (parametersResponseLogin != null) {
            if (parametersResponseLogin.isEstadoRespuestaMovil()) {
                // A positive state flag with an empty token is still handled as an error, using
                // the fixed message.
                if (parametersResponseLogin.getToken().equals("")) {
                    //In case no connected advisers.
                    onResponseErrorServices("No hay asesores conectados");
                } else {
                    view.onResponseServiceLogin(parametersResponseLogin);
                }
            } else {
                // When the state flag is false, the response's scheduled-event message is shown as
                // the error text.
                onResponseErrorServices(parametersResponseLogin.getMessageEventScheduled());
            }
        }
        // This runs on every branch, including after onResponseErrorServices has already hidden
        // progress.
        view.hideProgress();
    }

    @Override
    public void onResponseErrorServices(String messageError) {
        view.showResponseErrorServices(messageError);
        view.hideProgress();
    }

    @Override
    public void sendQualificationData(ParametersQualification parametersQualification) {
        // No progress is shown here, and the qualification callbacks below do not hide it.
        model.sendQualificationData(serviceRestApp, parametersQualification);
    }

    @Override
    public void onResponseQualification() {
        view.showResponseQualification();
    }

    @Override
    public void onResponseErrorQualification() {
        view.showResponseErrorQualification();
    }

    @Override
    public void validateClientSura(ServiceRestApp systemRestClient) {
        // This uses the client passed in, not the serviceRestApp field.
        model.getLoginService(systemRestClient);
    }

    @Override
    public void onResponseParameterClient(ParametersLoginService parametersLoginService) {
        view.showResponseParameterClient(parametersLoginService);
    }


}
