/*
 * Gson maps an image encoded as a Base64 string to ImageBase64, alongside a history id and a
 * container name.
 */
package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadImage {
    @Expose
    @SerializedName("IdHistory")
    private String idHistory;
    @Expose
    @SerializedName("NameContainer")
    private String nameContainer;
    /**
     * The image travels as text inside the JSON, so the payload grows by about a third over the
     * raw bytes.
     */
    @Expose
    @SerializedName("ImageBase64")
    private String imageBase64;

    public String getIdHistory() {
        return idHistory;
    }

    public void setIdHistory(String idHistory) {
        this.idHistory = idHistory;
    }

    public String getNameContainer() {
        return nameContainer;
    }

    public void setNameContainer(String nameContainer) {
        this.nameContainer = nameContainer;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

}
