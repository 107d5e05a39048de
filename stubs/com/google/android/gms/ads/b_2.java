// Stand-in for the Google Mobile Ads SDK (not served by any registry): ad listener, every callback empty.
package com.google.android.gms.ads;

public abstract class b_2 {
    /** Failed to load. */
    public void a(int errorCode) {
    }

    /** Loaded. */
    public void d() {
    }

    /** Opened. */
    public void e() {
    }

    /** Closed. */
    public void c() {
    }

    /** Clicked. */
    public void E() {
    }
}
