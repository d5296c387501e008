/*
 * Runs the login screen's remote calls asynchronously with Retrofit's enqueue and turns each
 * outcome into exactly one presenter callback or none. Login validation, transfer and company
 * lookup also send a device description built by getModelDevice. HTTP error statuses and transport
 * failures are mapped to error texts. Login validation applies a decision tree on the returned
 * session mode before reporting success. The presenter is fixed at construction and receives every
 * result.
 */
package com.mellaria.sura.arlsura.presentacion.login.model;

import android.os.Build;

import com.mellaria.sura.arlsura.application.ServiceRestApp;
import com.mellaria.sura.arlsura.model.ParameterServiceCompanies;
import com.mellaria.sura.arlsura.model.ParametersLoginService;
import com.mellaria.sura.arlsura.model.ParametersQualification;
import com.mellaria.sura.arlsura.model.ParametersResponseLogin;
import com.mellaria.sura.arlsura.model.ResponseGetAllCompanies;
import com.mellaria.sura.arlsura.model.ResponseQualification;
import com.mellaria.sura.arlsura.model.User;
import com.mellaria.sura.arlsura.presentacion.login.interfaces.Login;
import com.mellaria.sura.arlsura.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginModel implements Login.Model {

    /**
     * Target of every callback below; it is assigned once in the constructor.
     */
    private Login.Presenter presenter;

    /**
     * User-facing error texts handed to the presenter as the message to display.
     */
    private static final String ERROR_SERVICES = "Problemas al validar el servicio";
    private static final String ERROR_USER_DONT_EXIST = "El usuario ingresado no se encuentra afiliado";
    private static final String ERROR_PARAMETERS = "Problemas al recuperar los parametros";

    public LoginModel(Login.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void repositoryLoginServices(ServiceRestApp serviceRestApp) {
        // adviceType takes no arguments, and a successful body is forwarded as-is, so the
        // presenter can receive null.
        Call<ParametersLoginService> call = serviceRestApp.adviceType();
        call.enqueue(new Callback<ParametersLoginService>() {
            @Override
            public void onResponse(Call<ParametersLoginService> call, Response<ParametersLoginService> response) {
                if (response.isSuccessful()) {
                    presenter.onResponseParameterClient(response.body());
                } else {
                    presenter.onResponseErrorServices(ERROR_PARAMETERS);
                }
            }

            @Override
            public void onFailure(Call<ParametersLoginService> call, Throwable t) {
                // A transport failure reports the same parameters message as an HTTP error, not
                // the exception text.
                presenter.onResponseErrorServices(ERROR_PARAMETERS);
            }
        });
    }

    @Override
    public void repositoryTransfer(ServiceRestApp serviceRestApp, String code) {
        String deviceModel = getModelDevice();
        // The transfer code fills both the first and the third argument of serviceTransferCall.
        Call<ParametersResponseLogin> parametersResponseLoginCall = serviceRestApp.serviceTransferCall(code, deviceModel, code);

        parametersResponseLoginCall.enqueue(new Callback<ParametersResponseLogin>() {
            @Override
            public void onResponse(Call<ParametersResponseLogin> call, Response<ParametersResponseLogin> response) {
                if (response.isSuccessful()) {
                    // The body is not inspected here: the presenter decides from its transfer-code
                    // validation value, and a null body is also passed on.
                    presenter.onResponseServiceLogin(response.body());
                } else {
                    presenter.onResponseErrorServices(ERROR_SERVICES);
                }
            }

            @Override
            public void onFailure(Call<ParametersResponseLogin> call, Throwable t) {
                // Throwable.getMessage can return null, so the presenter may receive a null error
                // text.
                presenter.onResponseErrorServices(t.getMessage());
            }
        });
    }

    @Override
    public void repositoryGetAllCompanies(ServiceRestApp serviceRestApp, ParameterServiceCompanies request) {
        String deviceModel = getModelDevice();
        // The identity fields and the device description are passed separately, and the whole
        // request object is passed as the last argument.
        Call<ResponseGetAllCompanies> companiesCall =
                serviceRestApp.getAllServiceCompanies(request.getTipoIdentificacion(), request.getNumeroIdentificacion(),
                        request.getEmailServices(), deviceModel, request);

        companiesCall.enqueue(new Callback<ResponseGetAllCompanies>() {
            @Override
            public void onResponse(Call<ResponseGetAllCompanies> call, Response<ResponseGetAllCompanies> response) {
                if (response.isSuccessful()) {
                    // A successful call with an empty body is reported as an unaffiliated user
                    // rather than as a service problem.
                    if(response.body() != null){
                        presenter.onResponseServiceCompanies(response.body());
                    } else {
                        presenter.onResponseErrorServices(ERROR_USER_DONT_EXIST);
                    }
                } else {
                    presenter.onResponseErrorServices(ERROR_SERVICES);
                }
            }

            @Override
            public void onFailure(Call<ResponseGetAllCompanies> call, Throwable t) {
                presenter.onResponseErrorServices(t.getMessage());
            }
        });
    }

    @Override
    public void repositoryValidateClientSura(ServiceRestApp serviceRestApp, User user) {
        String deviceModel = getModelDevice();
        Call<ParametersResponseLogin> parametersResponseLoginCall =
                serviceRestApp.login(user.getTipoIdentificacion(), user.getNumeroIdentificacion(),
                        user.getCorreoElectronico(), deviceModel, user);
        parametersResponseLoginCall.enqueue(new Callback<ParametersResponseLogin>() {
            @Override
            public void onResponse(Call<ParametersResponseLogin> call, Response<ParametersResponseLogin> response) {
                if (response.isSuccessful()) {
                    ParametersResponseLogin parametersResponse = response.body();
                    if(parametersResponse != null){
                        // Success needs estadoRespuesta true. Then mode "Basic" logs in directly.
                        // Mode "Scheduled" logs in only when the message code is not
                        // EventNotFoundForLogIn and a session id is present. For example,
                        // Scheduled with another code and a null idSesion reports getMensaje. Any
                        // other mode makes no presenter callback.
                        if(parametersResponse.getEstadoRespuesta()){
                            if(parametersResponse.getSessionStartMode().equals("Basic")){
                                presenter.onResponseValidateClient(parametersResponse, false);

                            } else if(parametersResponse.getSessionStartMode().equals("Scheduled")){
                                if(parametersResponse.getMessageCode().equals("EventNotFoundForLogIn")){
                                    // For a missing scheduled event, the server's own
                                    // scheduled-event message is shown.
                                    presenter.onResponseErrorServices(parametersResponse.getMessageEventScheduled());
                                } else {
                                    if(parametersResponse.getIdSesion() != null) {
                                        presenter.onResponseValidateClient(parametersResponse, false);
                                    } else {
                                        presenter.onResponseErrorServices(parametersResponse.getMensaje());
                                    }
                                }
                            }
                        } else {
                            presenter.onResponseErrorServices(parametersResponse.getMensaje());
                        }

                    } else {
                        // Successful status with an empty body.
                        presenter.onResponseErrorServices("Error en el servicio!");
                    }
                } else {
                    presenter.onResponseErrorServices(ERROR_SERVICES);
                }
            }

            @Override
            public void onFailure(Call<ParametersResponseLogin> call, Throwable t) {
                presenter.onResponseErrorServices(t.getMessage());
            }
        });
    }

    @Override
    public void sendQualificationData(ServiceRestApp serviceRestApp,  ParametersQualification request) {
        // Unlike the other calls, no device description is sent with the qualification request.
        Call<ResponseQualification> qualificationCall = serviceRestApp.sendQualificationData(request);

        qualificationCall.enqueue(new Callback<ResponseQualification>() {
            // An HTTP error status is reported like a transport failure.
            @Override
            public void onResponse(Call<ResponseQualification> call, Response<ResponseQualification> response) {
                if (response.isSuccessful()) {
                    presenter.onResponseQualification();
                } else {
                    presenter.onResponseErrorQualification();
                }
            }

            @Override
            public void onFailure(Call<ResponseQualification> call, Throwable t) {
                presenter.onResponseErrorQualification();
            }
        });
    }

    /**
     * Joins four values with single spaces in the order manufacturer, model, Android release
     * string and Utils.getVersionCodeName(). The result has the shape "<maker> <model> <release>
     * <codename>".
     */
    private static String getModelDevice() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Build.MANUFACTURER)
                .append(" ")
                .append(Build.MODEL)
                .append(" ")
                .append(Build.VERSION.RELEASE)
                .append(" ")
                .append(Utils.getVersionCodeName());
        return stringBuilder.toString();
    }
}
