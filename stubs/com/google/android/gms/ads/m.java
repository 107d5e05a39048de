// Stand-in for the Google Mobile Ads SDK (not served by any registry): holder of the video lifecycle callbacks.
package com.google.android.gms.ads;

public class m {
    public abstract static class a_2 {
        public a_2() {
        }

        /** Video ended. */
        public void a() {
        }
    }
}
