/*
 * Per-slot listener for the indexed interstitials. Load results go only to the log. A close runs
 * the slot's exit callback first and then queues the next load, using the AdManager's keyword, on
 * the same InterstitialAd object.
 */
package com.garreza.gif.keyboard.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Listener of an indexed interstitial slot: logs its events, and when a shown ad closes, calls
 * the slot's exit callback and requests a fresh ad so the slot can show again.
 */
class AdLogListener extends AdListener {

    final AdManager.Interstitial interstitial;
    final AdManager adManager;
    final int id;

    AdLogListener(AdManager.Interstitial interstitial, AdManager adManager, int id) {
        this.interstitial = interstitial;
        this.adManager = adManager;
        this.id = id;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AdManager.logError("Interstitial " + id + " failed to load: " + errorCode);
    }

    @Override
    public void onAdLoaded() {
        AdManager.logDebug("Interstitial " + id + " loaded");
    }

    @Override
    public void onAdClosed() {
        AdManager.logDebug("Interstitial " + id + " closed");
        // The exit callback runs before the reload is requested, and loadAd returns at once. The
        // new ad's result later arrives here in onAdLoaded or onAdFailedToLoad.
        interstitial.callback.onExit(id);
        // An interstitial can be shown once per load, so a fresh request is needed before this
        // slot can show again.
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addKeyword(adManager.keyword);
        interstitial.interstitial.loadAd(builder.build());
    }
}
