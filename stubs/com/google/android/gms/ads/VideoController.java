// Stand-in for the Google Mobile Ads SDK (not served by any registry): native ad video controller.
package com.google.android.gms.ads;

public class VideoController {
    private final boolean hasVideo;
    private m.a_2 callbacks;

    public VideoController(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public void a(m.a_2 callbacks) {
        this.callbacks = callbacks;
    }

    /** Has video content. */
    public boolean a() {
        return hasVideo;
    }
}
