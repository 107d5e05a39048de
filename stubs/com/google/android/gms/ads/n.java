// Stand-in for the Google Mobile Ads SDK (not served by any registry): video options.
package com.google.android.gms.ads;

public class n {
    public static class a_2 {
        public n a() {
            return new n();
        }
    }
}
