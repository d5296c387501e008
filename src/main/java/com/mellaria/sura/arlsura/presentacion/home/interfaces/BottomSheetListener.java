/*
 * Three no-argument callbacks for the bottom sheet actions: delete, start a video call and
 * reassign.
 */
package com.mellaria.sura.arlsura.presentacion.home.interfaces;

public interface BottomSheetListener {
    void deleteAppointment();
    void starVideoCall();
    void ReAssignAppointment();
}
