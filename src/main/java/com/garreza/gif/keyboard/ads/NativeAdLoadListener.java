/*
 * Passes each unified native ad the loader delivers straight to the NativeAdCallback that was
 * given to loadNativeAd.
 */
package com.garreza.gif.keyboard.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class NativeAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final AdManager adManager;
    final AdManager.NativeAdCallback callback;

    NativeAdLoadListener(AdManager adManager, AdManager.NativeAdCallback callback) {
        this.adManager = adManager;
        this.callback = callback;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        callback.onNativeAdLoaded(nativeAd);
    }
}
