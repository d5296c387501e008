/*
 * Empty marker interfaces for the splash screen's view, presenter and model roles.
 */
package com.mellaria.sura.arlsura.presentacion.splash.interfaces;

public interface Splash {
    interface View {}
    interface Presenter {}
    interface Model {}
}
