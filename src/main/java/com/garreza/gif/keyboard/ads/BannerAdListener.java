/*
 * Reports the result of a banner request. A failed load logs the error code and reports false to
 * the BannerCallback, and a successful load reports true; each happens before the superclass
 * handler runs.
 */
package com.garreza.gif.keyboard.ads;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {

    final AdManager adManager;
    final AdManager.BannerCallback callback;

    BannerAdListener(AdManager adManager, AdManager.BannerCallback callback) {
        super();
        this.adManager = adManager;
        this.callback = callback;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AdManager.logError("Admob Banner onAdFailedToLoad: " + errorCode);
        callback.onBannerResult(false);
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdLoaded() {
        AdManager.logDebug("Admob Banner onAdLoaded");
        callback.onBannerResult(true);
        super.onAdLoaded();
    }
}
