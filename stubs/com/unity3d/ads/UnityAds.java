// Stand-in for the Unity Ads 3 SDK (not served by any registry): static entry point, no fill unless a test sets ready.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    public enum UnityAdsError { NOT_INITIALIZED, INTERNAL_ERROR, SHOW_ERROR }

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    /** Test switch read by isReady(); a show uses it up. */
    public static boolean ready = false;

    private static final String PLACEMENT = "video";
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    public static void setListener(IUnityAdsListener l) {
        listener = l;
    }

    /**
     * Only stores the listener and never calls onUnityAdsReady. The real SDK starts initialising
     * for the game id.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener l) {
        listener = l;
    }

    /**
     * Gives the test switch rather than whether the SDK's default placement has an ad.
     */
    public static boolean isReady() {
        return ready;
    }

    /**
     * Ignores the activity and opens no ad screen. It only posts start and then a COMPLETED finish
     * for "video", or a SHOW_ERROR, to the listener held at call time.
     */
    public static void show(Activity activity) {
        final IUnityAdsListener l = listener;
        Handler handler = new Handler(Looper.getMainLooper());
        if (ready) {
            ready = false;
            handler.post(() -> {
                if (l != null) l.onUnityAdsStart(PLACEMENT);
            });
            handler.post(() -> {
                if (l != null) l.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
            });
        } else {
            handler.post(() -> {
                if (l != null) l.onUnityAdsError(UnityAdsError.SHOW_ERROR, "No ad ready to show");
            });
        }
    }
}
