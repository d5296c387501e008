package com.mellaria.sura.arlsura.model;

/**
 * The affiliate's own appointment on the day asked for; the app reads none of its fields.
 */
public class Event {
}
