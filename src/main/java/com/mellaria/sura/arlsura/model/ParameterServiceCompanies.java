/*
 * Request model that Gson writes for the companies query, filled through setters before the call;
 * each field's JSON key comes from its annotation, not from the field name.
 */
package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

/**
 * Query for the affiliate's companies; the same values also travel as request headers.
 */
public class ParameterServiceCompanies {
    @SerializedName("tipoIdentificacion")
    private String tipoIdentificacion;
    @SerializedName("numeroIdentificacion")
    private String numeroIdentificacion;
    /**
     * The JSON key is "email" although the field is emailServices, so renaming the field changes
     * nothing on the wire, but editing the annotation changes what the server receives.
     */
    @SerializedName("email")
    private String emailServices;

    public String getTipoIdentificacion() {
        return tipoIdentificacion;
    }

    public void setTipoIdentificacion(String tipoIdentificacion) {
        this.tipoIdentificacion = tipoIdentificacion;
    }

    public String getNumeroIdentificacion() {
        return numeroIdentificacion;
    }

    public void setNumeroIdentificacion(String numeroIdentificacion) {
        this.numeroIdentificacion = numeroIdentificacion;
    }

    public String getEmailServices() {
        return emailServices;
    }

    public void setEmailServices(String emailServices) {
        this.emailServices = emailServices;
    }
}
