package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds two lists of LoginParameters that Gson reads from the JSON keys tipoAsesor and
 * tipoDocumento.
 */
public class ParametersLoginService {
    @SerializedName("tipoAsesor")
    private List<LoginParameters> tipoAsesorList;
    @SerializedName("tipoDocumento")
    private List<LoginParameters> parametrosLoginList;

    public List<LoginParameters> getTipoAsesorList() {
        return tipoAsesorList;
    }

    public void setTipoAsesorList(List<LoginParameters> tipoAsesorList) {
        this.tipoAsesorList = tipoAsesorList;
    }

    public List<LoginParameters> getParametrosLoginList() {
        return parametrosLoginList;
    }

    public void setParametrosLoginList(List<LoginParameters> parametrosLoginList) {
        this.parametrosLoginList = parametrosLoginList;
    }
}
