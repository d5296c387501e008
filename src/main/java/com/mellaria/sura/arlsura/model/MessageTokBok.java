package com.mellaria.sura.arlsura.model;

/**
 * Plain holder with a direction flag and two text fields; it has no Gson annotations.
 */
public class MessageTokBok {

    /**
     * Defaults to false, so a message counts as not outgoing until setOutputMessage(true) is
     * called.
     */
    private boolean isOutputMessage;
    private String text;
    private String mesajeText;

    public boolean isOutputMessage() {
        return isOutputMessage;
    }

    public void setOutputMessage(boolean outputMessage) {
        isOutputMessage = outputMessage;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMesajeText() {
        return mesajeText;
    }

    public void setMesajeText(String mesajeText) {
        this.mesajeText = mesajeText;
    }
}
