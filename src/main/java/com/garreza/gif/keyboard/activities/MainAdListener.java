package com.garreza.gif.keyboard.activities;

import com.google.android.gms.ads.VideoController;

/**
 * Holds the MainActivity it was made for; onVideoEnd() only forwards to the superclass.
 */
class MainAdListener extends VideoController.VideoLifecycleCallbacks {

    final MainActivity activity;

    MainAdListener(MainActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
