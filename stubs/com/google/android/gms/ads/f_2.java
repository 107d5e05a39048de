// Stand-in for the Google Mobile Ads SDK (not served by any registry): banner ad view, no fill unless d_2.fill is set.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class f_2 extends AdView {
    private e_2 adSize;
    private String adUnitId;
    private b_2 listener;
    private boolean destroyed;
    private boolean paused;

    public f_2(Context context) {
        super(context);
    }

    public void setAdSize(e_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    /** Load: reports d() when d_2.fill, else a(3), posted on the main looper. */
    public void a(d_2 request) {
        final boolean fill = d_2.fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (fill) listener.d();
            else listener.a(3);
        });
    }

    /** Destroy. */
    public void a() {
        destroyed = true;
    }

    /** Pause. */
    public void b() {
        paused = true;
    }

    /** Resume. */
    public void c() {
        paused = false;
    }
}
