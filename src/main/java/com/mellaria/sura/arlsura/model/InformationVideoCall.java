/*
 * Pairs a container name with a call id for an affiliate, mapped by Gson to the keys nameContainer
 * and idCallAfiliado.
 */
package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InformationVideoCall {
    @Expose
    @SerializedName("nameContainer")
    private String nameContainer;
    @Expose
    @SerializedName("idCallAfiliado")
    private String idCallAfiliado;

    public String getIdCallAfiliado() {
        return idCallAfiliado;
    }

    public void setIdCallAfiliado(String idCallAfiliado) {
        this.idCallAfiliado = idCallAfiliado;
    }

    public String getNameContainer() {
        return nameContainer;
    }

    public void setNameContainer(String nameContainer) {
        this.nameContainer = nameContainer;
    }
}
