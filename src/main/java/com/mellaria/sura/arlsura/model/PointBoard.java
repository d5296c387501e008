package com.mellaria.sura.arlsura.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * One point of a whiteboard stroke. toString() is its JSON, e.g. {"x":1.0,"y":2.0}, so a list of
 * points prints as a JSON array (FragmentBoard.drawStroke parses that text back).
 */
public class PointBoard {
    @SerializedName("x")
    private float x;
    @SerializedName("y")
    private float y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public String toString() {
        // Floats always print with a decimal point, e.g. 1.0; NaN or infinite values make Gson
        // throw by default.
        return new Gson().toJson(this);
    }
}
