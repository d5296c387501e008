/*
 * Defines the contract between the login screen's three layers. The view calls a presenter request
 * method, the presenter forwards it to the model, and the model runs a remote call through
 * ServiceRestApp. The model reports the outcome back through the presenter's onResponse methods,
 * and the presenter updates the view. Presenter therefore carries both request methods and result
 * callbacks, while View only receives results and dialog toggles.
 */
package com.mellaria.sura.arlsura.presentacion.login.interfaces;

import com.mellaria.sura.arlsura.application.ServiceRestApp;
import com.mellaria.sura.arlsura.model.ParameterServiceCompanies;
import com.mellaria.sura.arlsura.model.ParametersLoginService;
import com.mellaria.sura.arlsura.model.ParametersQualification;
import com.mellaria.sura.arlsura.model.ParametersResponseLogin;
import com.mellaria.sura.arlsura.model.ResponseGetAllCompanies;
import com.mellaria.sura.arlsura.model.User;

public interface Login {
    /**
     * Methods taking a ServiceRestApp are called by the view to start work; the onResponse methods
     * are called by the model when a call finishes.
     */
    interface Presenter {
        void loginClientSuraService(ServiceRestApp serviceRestApp, User user);
        void validateClientSura(ServiceRestApp serviceRestApp);
        void transferVideoCall(ServiceRestApp serviceRestApp, String code);
        void onResponseServiceLogin(ParametersResponseLogin parametersResponseLogin);
        /**
         * typeTransfer tells the view whether the login came from a transfer code (true) or from
         * plain client validation (false).
         */
        void onResponseValidateClient(ParametersResponseLogin parametersResponseLogin, Boolean typeTransfer);
        void onResponseParameterClient(ParametersLoginService parametersLoginService);
        void onResponseErrorServices(String error);
        void recoverCompanies(ServiceRestApp serviceRestApp, ParameterServiceCompanies request);
        void onResponseServiceCompanies(ResponseGetAllCompanies companies);
        void sendQualificationData(ServiceRestApp serviceRestApp,  ParametersQualification request);
        void onResponseQualification();
        void onResponseErrorQualification();
    }

    /**
     * showDialog and hideDialog bracket each remote call; the other methods receive either
     * response data or a ready-to-show error text.
     */
    interface View {
        void onResponseServiceLogin(ParametersResponseLogin parametersResponseLogin, Boolean typeTransfer);
        void responseParameterClient(ParametersLoginService parametersLoginService);
        void hideDialog();
        void showDialog();
        void responseErrorServices(String error);
        void responseServiceCompanies(ResponseGetAllCompanies companies);
        void onResponseQualification();
        void onResponseErrorQualification();
    }

    interface Model {
        void repositoryLoginServices(ServiceRestApp serviceRestApp);
        void repositoryTransfer(ServiceRestApp serviceRestApp, String code);
        void repositoryValidateClientSura(ServiceRestApp serviceRestApp, User user);
        void repositoryGetAllCompanies(ServiceRestApp serviceRestApp, ParameterServiceCompanies request);
        void sendQualificationData(ServiceRestApp serviceRestApp,  ParametersQualification request);
    }
}
