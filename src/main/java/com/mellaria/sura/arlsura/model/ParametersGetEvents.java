/*
 * Query model for one affiliate's appointments, filled with setters; Gson writes it as
 * {"numberDocument":…,"typeDocument":…} from the annotations, so renaming the fields does not
 * change the request.
 */
package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

/**
 * Query for the appointments of one affiliate.
 */
public class ParametersGetEvents {
    @SerializedName("numberDocument")
    private String numberDocument;
    @SerializedName("typeDocument")
    private String typeDocument;

    public String getNumberDocument() {
        return numberDocument;
    }

    public void setNumberDocument(String numberDocument) {
        this.numberDocument = numberDocument;
    }

    public String getTypeDocument() {
        return typeDocument;
    }

    public void setTypeDocument(String typeDocument) {
        this.typeDocument = typeDocument;
    }
}
