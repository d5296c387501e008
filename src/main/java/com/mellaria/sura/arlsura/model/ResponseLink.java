package com.mellaria.sura.arlsura.model;

/**
 * Reply to saving an appointment's link; only its HTTP status is used.
 */
public class ResponseLink {
}
