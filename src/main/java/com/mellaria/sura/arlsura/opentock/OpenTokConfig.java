package com.mellaria.sura.arlsura.opentock;

/**
 * This class enable the OpenTok credentials configuration.
 */
public class OpenTokConfig {

    /**
     * Holds only constants, so the private constructor throws to stop instantiation even through
     * reflection.
     */
    private OpenTokConfig() {
      throw new IllegalStateException("Utility class");
    }

    public static final String API_KEY    = "YOUR_OPENTOK_API_KEY"; // Replace with your OpenTok API key.

    public static final String BASE_URL_ASESOR_EN_LINEA = "https://api.example/";

    public static final String URL_PROTECCION_WEB = "https://portal.example/affiliate/loginaffiliate";
}
