// Stand-in for the Google Mobile Ads SDK (not served by any registry): ad request and its builder.
package com.google.android.gms.ads;

public class d_2 {
    /** Test switch: while true, interstitial and banner loads succeed. */
    public static boolean fill = false;

    private final String keyword;

    d_2(String keyword) {
        this.keyword = keyword;
    }

    public static class a_2 {
        private String keyword;

        public a_2 b(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public d_2 a() {
            return new d_2(keyword);
        }
    }
}
