// Stand-in for the Google Mobile Ads SDK (not served by any registry): native ad options.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.n;

public class c_2 {
    private final n videoOptions;

    c_2(n videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static class a_2 {
        private n videoOptions;

        public a_2 a(n videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public c_2 a() {
            return new c_2(videoOptions);
        }
    }
}
