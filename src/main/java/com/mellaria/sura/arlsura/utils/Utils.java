/*
 * Stateless helpers for screen size, SDK code name, network check, email validation and date and
 * hour formatting. Each date helper builds its own SimpleDateFormat on every call, so no formatter
 * is shared between threads. The clock readers use new Date() in the device's default time zone.
 * getFormatHour(String), dateCurrentFormater and getDateAppointmentSelected return their input
 * unchanged when it doesn't parse.
 */
package com.mellaria.sura.arlsura.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Patterns;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Utils {

    /**
     * True for the large and xlarge size classes, because the masked size is compared with >=
     * against SCREENLAYOUT_SIZE_LARGE.
     */
    public boolean isTablet(Activity activity) {
        return (activity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Name of the Build.VERSION_CODES constant whose value is the running SDK level, for example
     * VANILLA_ICE_CREAM on 35; the fields are matched by value because their order and count vary.
     */
    public static String getVersionCodeName() {
        // Stays empty when no constant matches the running level. The loop never breaks, so if
        // several constants share the value, the last one visited wins.
        String codeName = "";
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            try {
                if (Modifier.isStatic(field.getModifiers()) && field.getInt(null) == Build.VERSION.SDK_INT) {
                    codeName = field.getName();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return codeName;
    }

    /**
     * The result comes entirely from ServiceManager.isNetworkAvailable.
     */
    public boolean checkInternetConection(Context context) {
        // get Service Manager object to check connection
        ServiceManager cm = new ServiceManager(context);
        // Check for network connections
        return cm.isNetworkAvailable();
    }


    /*
    * Metodo para obtener el año actual
    * param retorna el años actual*/
    public static String currentYear() {
        SimpleDateFormat formatcurrentYear = new SimpleDateFormat("yyyy");
        Date datecurentYear = new Date();
        return formatcurrentYear.format(datecurentYear);
    }

    /*
    * Metodo para validar email
    * */
    public static boolean isEmailValid(String email) {
        // A null address returns false before it reaches the matcher, which would throw on null.
        if (email == null) return false;
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /*
    * metodo para obtener el dia  actual
     *@retorna el dia actual*/
    public static int getCurrentDay() {
        SimpleDateFormat formatCurrentDay = new SimpleDateFormat("dd");
        Date dateCurrentDay = new Date();
        // parseInt drops the leading zero, so a day printed as 07 returns 7; the range is 1 to 31.
        return Integer.parseInt(formatCurrentDay.format(dateCurrentDay));
    }

    /*
    * Metodo para obtener el year actual
    *@retorna el año actual
    * */

    public static int getCurrentDateYear() {
        SimpleDateFormat formatCurrentDay = new SimpleDateFormat("yyyy");
        Date dateCurrentDay = new Date();
        return Integer.parseInt(formatCurrentDay.format(dateCurrentDay));
    }

    /*
    * Metodo para obtener el mes actual
    *@retorna el mes actual
    */
    public static int getCurrentDateMonth() {
        SimpleDateFormat formatCurrentDay = new SimpleDateFormat("MM");
        Date dateCurrentDay = new Date();
        // Returns 1 to 12, one higher than Calendar.MONTH, which counts January as 0.
        return Integer.parseInt(formatCurrentDay.format(dateCurrentDay));
    }

    /*
    * metodo para obtener la fecha actual
    * @retorna la fecha actual*/
    public static String getCurrentDate() {
        SimpleDateFormat formatCurrentDate = new SimpleDateFormat("yyyy-MM-dd");
        Date dateCurrentDat = new Date();
        return formatCurrentDate.format(dateCurrentDat);
    }

    /**
     * Returns the part of cadena before the first caracterRemove, not the string with every
     * occurrence removed. For "10:30" and ':' it returns "10", and with no occurrence the whole
     * string comes back. A null caracterRemove throws when it is unboxed for the comparison.
     */
    public static String removeCharacter(String cadena, Character caracterRemove) {
        StringBuilder cadenaNueva = new StringBuilder();

        for (int i = 0; i < cadena.length(); i++) {
            if (cadena.charAt(i) != caracterRemove) {
                cadenaNueva.append(cadena.charAt(i));
            }
            if (cadena.charAt(i) == caracterRemove) {
                break;
            }
        }
        return cadenaNueva.toString();
    }

    /**
     * Turns an hour of the day into a 12-hour string with minutes 00, so 14 gives "02:00 PM" and 0
     * gives "12:00 AM". The default lenient parser rolls larger values over: 25 reads as 01:00 of
     * the next day and gives "01:00 AM".
     */
    public static String getFormatHour(int hour) {

        Date dateHour = null;
        SimpleDateFormat parserSDF = new SimpleDateFormat("HH");
        try {
            dateHour = parserSDF.parse(String.valueOf(hour));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        DateFormatSymbols symbols = new DateFormatSymbols();
        // The markers are pinned to AM and PM so the output doesn't depend on the default locale's
        // names for them.
        symbols.setAmPmStrings(new String[]{"AM", "PM"});
        SimpleDateFormat shortHourFormat = new SimpleDateFormat("hh:mm a", symbols);

        return shortHourFormat.format(dateHour);
    }

    public static String getFormatHour(String hour) {
        // The input is expected to end in a T and an hour, such as …T14. The appended ":00" fills
        // the minutes of the pattern's trailing HH:mm, so T14 becomes "02:00 PM".
        String fechaNueva = hour + ":00";

        Date dateHour = null;
        SimpleDateFormat parserSDF = new SimpleDateFormat("yyyy-mm-dd'T'HH:mm");
        try {
            dateHour = parserSDF.parse(fechaNueva);
        } catch (ParseException e) {
            e.printStackTrace();
            return hour;
        }

        DateFormatSymbols symbols = new DateFormatSymbols();
        symbols.setAmPmStrings(new String[]{"AM", "PM"});
        SimpleDateFormat shortHourFormat = new SimpleDateFormat("hh:mm a", symbols);

        return shortHourFormat.format(dateHour);
    }

    public static int getHourCurrent() {
        // Hour of day on the 24-hour clock, 0 to 23.
        SimpleDateFormat formatHour = new SimpleDateFormat("HH");
        Date dateCurrentHour = new Date();
        return Integer.parseInt(formatHour.format(dateCurrentHour));
    }

    /**
     * Rewrites a timestamp shaped like yyyy-MM-ddTHH:mm as dd/MM/yyyy and drops the time. parse
     * reads only from the start of the text, so trailing seconds are ignored.
     */
    public static String dateCurrentFormater(String date){
        Date dateOriginal = null;
        SimpleDateFormat parserSDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
        try {
            dateOriginal = parserSDF.parse(date);
        } catch (ParseException e) {
            // A date that doesn't parse is returned as it came.
            e.printStackTrace();
            return date;
        }
        SimpleDateFormat shortHourFormat = new SimpleDateFormat("dd/MM/yyyy");

        return shortHourFormat.format(dateOriginal);
    }

    public static Map<String, Integer> getHourNotification(String hour) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
        Date date = null;
        try {
            // A failed parse leaves the date null and the map building below throws.
            date = format.parse(hour);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdfmonth = new SimpleDateFormat("MM");
        SimpleDateFormat sdfday = new SimpleDateFormat("dd");
        SimpleDateFormat sdfhour = new SimpleDateFormat("HH");

        // Month is 1 to 12 and hour is 0 to 23, both read from the parsed timestamp in the default
        // time zone.
        Map<String, Integer> hourMap = new HashMap<>();
        hourMap.put("month", Integer.parseInt(sdfmonth.format(date)));
        hourMap.put("day", Integer.parseInt(sdfday.format(date)));
        hourMap.put("hour", Integer.parseInt(sdfhour.format(date)));

        return hourMap;
    }

    public static String getDateAppointmentSelected(String fechaNueva) {
        Date datehour = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        try {
            datehour = format.parse(fechaNueva);
        } catch (ParseException e) {
            e.printStackTrace();
            return fechaNueva;
        }

        // Gives the full weekday name, the day, the literal "de" and the full month name in the
        // default locale. The quoted "de " plus the pattern space after it leave two spaces before
        // the month.
        SimpleDateFormat formateador = new SimpleDateFormat("EEEE' 'dd 'de ' MMMM");
        return formateador.format(datehour);
    }
}
