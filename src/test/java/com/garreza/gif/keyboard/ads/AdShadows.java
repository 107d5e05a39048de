/*
 * The global fill and nextNativeAd switches decide what each fake load delivers, and every
 * listener call goes through post() so it fires only when the test runs the main looper. The
 * interstitial keeps a loaded flag that show() uses up. The AdLoader builder collects the
 * listeners and build() moves them onto the loader's shadow, which makes one native load consume
 * nextNativeAd.
 */
package com.garreza.gif.keyboard.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test shadows of the Google Mobile Ads SDK (AppTest applies them), so no test reaches Google's
 * servers. Every load fails (code 3) a moment later on the main looper, unless a test sets fill
 * (interstitials and banners) or nextNativeAd. A shown interstitial reports opened, then closed.
 */
public final class AdShadows {
    /**
     * Static, so a value set by one test stays until something resets it. It is read at each load.
     */
    public static boolean fill;
    /**
     * Consumed by the next native load, so one ad is delivered once.
     */
    public static UnifiedNativeAd nextNativeAd;

    /**
     * Deferring means a listener is never called inside the load or show call itself.
     */
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void report(AdListener listener, boolean loaded) {
        post(() -> {
            // Checked when the posted work runs, so a load without a listener does nothing.
            if (listener == null) return;
            if (loaded) listener.onAdLoaded();
            else listener.onAdFailedToLoad(3);
        });
    }

    @Implements(MobileAds.class)
    public static class ShadowMobileAds {
        @Implementation
        protected static void initialize(Context context, String appId) {
        }
    }

    @Implements(InterstitialAd.class)
    public static class ShadowInterstitialAd {
        private AdListener listener;
        private boolean loaded;

        @Implementation
        protected void setAdListener(AdListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void loadAd(AdRequest request) {
            // Captures fill at load time; changing fill later does not change an ad that is
            // already loaded.
            loaded = fill;
            report(listener, fill);
        }

        @Implementation
        protected boolean isLoaded() {
            return loaded;
        }

        @Implementation
        protected void show() {
            // Showing an ad that is not loaded posts nothing. Showing clears the flag, so each
            // load gives one show, and opened is posted before closed.
            if (!loaded) return;
            loaded = false;
            post(listener::onAdOpened);
            post(listener::onAdClosed);
        }
    }

    @Implements(className = "com.google.android.gms.ads.BaseAdView")
    public static class ShadowBaseAdView extends ShadowViewGroup {
        private AdListener listener;

        @Implementation
        protected void setAdListener(AdListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void loadAd(AdRequest request) {
            report(listener, fill);
        }

        @Implementation
        protected void destroy() {
        }

        @Implementation
        protected void pause() {
        }

        @Implementation
        protected void resume() {
        }
    }

    @Implements(AdLoader.Builder.class)
    public static class ShadowAdLoaderBuilder {
        /**
         * Returned from each builder method so calls can chain.
         */
        @RealObject
        private AdLoader.Builder builder;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener listener;

        @Implementation
        protected void __constructor__(Context context, String adUnitId) {
        }

        @Implementation
        protected AdLoader.Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return builder;
        }

        @Implementation
        protected AdLoader.Builder withNativeAdOptions(NativeAdOptions options) {
            return builder;
        }

        @Implementation
        protected AdLoader.Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return builder;
        }

        @Implementation
        protected AdLoader build() {
            // Creates the loader without its constructor, then copies the builder's listeners onto
            // its shadow so loadAd can reach them.
            AdLoader loader = Shadow.newInstanceOf(AdLoader.class);
            ShadowAdLoader shadow = Shadow.extract(loader);
            shadow.nativeListener = nativeListener;
            shadow.listener = listener;
            return loader;
        }
    }

    @Implements(AdLoader.class)
    public static class ShadowAdLoader {
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        AdListener listener;

        @Implementation
        protected void loadAd(AdRequest request) {
            UnifiedNativeAd ad = nextNativeAd;
            nextNativeAd = null;
            // With no queued ad the load fails through the ad listener, code 3.
            if (ad == null) report(listener, false);
            else post(() -> nativeListener.onUnifiedNativeAdLoaded(ad));
        }
    }
}
