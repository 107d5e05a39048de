/*
 * Listens to native requests made by loadNativeAd. Clicks and failures are only logged, and every
 * open asks the manager for a new native ad for the same callback.
 */
package com.garreza.gif.keyboard.ads;

import com.google.android.gms.ads.AdListener;

class NativeAdListener extends AdListener {
    final AdManager.NativeAdCallback callback;
    final AdManager adManager;

    NativeAdListener(AdManager adManager, AdManager.NativeAdCallback callback) {
        super();
        this.adManager = adManager;
        this.callback = callback;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AdManager.logError("Native clicked");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AdManager.logError("Native failed to load: " + errorCode);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        AdManager.logError("Native opened");
        adManager.loadNativeAd(callback);
    }
}
