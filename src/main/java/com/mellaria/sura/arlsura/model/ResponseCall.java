/*
 * Holds a call id and call type, with fields named directly in PascalCase.
 */
package com.mellaria.sura.arlsura.model;

public class ResponseCall {
    /**
     * Without annotations, Gson's default naming uses the field names IdCall and TypeCall as the
     * JSON keys.
     */
    private int IdCall;
    private String TypeCall;

    public int getIdCall() {
        return IdCall;
    }

    public void setIdCall(int idCall) {
        this.IdCall = idCall;
    }

    public String getTypeCall() {
        return TypeCall;
    }

    public void setTypeCall(String typeCall) {
        this.TypeCall = typeCall;
    }
}
