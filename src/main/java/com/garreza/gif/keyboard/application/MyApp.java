/*
 * At process start, asks TypefaceOverrider to override the MONOSPACE typeface with the font named
 * by the font_name string resource.
 */
package com.garreza.gif.keyboard.application;

import android.app.Application;

import com.garreza.gif.keyboard.ads.TypefaceOverrider;
import com.garreza.led.keyboard.themes.animated.R;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        TypefaceOverrider.overrideFont(MyApp.this, "MONOSPACE", getString(R.string.font_name));
    }
}
