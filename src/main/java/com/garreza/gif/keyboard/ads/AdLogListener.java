package com.garreza.gif.keyboard.ads;

import com.google.android.gms.ads.d_2;

/**
 * Listener of an indexed interstitial slot: logs its events, and when a shown ad closes, calls
 * the slot's exit callback and requests a fresh ad so the slot can show again.
 */
class AdLogListener extends com.google.android.gms.ads.b_2 {

    final AdManager.Interstitial interstitial;
    final AdManager adManager;
    final int id;

    AdLogListener(AdManager.Interstitial interstitial, AdManager adManager, int id) {
        this.interstitial = interstitial;
        this.adManager = adManager;
        this.id = id;
    }

    @Override
    public void a(int errorCode) {
        AdManager.logError("Interstitial " + id + " failed to load: " + errorCode);
    }

    @Override
    public void d() {
        AdManager.logDebug("Interstitial " + id + " loaded");
    }

    @Override
    public void c() {
        AdManager.logDebug("Interstitial " + id + " closed");
        interstitial.callback.onExit(id);
        d_2.a_2 builder = new d_2.a_2();
        builder.b(adManager.keyword);
        interstitial.interstitial.a(builder.a());
    }
}
