package com.garreza.gif.keyboard.ads;

class NativeAdListener extends com.google.android.gms.ads.b_2 {
    final AdManager.NativeAdCallback callback;
    final AdManager adManager;

    NativeAdListener(AdManager adManager, AdManager.NativeAdCallback callback) {
        super();
        this.adManager = adManager;
        this.callback = callback;
    }

    @Override
    public void E() {
        super.E();
        AdManager.logError("Native clicked");
    }

    @Override
    public void a(int errorCode) {
        // A load failure is only logged; the callback is never told.
        AdManager.logError("Native failed to load: " + errorCode);
    }

    @Override
    public void e() {
        super.e();
        AdManager.logError("Native opened");
        // Once the ad is opened, a replacement native ad is requested with the same callback.
        adManager.loadNativeAd(callback);
    }
}
