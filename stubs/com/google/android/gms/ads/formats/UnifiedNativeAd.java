// Stand-in for the Google Mobile Ads SDK (not served by any registry): native ad base, returns the fields j fills in.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;
import java.util.ArrayList;
import java.util.List;

public abstract class UnifiedNativeAd {
    String headline;
    String body;
    String callToAction;
    List<b_2.b_3> images = new ArrayList<>();
    VideoController videoController = new VideoController(false);

    /** Destroy. */
    public void a() {
    }

    public VideoController getVideoController() {
        return videoController;
    }

    /** Images. */
    public List<b_2.b_3> g() {
        return images;
    }

    /** Headline. */
    public String e() {
        return headline;
    }

    /** Body. */
    public String c() {
        return body;
    }

    /** Call to action. */
    public String d() {
        return callToAction;
    }
}
