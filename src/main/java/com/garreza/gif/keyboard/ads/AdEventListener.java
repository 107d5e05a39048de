package com.garreza.gif.keyboard.ads;

/**
 * Listener of the start interstitial: reports the load result to the AdCallback and hands the
 * close of a shown ad to the slot's exit callback.
 */
class AdEventListener extends com.google.android.gms.ads.b_2 {

    final AdManager.Interstitial interstitial;
    final AdManager adManager;
    final int id;
    final AdManager.AdCallback adCallback;

    AdEventListener(AdManager.Interstitial interstitial, AdManager adManager, int id, AdManager.AdCallback adCallback) {
        this.interstitial = interstitial;
        this.adManager = adManager;
        this.id = id;
        this.adCallback = adCallback;
    }

    @Override
    public void a(int errorCode) {
        AdManager.logError("Start interstitial failed to load: " + errorCode);
        adCallback.onResult(false);
    }

    @Override
    public void d() {
        AdManager.logDebug("Start interstitial loaded");
        adCallback.onResult(true);
    }

    @Override
    public void c() {
        AdManager.logDebug("Start interstitial closed");
        interstitial.callback.onExit(id);
    }
}
