package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

/**
 * One option of the login lists (an adviser type or a document type). Adviser types carry
 * tipoLogueo ("ARL" or "SIN_VALIDACION") and agenda; document types carry homologacion ("C" for
 * a numeric document). toString() is the text the spinners show.
 */
public class LoginParameters {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("tipoLogueo")
    private String tipoLogueo;
    /**
     * A primitive, so an option read without "agenda" gets false, and both constructors leave it
     * false.
     */
    @SerializedName("agenda")
    private boolean agenda;
    @SerializedName("homologacion")
    private String homologacion;

    /**
     * Built locally, tipoLogueo and homologacion stay null, so checks against "ARL" or "C" must
     * allow null.
     */
    public LoginParameters(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public LoginParameters(String id, String name, String tipoLogueo) {
        this(id, name);
        this.tipoLogueo = tipoLogueo;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTipoLogueo() {
        return tipoLogueo;
    }

    public boolean getAgenda() {
        return agenda;
    }

    public String getHomologacion() {
        return homologacion;
    }

    @Override
    public String toString() {
        return name;
    }
}
