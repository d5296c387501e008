/*
 * Wraps one string that Gson reads from the lowercase key urlimage.
 */
package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UrlImageUploaded {

    @Expose
    @SerializedName("urlimage")
    private String urlimage;

    public String getUrlimage() {
        return urlimage;
    }

    public void setUrlimage(String urlimage) {
        this.urlimage = urlimage;
    }
}
