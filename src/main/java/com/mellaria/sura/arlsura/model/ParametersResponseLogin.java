/*
 * Holds the server's reply to a login: a message code, adviser and session ids, a token, the
 * affiliate's full name, a message, two status flags, a session start mode, an extension id, a
 * scheduled-event message and a transfer-code check value. It implements Serializable, so the
 * whole reply can be passed between screens in an Intent or Bundle. The status flags are Boolean
 * wrappers, so a key missing from the JSON leaves them null instead of false.
 * validacionCodigoTransferencia is a primitive int, so a missing key reads as 0.
 */
package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ParametersResponseLogin implements Serializable {
    @SerializedName("messageCode")
    private String messageCode;
    @SerializedName("idAsesor")
    private String idAsesor;
    @SerializedName("token")
    private String token;
    @SerializedName("idSesion")
    private String idSesion;
    @SerializedName("nombreCompletoAfiliado")
    private String nombreCompletoAfiliado;
    @SerializedName("mensaje")
    private String mensaje;
    /**
     * Nullable Boolean: passing it straight to an if statement unboxes it and throws
     * NullPointerException when the key was absent.
     */
    @SerializedName("estadoRespuesta")
    private Boolean estadoRespuesta;
    /**
     * Capitalised field, lowercase key: the annotation decides the JSON name, so the field's case
     * does not matter.
     */
    @SerializedName("estadoRespuestaMovil")
    private Boolean EstadoRespuestaMovil;

    @SerializedName("sessionStartMode")
    private String sessionStartMode;

    @SerializedName("chromeExtensionId")
    private String chromeExtensionId;

    @SerializedName("messageEventScheduled")
    private String messageEventScheduled;

    /**
     * Defaults to 0 when absent, which cannot be told apart from a server that sends 0.
     */
    @SerializedName("validacionCodigoTransferencia")
    private int validacionCodigoTransferencia;

    public String getChromeExtensionId() {
        return chromeExtensionId;
    }

    public void setChromeExtensionId(String chromeExtensionId) {
        this.chromeExtensionId = chromeExtensionId;
    }

    public String getSessionStartMode() {
        return sessionStartMode;
    }

    public void setSessionStartMode(String sessionStartMode) {
        this.sessionStartMode = sessionStartMode;
    }

    /**
     * Explicit no-argument constructor, so Gson and other reflective builders can create an
     * instance with every field at its default.
     */
    public ParametersResponseLogin() {
    }

    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public String getMessageEventScheduled() {
        return messageEventScheduled;
    }

    public void setMessageEventScheduled(String messageEventScheduled) {
        this.messageEventScheduled = messageEventScheduled;
    }

    public String getIdAsesor() {
        return idAsesor;
    }

    public void setIdAsesor(String idAsesor) {
        this.idAsesor = idAsesor;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIdSesion() {
        return idSesion;
    }

    public void setIdSesion(String idSesion) {
        this.idSesion = idSesion;
    }

    public String getNombreCompletoAfiliado() {
        return nombreCompletoAfiliado;
    }

    public void setNombreCompletoAfiliado(String nombreCompletoAfiliado) {
        this.nombreCompletoAfiliado = nombreCompletoAfiliado;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public Boolean getEstadoRespuesta() {
        return estadoRespuesta;
    }

    public void setEstadoRespuesta(Boolean estadoRespuesta) {
        this.estadoRespuesta = estadoRespuesta;
    }

    public int getValidacionCodigoTransferencia() {
        return validacionCodigoTransferencia;
    }

    public void setValidacionCodigoTransferencia(int validacionCodigoTransferencia) {
        this.validacionCodigoTransferencia = validacionCodigoTransferencia;
    }

    /**
     * Named in the is-style but returns a nullable Boolean; callers must null-check before using
     * it as a condition.
     */
    public Boolean isEstadoRespuestaMovil() {
        return EstadoRespuestaMovil;
    }

    public void setEstadoRespuestaMovil(Boolean estadoRespuestaMovil) {
        EstadoRespuestaMovil = estadoRespuestaMovil;
    }
}
