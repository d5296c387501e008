/*
 * Implements the calendar model by building each backend request from ServiceRestApp and queuing
 * it with Retrofit, so every method returns at once and its outcome arrives later in a callback.
 * Each callback branch calls a presenter method for a 2xx response, an HTTP error or a transport
 * failure. For information day, create and delete, an error response's JSON body is read with
 * org.json so that its own status and message reach the presenter; when that body cannot be read,
 * the code falls back to the HTTP code or an error callback. The only shared state is the
 * presenter given at construction.
 */
package com.mellaria.sura.arlsura.presentacion.calendar.model;

import com.google.gson.Gson;
import com.mellaria.sura.arlsura.application.ServiceRestApp;
import com.mellaria.sura.arlsura.model.AvailabilityAdvisers;
import com.mellaria.sura.arlsura.model.CreateEvent;
import com.mellaria.sura.arlsura.model.InformationDayAfiliate;
import com.mellaria.sura.arlsura.model.ResponseAppointmentInformation;
import com.mellaria.sura.arlsura.model.ResponseCreateAppointment;
import com.mellaria.sura.arlsura.model.ResponseLink;
import com.mellaria.sura.arlsura.model.ResponseParameterSchedule;
import com.mellaria.sura.arlsura.model.ResponseParametersAdviser;
import com.mellaria.sura.arlsura.model.ResultCreateAppointment;
import com.mellaria.sura.arlsura.presentacion.calendar.interfaces.Calendar;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalendarModel implements Calendar.Model {

    /**
     * Receives every outcome from the queued callbacks. It must be set before any response
     * arrives.
     */
    private Calendar.Presenter presenter;

    /**
     * Compared with the status inside a response body, not with the HTTP code.
     */
    private final int STATUS_OK = 200;

    private final int STATUS_NOT_ACEPTABLE = 406;

    public CalendarModel(Calendar.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getParameterSchedule(ServiceRestApp instance) {
        instance.getParamenterSchedule().enqueue(new Callback<ResponseParameterSchedule>() {
            @Override
            public void onResponse(Call<ResponseParameterSchedule> call,
                                   Response<ResponseParameterSchedule> response) {
                // isSuccessful is true for HTTP codes 200 to 299. Only then is the body parsed
                // into the response type.
                if (response.isSuccessful()) {
                    presenter.onResponseParametersSchedule(response.body());
                } else {
                    // The schedule completes the day's information, so its failure is reported as
                    // one of the information day.
                    presenter.onErrorParametersInformationDay(response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseParameterSchedule> call,
                                  Throwable t) {
                presenter.onErrorParametersInformationDay(400);
            }
        });
    }

    @Override
    public void getAvailabilityByAdviser(ServiceRestApp instance,
                                         AvailabilityAdvisers availabilityAdvisers) {
        // Success forwards the body. A non-2xx response loses its code, because only an empty
        // message is passed.
        instance.getAvailabilityAdviser(availabilityAdvisers)
                .enqueue(new Callback<ResponseParametersAdviser>() {
                    @Override
                    public void onResponse(Call<ResponseParametersAdviser> call,
                                           Response<ResponseParametersAdviser> response) {
                        if (response.isSuccessful()) {
                            presenter.onResponseParametersAdviser(response.body());
                        } else {
                            presenter.onErrorParametersAdviser("");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseParametersAdviser> call, Throwable t) {
                        // The throwable's message may be null, for example for some network
                        // errors.
                        presenter.onErrorParametersAdviser(t.getMessage());
                    }
                });
    }


    /**
     * Worked cases: HTTP 200 with body status 200 calls onResponseParametersInformationDay. HTTP
     * 200 with body status 404 calls onErrorParametersInformationDay(404). HTTP 500 with error
     * body {"status":503} reports 503. HTTP 500 with a plain-text body reports 500.
     */
    @Override
    public void getInformationDay(ServiceRestApp instance,
                                  InformationDayAfiliate informationDay) {
        instance.getInformationDay(informationDay)
                .enqueue(new Callback<ResponseAppointmentInformation>() {
                    @Override
                    public void onResponse(Call<ResponseAppointmentInformation> call,
                                           Response<ResponseAppointmentInformation> response) {
                        if (response.isSuccessful()) {
                            // A successful response whose body status is not 200 is reported with
                            // that status; a null body would throw here.
                            if (response.body().getStatus() == STATUS_OK) {
                                presenter.onResponseParametersInformationDay(response.body());
                            } else {
                                presenter.onErrorParametersInformationDay(response.body().getStatus());
                            }
                        } else {
                            try {
                                // The error body is expected to be JSON with an integer "status"
                                // field; if it is missing or unreadable, the HTTP code is reported
                                // instead.
                                JSONObject obj = new JSONObject(Objects.requireNonNull(response.errorBody()).string());
                                int status = obj.getInt("status");
                                presenter.onErrorParametersInformationDay(status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                presenter.onErrorParametersInformationDay(response.code());
                            } catch (IOException e) {
                                e.printStackTrace();
                                presenter.onErrorParametersInformationDay(response.code());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseAppointmentInformation> call,
                                          Throwable t) {
                        presenter.onErrorParametersInformationDay(400);
                    }
                });
    }

    @Override
    public void createAppointment(ServiceRestApp instance, CreateEvent event) {
        // Worked cases: HTTP 409 with {"message":"m","status":409,"result":{...}} calls
        // onResponseCreateAppointment("m", 409, result), the same method used for success. An
        // error body without "result" throws JSONException and goes to
        // onResponseCreateAppointmentError with that exception's text.
        instance.createEvent(event).enqueue(new Callback<ResponseCreateAppointment>() {
            @Override
            public void onResponse(Call<ResponseCreateAppointment> call,
                                   Response<ResponseCreateAppointment> response) {
                if (response.isSuccessful()) {
                    // Every body status reaches the presenter, which tells them apart.
                    presenter.onResponseCreateAppointment(response.body().getMessage(),
                            response.body().getStatus(), response.body().getResultCreateAppointment());
                } else {
                    try {
                        // An error body must carry "message", "status" and an object under
                        // "result"; any missing field is reported as a failed create.
                        JSONObject obj = new JSONObject(Objects.requireNonNull(response.errorBody()).string());
                        String message = obj.getString("message");
                        int status = obj.getInt("status");
                        JSONObject jsonObject = obj.getJSONObject("result");
                        // The org.json "result" object is written back to a string so that Gson
                        // can map it onto ResultCreateAppointment by field name.
                        Gson gson = new Gson();
                        ResultCreateAppointment resultCreateAppointment =
                                gson.fromJson(jsonObject.toString(), ResultCreateAppointment.class);
                        presenter.onResponseCreateAppointment(message,
                                status, resultCreateAppointment);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The message passed is the parser's or reader's text, so the user sees no
                        // server wording in this case.
                        presenter.onResponseCreateAppointmentError(e.getMessage());
                    } catch (IOException e) {
                        e.printStackTrace();
                        presenter.onResponseCreateAppointmentError(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseCreateAppointment> call, Throwable t) {
                // Transport failures such as a timeout or no connection end here. Their message
                // may be null.
                presenter.onResponseCreateAppointmentError(t.getMessage());
            }
        });
    }

    @Override
    public void deleteAppointment(ServiceRestApp instance, CreateEvent event) {
        // Worked case: HTTP 400 with {"message":"x","status":400} calls
        // onResponseDeleteEventSuccess("x", 400). Unlike create, only "message" and "status" are
        // needed, so a missing "result" does not matter.
        instance.reAssignAppointment(event).enqueue(new Callback<ResponseCreateAppointment>() {
            @Override
            public void onResponse(Call<ResponseCreateAppointment> call,
                                   Response<ResponseCreateAppointment> response) {
                if (response.isSuccessful()) {
                    presenter.onResponseDeleteEventSuccess(response.body().getMessage(),
                            response.body().getStatus());
                } else {
                    try {
                        JSONObject obj = new JSONObject(Objects.requireNonNull(response.errorBody()).string());
                        String message = obj.getString("message");
                        int status = obj.getInt("status");
                        presenter.onResponseDeleteEventSuccess(message,
                                status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Either a missing field or an unreadable error body sends the exception's
                        // text to the error callback.
                        presenter.onResponseDeleteEventError(e.getMessage());
                    } catch (IOException e) {
                        e.printStackTrace();
                        presenter.onResponseDeleteEventError(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseCreateAppointment> call, Throwable t) {
                presenter.onResponseDeleteEventError(t.getMessage());
            }
        });
    }

    @Override
    public void sendLink(ServiceRestApp instance, String url, String idEvent) {
        // The url and event id are passed straight to the service. All three outcomes send empty
        // text, so the HTTP code and the failure reason are dropped.
        instance.sendLink(url, idEvent)
                .enqueue(new Callback<ResponseLink>() {
                    @Override
                    public void onResponse(Call<ResponseLink> call,
                                           Response<ResponseLink> response) {
                        if (response.isSuccessful()) {
                            presenter.onResponseLink("");
                        } else {
                            presenter.onErrorLink("");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseLink> call, Throwable t) {
                        presenter.onErrorLink("");
                    }
                });
    }
}
