package com.garreza.gif.keyboard.activities;

/**
 * Holds the MainActivity it was made for; a() only forwards to the superclass.
 */
class MainAdListener extends com.google.android.gms.ads.m.a_2 {

    final MainActivity MainAdListener;

    MainAdListener(MainActivity mainActivity) {
        super();
        this.MainAdListener = mainActivity;
    }

    @Override
    public void a() {
        super.a();
    }
}
