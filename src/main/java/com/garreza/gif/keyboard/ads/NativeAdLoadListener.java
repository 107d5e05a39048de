package com.garreza.gif.keyboard.ads;

import com.google.android.gms.ads.formats.j;

/**
 * Hands each loaded native ad straight to the caller's callback.
 */
class NativeAdLoadListener implements j.a_2 {
    final AdManager adManager;
    final AdManager.NativeAdCallback callback;

    NativeAdLoadListener(AdManager adManager, AdManager.NativeAdCallback callback) {
        this.adManager = adManager;
        this.callback = callback;
    }

    @Override
    public void a(j nativeAd) {
        callback.onNativeAdLoaded(nativeAd);
    }
}
