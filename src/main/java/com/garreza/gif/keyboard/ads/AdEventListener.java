/*
 * Turns the start interstitial's load outcome into a true or false for an AdCallback. When the
 * shown ad closes, it passes this slot's id to the Interstitial's exit callback. Unlike the
 * indexed-slot listener, it requests no new ad after a close.
 */
package com.garreza.gif.keyboard.ads;

import com.google.android.gms.ads.AdListener;

/**
 * Listener of the start interstitial: reports the load result to the AdCallback and hands the
 * close of a shown ad to the slot's exit callback.
 */
class AdEventListener extends AdListener {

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
    public void onAdFailedToLoad(int errorCode) {
        AdManager.logError("Start interstitial failed to load: " + errorCode);
        // The error code reaches only the log; the callback gets just false, the same as for any
        // other failure.
        adCallback.onResult(false);
    }

    @Override
    public void onAdLoaded() {
        AdManager.logDebug("Start interstitial loaded");
        adCallback.onResult(true);
    }

    @Override
    public void onAdClosed() {
        AdManager.logDebug("Start interstitial closed");
        // id is fixed at construction, so the exit callback learns which slot closed without
        // asking the ad.
        interstitial.callback.onExit(id);
    }
}
