// Stand-in for the Google Mobile Ads SDK (not served by any registry): ad size.
package com.google.android.gms.ads;

public final class e_2 {
    /** Smart banner: full width, automatic height. */
    public static final e_2 g = new e_2(-1, -2);

    private final int width;
    private final int height;

    public e_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
