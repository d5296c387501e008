package com.mellaria.sura.arlsura.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of a session signal (chat, stroke, image, info). toString() is its JSON, which is what
 * travels as the signal's data; read back with Gson, message comes as a map (LinkedTreeMap).
 */
public class BaseSignal {
    /**
     * Serialized under this key; the getter and setter names don't affect the JSON.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("connectionId")
    private String connectionId;
    @SerializedName("userName")
    private String userName;
    /**
     * Object, so any payload, such as a Stroke, serializes as nested JSON; a reader must convert
     * the map back itself.
     */
    @SerializedName("message")
    private Object message;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Gson omits null fields by default, so a signal with no message has no "message" key.
        return new Gson().toJson(this);
    }
}
