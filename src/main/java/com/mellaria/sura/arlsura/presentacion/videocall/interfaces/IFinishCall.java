/*
 * Callbacks for hanging up, switching camera and toggling published audio.
 */
package com.mellaria.sura.arlsura.presentacion.videocall.interfaces;

public interface IFinishCall {
    void onFinishCallAcction();
    void onSetPositionCamera();
    void onSetPublishAudio(boolean indicator);
}
