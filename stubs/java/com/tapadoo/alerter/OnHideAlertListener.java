// Stand-in for the Alerter library (com.tapadoo.alerter), written for this project: called once
// an alert has left the screen.
package com.tapadoo.alerter;

public interface OnHideAlertListener {
    void onHide();
}
