/*
 * Reports whether a network is available, using the system ConnectivityManager; the Context is
 * held for the object's lifetime.
 */
package com.mellaria.sura.arlsura.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public class ServiceManager {

    private final Context context;

    public ServiceManager(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service counts as offline.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Connected only when an active network exists and reports isConnected; no active network
        // gives false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
