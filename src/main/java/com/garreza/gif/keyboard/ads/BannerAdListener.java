package com.garreza.gif.keyboard.ads;

/**
 * Reports banner load success or failure to the callback and logs the error code on failure.
 */
class BannerAdListener extends com.google.android.gms.ads.b_2 {

    final AdManager adManager;
    final AdManager.BannerCallback callback;

    BannerAdListener(AdManager adManager, AdManager.BannerCallback callback) {
        super();
        this.adManager = adManager;
        this.callback = callback;
    }

    @Override
    public void a(int errorCode) {
        AdManager.logError("Admob Banner onAdFailedToLoad: " + errorCode);
        callback.onBannerResult(false);
        super.a(errorCode);
    }

    @Override
    public void d() {
        AdManager.logDebug("Admob Banner onAdLoaded");
        callback.onBannerResult(true);
        super.d();
    }
}
