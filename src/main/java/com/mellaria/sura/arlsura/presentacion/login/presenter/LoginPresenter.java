/*
 * Mediates between the login view and a LoginModel it creates itself. Each request method shows
 * the progress dialog and then delegates to the model. The model later calls back one of the
 * onResponse methods, which pass data or an error text to the view. Most of these handlers hide
 * the dialog, but the qualification and validate-client handlers do not. Transfer results are
 * interpreted here from a numeric validation code.
 */
package com.mellaria.sura.arlsura.presentacion.login.presenter;

import android.util.Log;

import com.mellaria.sura.arlsura.application.ServiceRestApp;
import com.mellaria.sura.arlsura.model.ParameterServiceCompanies;
import com.mellaria.sura.arlsura.model.ParametersLoginService;
import com.mellaria.sura.arlsura.model.ParametersQualification;
import com.mellaria.sura.arlsura.model.ParametersResponseLogin;
import com.mellaria.sura.arlsura.model.ResponseGetAllCompanies;
import com.mellaria.sura.arlsura.model.User;
import com.mellaria.sura.arlsura.presentacion.login.interfaces.Login;
import com.mellaria.sura.arlsura.presentacion.login.model.LoginModel;

public class LoginPresenter implements Login.Presenter {

    private static final String ERROR_USER_DONT_EXIST = "El usuario ingresado no se encuentra afiliado";

    private Login.Model model;
    private Login.View view;

    /**
     * The model is built with this presenter, so the two reference each other; the view must be
     * set before any callback can arrive.
     */
    public LoginPresenter(Login.View view) {
         this.view = view;
         this.model = new LoginModel(this);
    }
    
    /**
     * Shows the dialog first so that the hideDialog in the later result handler has something to
     * close.
     */
    @Override
    public void validateClientSura(ServiceRestApp serviceRestApp) {
        view.showDialog();
        model.repositoryLoginServices(serviceRestApp);
    }

    @Override
    public void transferVideoCall(ServiceRestApp serviceRestApp, String code) {
        view.showDialog();
        model.repositoryTransfer(serviceRestApp, code);
    }

    @Override
    public void recoverCompanies(ServiceRestApp serviceRestApp, ParameterServiceCompanies request) {
        view.showDialog();
        model.repositoryGetAllCompanies(serviceRestApp, request);
    }

    @Override
    public void loginClientSuraService(ServiceRestApp serviceRestApp,User user) {
        view.showDialog();
        model.repositoryValidateClientSura(serviceRestApp, user);
    }

    @Override
    public void sendQualificationData(ServiceRestApp serviceRestApp,  ParametersQualification request) {
        view.showDialog();
        model.sendQualificationData(serviceRestApp, request);
    }

    @Override
    public void onResponseParameterClient(ParametersLoginService parametersLoginService) {
        view.responseParameterClient(parametersLoginService);
        view.hideDialog();
    }

    @Override
    public void onResponseErrorServices(String error) {
        view.responseErrorServices(error);
        view.hideDialog();
    }

    @Override
    public void onResponseServiceLogin(ParametersResponseLogin parametersResponseLogin) {
        // A null body means the transfer returned nothing, and it is reported as an unaffiliated
        // user.
        if(parametersResponseLogin != null){
            // Code 1 reports a nonexistent code and code 2 an expired one. Code 3 completes the
            // login with typeTransfer true. Any other value is only logged, so the view gets no
            // message, but the dialog is still hidden below.
            switch (parametersResponseLogin.getValidacionCodigoTransferencia()){
                case 1:
                    view.responseErrorServices("El código no existe");
                    break;
                case 2:
                    view.responseErrorServices("El código caduco con respecto a los 30 minutos ");
                    break;
                case 3:
                    view.onResponseServiceLogin(parametersResponseLogin, true);
                    break;
                default:
                    Log.i("Info: ", "DefaultOnResponse");
                    break;
            }
            view.hideDialog();
        } else {
            view.responseErrorServices(ERROR_USER_DONT_EXIST);
            view.hideDialog();
        }
    }

    @Override
    public void onResponseServiceCompanies(ResponseGetAllCompanies companies) {
        view.responseServiceCompanies(companies);
        view.hideDialog();
    }

    @Override
    public void onResponseQualification() {
        // Does not call hideDialog, unlike the parameter, error and company handlers.
        view.onResponseQualification();
    }

    @Override
    public void onResponseErrorQualification() {
        view.onResponseErrorQualification();
    }

    @Override
    public void onResponseValidateClient(ParametersResponseLogin parametersResponse, Boolean typeTransfer) {
        // Forwards the model's typeTransfer, which is false on this path, and also does not call
        // hideDialog.
        view.onResponseServiceLogin(parametersResponse, typeTransfer);
    }
}
