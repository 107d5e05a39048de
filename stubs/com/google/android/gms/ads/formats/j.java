// Stand-in for the Google Mobile Ads SDK (not served by any registry): the concrete native ad, built by tests.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import com.google.android.gms.ads.VideoController;

public class j extends UnifiedNativeAd {
    /** On-unified-native-ad-loaded listener. */
    public interface a_2 {
        void a(j ad);
    }

    public j(String headline, String body, String callToAction, Drawable image, boolean hasVideo) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.videoController = new VideoController(hasVideo);
        if (image != null) {
            images.add(new Image(image));
        }
    }

    private static final class Image extends b_2.b_3 {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public Drawable a() {
            return drawable;
        }
    }
}
