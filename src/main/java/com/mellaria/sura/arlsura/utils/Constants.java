/*
 * Holds fixed values shared across the app: hex colours for drawing, the starting tool flags,
 * signal type names, a business id, four web page URLs with the integer codes ActivityWebView maps
 * to them, and label and key strings.
 */
package com.mellaria.sura.arlsura.utils;

/**
 * Clase que contiene las constantes utilizadas por la aplicación
 */
public class Constants {

    /**
     * PaintView passes these strings to Color.parseColor, so each must stay in #RRGGBB or
     * #AARRGGBB form. BLACK uses the eight-digit form with full alpha.
     */
    public static final String WHITE="#FFFFFF";
    public static final String BLACK="#ff000000";
    public static final String RED="#FE0000";
    public static final String GREEN="#00EF49";
    public static final String YELLOW="#D7FF00";

    /**
     * PaintView reads these two flags as its starting tool mode.
     */
    public static final Boolean PENCIL=true;
    public static final Boolean ZOOMING=false;

    public static final String SIGNAL_TYPE_INFO="info";
    public static final String SIGNAL_TYPE_IMAGE="image";
    public static final String SIGNAL_TYPE_CHAT="chat";
    public static final String SIGNAL_TYPE_STROKE="stroke";

    public static final String IDBUSSINESS="1";

    public static final String urlSymptomsWebView = "http://www.urgencias-salud.example/urgencias/menu_sintomas.html";
    public static final String urlGlossaryWebView = "http://www.urgencias-salud.example/urgencias/glosario.html";
    public static final String urlVideosWebView = "http://www.urgencias-salud.example/urgencias/videos.html";
    public static final String urlWhenConsultWebView = "http://www.urgencias-salud.example/urgencias/ips_urgencias.html";

    /**
     * Each code is paired with the URL above in the switch of ActivityWebView. The codes are
     * switch case labels, so they must stay distinct.
     */
    public static final int webViewSymptoms = 1;
    public static final int webViewGlossary = 2;
    public static final int webViewVideos = 3;
    public static final int webViewWhenConsult = 4;

    public static final String ASESOR = "Tipo Asesoria";
    public static final String DOCUMENTO = "Tipo Documento";
    public static final String CALL_ACCEPTED = "callAccepted";

}
