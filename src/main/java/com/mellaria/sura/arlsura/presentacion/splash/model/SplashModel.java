/*
 * A splash model that keeps a reference to the presenter it was constructed with.
 */
package com.mellaria.sura.arlsura.presentacion.splash.model;

import com.mellaria.sura.arlsura.presentacion.splash.interfaces.Splash;

public class SplashModel  implements Splash.Model {

    private static final String ERROR_PARAMETERS = "Problemas al recuperar los parametros";

    Splash.Presenter presenter;

    public SplashModel(Splash.Presenter presenter) {
        this.presenter = presenter;
    }

}
