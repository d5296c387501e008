package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to an image upload: the URL the image is served from.
 */
public class ResponseUploadImage {
    /**
     * Only the URL is mapped; other reply fields are dropped.
     */
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
