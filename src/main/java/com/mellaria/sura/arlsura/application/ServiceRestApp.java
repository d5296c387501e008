/*
 * Declares the REST endpoints as a Retrofit interface. Each method maps to one HTTP request and
 * returns a Call that sends nothing until it is executed or enqueued. Parameters marked @Body are
 * serialized by the client's converter, and responses come back the same way into the model types;
 * the client built in MyAplication uses Gson with its date pattern. Login and the company lookup
 * send the identification values as HTTP headers rather than in the body.
 */
package com.mellaria.sura.arlsura.application;

import com.mellaria.sura.arlsura.model.AvailabilityAdvisers;
import com.mellaria.sura.arlsura.model.CreateEvent;
import com.mellaria.sura.arlsura.model.EventsAffiliate;
import com.mellaria.sura.arlsura.model.InformationDayAfiliate;
import com.mellaria.sura.arlsura.model.ParameterServiceCompanies;
import com.mellaria.sura.arlsura.model.ParametersGetEvents;
import com.mellaria.sura.arlsura.model.ParametersLoginService;
import com.mellaria.sura.arlsura.model.ParametersQualification;
import com.mellaria.sura.arlsura.model.ParametersResponseLogin;
import com.mellaria.sura.arlsura.model.ResponseAppointmentDelete;
import com.mellaria.sura.arlsura.model.ResponseAppointmentInformation;
import com.mellaria.sura.arlsura.model.ResponseCreateAppointment;
import com.mellaria.sura.arlsura.model.ResponseGetAllCompanies;
import com.mellaria.sura.arlsura.model.ResponseLink;
import com.mellaria.sura.arlsura.model.ResponseParameterSchedule;
import com.mellaria.sura.arlsura.model.ResponseParametersAdviser;
import com.mellaria.sura.arlsura.model.ResponseQualification;
import com.mellaria.sura.arlsura.model.ResponseUploadImage;
import com.mellaria.sura.arlsura.model.UploadImage;
import com.mellaria.sura.arlsura.model.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Interfaz con los servicios
 *
 */
public interface ServiceRestApp {

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path.
     * Paths that start with a slash resolve from the host root instead, and the two give the same
     * address only when the base URL has no path segment.
     */
    @POST("api/ConsultaClienteSura/ObtenerAfiliadoArlSura")
    Call<ParametersResponseLogin> login(@Header("TipoIdentificacion") String TipoIdentificacion,
                                        @Header("NumeroIdentificacion") String NumeroIdentificacion,
                                        @Header("Email") String Email,
                                        @Header("modelDevice") String modelDevice,
                                        @Body User mUserName);


    /**
     * Sends the same four identification headers as login, plus a JSON body.
     */
    @POST("/api/ConsultaClienteSura/ObtenerEmpresasAfiliadoArl")
    Call<ResponseGetAllCompanies> getAllServiceCompanies(@Header("TipoIdentificacion") String TipoIdentificacion,
                                                         @Header("NumeroIdentificacion") String NumeroIdentificacion,
                                                         @Header("Email") String Email,
                                                         @Header("modelDevice") String modelDevice,
                                                         @Body ParameterServiceCompanies mParameterServiceCompanies
    );

    @POST("/api/Events/GetInformationDayByAffiliateDocumentMovile")
    Call<ResponseAppointmentInformation> getInformationDay(@Body InformationDayAfiliate mInformationDayAfiliate);

    @POST("/api/Events/CreateEventAffiliateMovile")
    Call<ResponseCreateAppointment>  createEvent(@Body CreateEvent mCreateEvent);

    /**
     * Uses the same CreateEvent body and response type as createEvent, but its path is relative
     * like login's.
     */
    @POST("api/Events/ReAsignEventAffiliateMovile")
    Call<ResponseCreateAppointment>  reAssignAppointment(@Body CreateEvent mCreateEvent);

    /**
     * A GET with no parameters, so the whole request is just this path.
     */
    @GET("/api/Parameters/GetParametersSchedule")
    Call<ResponseParameterSchedule> getParamenterSchedule();

    /**
     * Form-encoded rather than JSON: deleteEvent("42") posts the body IdEvent=42 with content type
     * application/x-www-form-urlencoded.
     */
    @FormUrlEncoded
    @POST("/api/Events/CancelEventMovile")
    Call<ResponseAppointmentDelete> deleteEvent(@Field("IdEvent") String idAppointment);

    @POST("/api/Events/GetEventsByDocumentMovile")
    Call<EventsAffiliate> getEventsAffiliate( @Body ParametersGetEvents parametersGetEvents);

    /**
     * Relative path like login's, and a GET with no arguments.
     */
    @GET("api/Listas/Get")
    Call<ParametersLoginService> adviceType();

    @POST("/api/Events/GetAvailabilityByAdviseryTypeMovile")
    Call<ResponseParametersAdviser> getAvailabilityAdviser(@Body AvailabilityAdvisers mAvailabilityAdvisers);



    /**
     * The image goes up inside a JSON body object that the caller builds, not as multipart data.
     */
    @POST("/api/ImageHistory/Upload")
    Call<ResponseUploadImage> uploadImage(@Body UploadImage mUploadImage);

    /**
     * Both fields are URL-encoded into the form body, so a link that contains & or = is escaped
     * instead of splitting into extra fields. Field names are case-sensitive, so this one is
     * idEvent while deleteEvent sends IdEvent.
     */
    @FormUrlEncoded
    @POST("api/Events/SaveUrlMovile")
    Call<ResponseLink>  sendLink(@Field("url") String url, @Field("idEvent") String idEvent);

    //Servicio transfer call
    @POST("api/CallHistory/ValidarCodigoLlamadaTransferencia")
    Call<ParametersResponseLogin> serviceTransferCall(@Header("Codigo") String Codigo,
                                                      @Header("modelDevice") String modelDevice,
                                                      @Query("Codigo")String codigo);

    //Enviar Resultado Encuesta
    @POST("/api/ScoreCallHistory/RegisterMobile")
    Call<ResponseQualification> sendQualificationData(@Body ParametersQualification mQualification);
}
