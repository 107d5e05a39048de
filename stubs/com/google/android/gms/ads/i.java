// Stand-in for the Google Mobile Ads SDK (not served by any registry): interstitial ad, no fill unless d_2.fill is set.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i {
    private String adUnitId;
    private b_2 listener;
    private boolean loaded;

    public i(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Load: reports d() when d_2.fill, else a(3), posted on the main looper. */
    public void a(d_2 request) {
        final boolean fill = d_2.fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                loaded = true;
                if (listener != null) listener.d();
            } else if (listener != null) {
                listener.a(3);
            }
        });
    }

    /** isLoaded. */
    public boolean b() {
        return loaded;
    }

    /** Show: if loaded, it is used up and reports opened, then closed. */
    public void c() {
        if (!loaded) return;
        loaded = false;
        final b_2 l = listener;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (l != null) l.e();
        });
        handler.post(() -> {
            if (l != null) l.c();
        });
    }
}
