// Stand-in for the Google Mobile Ads SDK (not served by any registry): native ad loader, no fill unless a test sets nextAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c_2 {
    /** Test switch: the next load delivers this ad once, then it is cleared. */
    public static com.google.android.gms.ads.formats.j nextAd = null;

    private final com.google.android.gms.ads.formats.j.a_2 nativeListener;
    private final b_2 adListener;

    c_2(com.google.android.gms.ads.formats.j.a_2 nativeListener, b_2 adListener) {
        this.nativeListener = nativeListener;
        this.adListener = adListener;
    }

    public void a(d_2 request) {
        final com.google.android.gms.ads.formats.j ad = nextAd;
        nextAd = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                if (nativeListener != null) nativeListener.a(ad);
            } else if (adListener != null) {
                adListener.a(3);
            }
        });
    }

    public static class a_2 {
        private com.google.android.gms.ads.formats.j.a_2 nativeListener;
        private com.google.android.gms.ads.formats.c_2 options;
        private b_2 adListener;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 a(com.google.android.gms.ads.formats.j.a_2 listener) {
            this.nativeListener = listener;
            return this;
        }

        public a_2 a(com.google.android.gms.ads.formats.c_2 options) {
            this.options = options;
            return this;
        }

        public a_2 a(b_2 adListener) {
            this.adListener = adListener;
            return this;
        }

        public c_2 a() {
            return new c_2(nativeListener, adListener);
        }
    }
}
