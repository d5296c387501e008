/*
 * Gives every activity that extends it shared setup and helpers. onCreate builds the REST service
 * and stores it on the application instance, prepares a loading dialog, gets the alarm service and
 * creates the notification channel. The other methods hide the soft keyboard, check input text,
 * detect tablets and show Alerter banners. Subclasses must call super.onCreate before using
 * dialog, serviceRestApp, alarmManager or notificationManager, because those fields stay null
 * until it runs.
 */
package com.mellaria.sura.arlsura.base;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.mellaria.sura.arlsura.R;
import com.mellaria.sura.arlsura.application.MyAplication;
import com.mellaria.sura.arlsura.application.ServiceRestApp;
import com.mellaria.sura.arlsura.utils.Utils;
import com.tapadoo.alerter.Alerter;
import com.tapadoo.alerter.OnHideAlertListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dmax.dialog.SpotsDialog;

public class BaseActivity extends AppCompatActivity {
    protected AlertDialog dialog;
    /**
     * Static, so one reference is shared by every activity built on this class rather than held
     * per instance.
     */
    protected static SharedPreferences sharedPreferences;
    protected final static String NAME_PREFERENCE = "userProteccionLogin";
    protected ServiceRestApp serviceRestApp;
    public NotificationManager notificationManager;
    /**
     * Notifications posted on Android 8.0 and later must name this same channel id, or the system
     * does not show them.
     */
    private final static String PRIMARY_CHANNEL_ID = "proteccion_notificacion_1";
    public AlarmManager alarmManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new service is built each time an activity is created, then stored on the application
        // singleton, replacing the one the previous activity stored.
        serviceRestApp = MyAplication.getRestClient().create(ServiceRestApp.class);
        // Uses this activity as the dialog's context, so the dialog belongs to this window; it
        // stays hidden until someone calls show.
        dialog = new SpotsDialog(BaseActivity.this, R.style.DialogoPersonalizado);
        MyAplication.getInstance().setServiceRestApp(serviceRestApp);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Runs on every onCreate. Creating a channel whose id already exists adds no second
        // channel; Android only updates its name and description.
        createNotificationManager();
    }

    public void createNotificationManager() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // For Android Version Greater Than Or Equal To Oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // NotificationChannel exists only from API 26, so older devices skip channel setup
            // entirely.
            NotificationChannel notificationChannel =
                    new NotificationChannel(PRIMARY_CHANNEL_ID,
                            "Protección", NotificationManager.IMPORTANCE_HIGH);
            // Setting Notification Channel Parameters
            // LED Color
            notificationChannel.enableLights(true);
            // Light and vibration settings take effect only when the channel is first created;
            // later calls with the same id leave them as they are.
            notificationChannel.setLightColor(Color.RED);

            // Vibration.
            notificationChannel.enableVibration(true);

            // Description
            notificationChannel.setDescription("APP" + " " + "Protección");
            // Create Notification Channel
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Same steps as clearKeyboardFromScreen: the keyboard is hidden only when a view in the window
     * has focus, because otherwise there is no window token to pass.
     */
    public void clearToolbar() {
        View view = this.getWindow().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindow().getCurrentFocus().getWindowToken(), 0);
        }
    }

    protected boolean isAEmail(String email) {
        Pattern pattern = Pattern.compile("[a-zA-Z0-9._-]+@[a-z]+\\.[a-z]+");
        Matcher matcher = pattern.matcher(email);
        return !matcher.matches();
    }

    /**
     * Whitespace counts as content: "  " has length 2, so it returns false.
     */
    protected boolean isAFieldNull(String cadena) {
        return (cadena == null || cadena.length() == 0);
    }

    /**
     * Creates a fresh Utils on each call and passes this activity as the context.
     */
    protected boolean isTablet() {
        return new Utils().isTablet(this);
    }

    /**
     * Shows an Alerter banner. iconId and idBack are resource ids for the icon and background, and
     * textDuration goes straight to setDuration. If isExit is true, the activity finishes when the
     * banner hides; tapping the banner only writes a log line.
     */
    public void showAlerts(String text, String textTitle, int iconId, int idBack, boolean isExit, int textDuration) {
        Alerter.create(this).
                setTitle(textTitle).
                setOnHideListener(new OnHideAlertListener() {
                    @Override
                    public void onHide() {
                        // isExit is read from the enclosing call; Java allows this because the
                        // parameter is never reassigned.
                        if (isExit) {
                            finish();
                        }
                    }
                }).
                setText(text).
                setDuration(textDuration).
                setBackgroundResource(idBack).setIcon(iconId).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("Info: ", "showAlerts");
                    }
                }).show();
    }

    /**
     * Hides the soft keyboard for whichever view currently has focus; does nothing when no view is
     * focused.
     */
    public void clearKeyboardFromScreen() {
        View view = this.getWindow().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
            imm.hideSoftInputFromWindow(this.getWindow().getCurrentFocus().getWindowToken(), 0);
        }
    }
}
