// Stand-in for the Google Mobile Ads SDK (not served by any registry): MobileAds initialiser.
package com.google.android.gms.ads;

import android.content.Context;

public class j {
    public static void a(Context context, String appId) {
    }
}
