package com.mellaria.sura.arlsura.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A whiteboard stroke sent as the message of a "stroke" signal: its colour, points, tool and the
 * size of the board it was drawn on, so the other side can scale it.
 */
public class Stroke {
    @SerializedName("color")
    private String color;
    /**
     * Serialized as a nested array of {"x","y"} objects.
     */
    @SerializedName("strokeList")
    private List<PointBoard> strokeList;
    @SerializedName("tool")
    private String tool;
    /**
     * The field is spelled heigth but the JSON key is height; the annotation, not the field name,
     * must match the other side.
     */
    @SerializedName("height")
    private float heigth;
    /**
     * Both sizes read 0 when absent from a received stroke.
     */
    @SerializedName("width")
    private float width;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<PointBoard> getStrokeList() {
        return strokeList;
    }

    public void setStrokeList(List<PointBoard> strokeList) {
        this.strokeList = strokeList;
    }

    public String getTool() {
        return tool;
    }

    public void setTool(String tool) {
        this.tool = tool;
    }

    public float getHeigth() {
        return heigth;
    }

    public void setHeigth(float heigth) {
        this.heigth = heigth;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
