/*
 * Runs the home screen's network requests through a ServiceRestApp. Each method queues one
 * asynchronous Retrofit call and maps its outcome onto a method of the HomePresenter given in the
 * constructor. A success passes the parsed body on, an HTTP error code becomes a fixed Spanish
 * error text, and a transport failure passes on the Throwable's message. Deletion is the one
 * exception: for an error response it reads the JSON error body and still reports through
 * deleteEventSuccess. No state is shared between the methods apart from the presenter reference.
 */
package com.mellaria.sura.arlsura.presentacion.home.model;

import android.os.Build;

import com.mellaria.sura.arlsura.application.ServiceRestApp;
import com.mellaria.sura.arlsura.model.EventsAffiliate;
import com.mellaria.sura.arlsura.model.ParametersGetEvents;
import com.mellaria.sura.arlsura.model.ParametersLoginService;
import com.mellaria.sura.arlsura.model.ParametersQualification;
import com.mellaria.sura.arlsura.model.ParametersResponseLogin;
import com.mellaria.sura.arlsura.model.ResponseAppointmentDelete;
import com.mellaria.sura.arlsura.model.ResponseQualification;
import com.mellaria.sura.arlsura.model.User;
import com.mellaria.sura.arlsura.presentacion.home.interfaces.Home;
import com.mellaria.sura.arlsura.presentacion.home.presenter.HomePresenter;
import com.mellaria.sura.arlsura.utils.Utils;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeModel implements Home.Model {
    private HomePresenter presenter;
    /**
     * Used for non-2xx replies to the events, delete and login calls, and for delete error bodies
     * that cannot be read.
     */
    private static final String ERROR_SERVICES = "Problemas al validar el servicio";
    /**
     * Used only when the adviceType call returns a non-2xx code.
     */
    private static final String ERROR_PARAMETERS = "Problemas al recuperar los parametros";

    public HomeModel(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getEventsOfAffiliate(ServiceRestApp appInstances, ParametersGetEvents parametersGetEvents) {

        // enqueue returns at once, so the presenter is called later from Retrofit's callback.
        appInstances.getEventsAffiliate(parametersGetEvents).enqueue(new Callback<EventsAffiliate>() {
            @Override
            public void onResponse(Call<EventsAffiliate> call, Response<EventsAffiliate> response) {
                // Only 2xx codes count as success; any other code loses the server's detail and is
                // reported as ERROR_SERVICES.
                if (response.isSuccessful()) {
                    presenter.eventsOfAffiliate(response.body());
                } else {
                    presenter.errorEventOfAffiliate(ERROR_SERVICES);
                }
            }

            @Override
            public void onFailure(Call<EventsAffiliate> call, Throwable t) {
                // getMessage may be null, and that value reaches the presenter unchanged.
                presenter.errorEventOfAffiliate(t.getMessage());

            }
        });
    }

    @Override
    public void deleteAppointment(ServiceRestApp appInstances, String appointmenteID) {

        // Both a successful reply and a readable error body end in deleteEventSuccess; only an
        // unreadable error body or a transport failure reaches deleteEventError.
        appInstances.deleteEvent(appointmenteID).enqueue(new Callback<ResponseAppointmentDelete>() {
            @Override
            public void onResponse(Call<ResponseAppointmentDelete> call, Response<ResponseAppointmentDelete> response) {
                if (response.isSuccessful()) {
                    presenter.deleteEventSuccess(response.body().getMessage(), response.body().getStatus());
                } else {
                    try {
                        // For an error response, the message and status are read from the JSON
                        // error body and still passed to deleteEventSuccess, so the presenter must
                        // check the status; an unreadable body is reported as a service error.
                        JSONObject object = new JSONObject(Objects.requireNonNull(response.errorBody()).string());
                        // For example, the error body {"message":"x","status":404} results in
                        // deleteEventSuccess("x", 404). A missing key, or a status such as "abc",
                        // makes getString or getInt throw JSONException, which is handled by the
                        // catch below.
                        String mensaje = object.getString("message");
                        int status = object.getInt("status");
                        presenter.deleteEventSuccess(mensaje, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        presenter.deleteEventError(ERROR_SERVICES);
                    } catch (IOException e) {
                        e.printStackTrace();
                        presenter.deleteEventError(ERROR_SERVICES);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseAppointmentDelete> call, Throwable t) {
                presenter.deleteEventError(t.getMessage());
            }
        });
    }


    @Override
    public void validateClientSura(ServiceRestApp appInstances, User user) {
        // The login request sends the identification type and number, the email, the device
        // description from getModelDevice, and the User object itself.
        appInstances.login(user.getTipoIdentificacion(), user.getNumeroIdentificacion(), user.getCorreoElectronico(),
                getModelDevice(), user)
                .enqueue(new Callback<ParametersResponseLogin>() {
                    @Override
                    public void onResponse(Call<ParametersResponseLogin> call, Response<ParametersResponseLogin>
                            response) {
                        if (response.isSuccessful()) {
                            presenter.onResponseServiceLogin(response.body());
                        } else {
                            presenter.onResponseErrorServices(ERROR_SERVICES);
                        }
                    }

                    @Override
                    public void onFailure(Call<ParametersResponseLogin> call, Throwable t) {
                        // Login transport failures share onResponseErrorServices with the
                        // adviceType call, so only the message text tells them apart.
                        presenter.onResponseErrorServices(t.getMessage());
                    }
                });
    }

    @Override
    public void sendQualificationData(ServiceRestApp appInstances, ParametersQualification parametersQualification) {
        // Neither outcome carries data to the presenter, which learns only whether the
        // qualification was accepted.
        appInstances.sendQualificationData(parametersQualification).enqueue(new Callback<ResponseQualification>() {
            @Override
            public void onResponse(Call<ResponseQualification> call, Response<ResponseQualification> response) {
                // An HTTP error code is reported like a transport failure.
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

    @Override
    public void getLoginService(ServiceRestApp appInstances) {

        // A non-2xx reply here reports ERROR_PARAMETERS, not ERROR_SERVICES, through the same
        // onResponseErrorServices channel that login uses.
        appInstances.adviceType().enqueue(new Callback<ParametersLoginService>() {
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
                // As in the other calls, a null Throwable message is passed on as it is.
                presenter.onResponseErrorServices(t.getMessage());

            }
        });
    }

    /**
     * Metodo para recuperar el modelo de device
     */
    private static String getModelDevice() {
        // Builds "manufacturer model release name". The last part is the name of the VERSION_CODES
        // field whose value is SDK_INT.
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + Utils.getVersionCodeName();
    }
}
