/*
 * Callbacks to report typing and to send a chat message under a given signal type.
 */
package com.mellaria.sura.arlsura.presentacion.videocall.interfaces;

public interface IChatFragment {
    void onActionWrites();
    void onActionSendMessage(String TypeSendSignal,String message);
}
