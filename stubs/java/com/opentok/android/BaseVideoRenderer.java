// Stand-in for the video SDK (com.opentok.android), written for this project: the renderer of a
// publisher or subscriber. There is no media here, so it only keeps the styles it is given.
package com.opentok.android;

import java.util.HashMap;
import java.util.Map;

public class BaseVideoRenderer {

    public static final String STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE";
    public static final String STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL";

    private final Map<String, String> styles = new HashMap<String, String>();

    public void setStyle(String key, String value) {
        styles.put(key, value);
    }
}
