// Stand-in for the Google Mobile Ads SDK (not served by any registry): holder of the native ad image type.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class b_2 {
    /** An image. */
    public abstract static class b_3 {
        public abstract Drawable a();
    }
}
