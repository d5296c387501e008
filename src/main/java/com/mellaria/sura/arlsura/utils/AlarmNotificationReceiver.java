/*
 * Turns an alarm broadcast into an appointment reminder. onReceive reads four extras: the
 * notification id, whether this is the thirty-minute early alert, the affiliate name and the
 * appointment hour. It hands them to deliverNotification, which builds a high-priority
 * notification on one fixed channel and posts it under that id. A later alarm with the same id
 * replaces the earlier notice.
 */
package com.mellaria.sura.arlsura.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.mellaria.sura.arlsura.R;
import com.mellaria.sura.arlsura.presentacion.splash.view.SplashActivity;

import java.util.Objects;

/**
 *Receptor de alarmas que muestra al usuario las notificaciones de sus citas
 */
public class AlarmNotificationReceiver extends BroadcastReceiver {

    /**
     * Text placed before the hour. deliverNotification overwrites it for the on-time alert, and
     * the new value stays on this receiver instance for any later call.
     */
    private String message = " Recuerda que tienes una cita hoy a las ";
    private NotificationManager notificationManager;

    /**
     * The notification only shows on Android 8 and later if a channel with this id has been
     * registered.
     */
    private static final String PRIMARY_CHANNEL_ID = "proteccion_notificacion_1";

    @Override
    public void onReceive( Context context, Intent intent) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // requireNonNull makes a broadcast without extras fail here with a NullPointerException. A
        // missing single key falls back to 0, false or null.
        deliverNotification( context, Objects.requireNonNull(intent.getExtras()).getInt( "idNotificationInt" ), intent.getExtras().getBoolean( "isThirtyMinutesBefore" ), intent.getExtras().getString( "nameAffiliated" ), intent.getExtras().getString( "hourAppointment" ) );
    }

    private void deliverNotification(Context context, int id, boolean isThirtyMinutesBefore, String nameAffiliated, String hourAppointment) {
        Intent contentIntent = null;
        PendingIntent contentPendingIntent = null;

        // Only the on-time alert gets a tap action, which opens SplashActivity; the early alert
        // has none. Using id as the request code keeps the PendingIntents of different alarms
        // apart, and FLAG_UPDATE_CURRENT refreshes the extras when an id repeats.
        if (!isThirtyMinutesBefore){
            contentIntent = new Intent(context, SplashActivity.class);
            contentPendingIntent = PendingIntent.getActivity(context, id,
                    contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            message = " Es hora de tu cita ";
        }
        // The text is the prefix plus the hour, for example " Es hora de tu cita " + "10:30". The
        // notice removes itself when tapped or after 300000 ms, which is five minutes.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, PRIMARY_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_app_notification)
                .setContentTitle(nameAffiliated)
                .setContentText( message + hourAppointment )
                .setContentIntent(contentPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setTimeoutAfter(300000)
                .setDefaults(NotificationCompat.DEFAULT_ALL);

        notificationManager.notify(id, mBuilder.build());
    }
}
