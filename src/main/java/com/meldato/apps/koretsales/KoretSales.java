/*
 * Application subclass whose startup runs only the base Application initialization.
 */
package com.meldato.apps.koretsales;

import android.app.Application;

public class KoretSales extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
