/*
 * A fixed UnifiedNativeAd for tests: the constructor stores the headline, body and call to action
 * and builds one image around the given drawable, and those four getters return them. The other
 * getters return null, false or a fresh object, and the interaction methods do nothing. Tests
 * queue it through AdShadows.nextNativeAd.
 */
package com.garreza.gif.keyboard.ads;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MuteThisAdListener;
import com.google.android.gms.ads.MuteThisAdReason;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.util.ArrayList;
import java.util.List;

/** A native ad as the SDK delivers one: headline, body, call to action and one image, no video. */
public class TestNativeAd extends UnifiedNativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final List<NativeAd.Image> images = new ArrayList<>();

    public TestNativeAd(String headline, String body, String callToAction, Drawable drawable) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        // The single image carries the drawable as given, which may be null, with no URI and a
        // scale of 1.
        images.add(new NativeAd.Image() {
            @Override public Drawable getDrawable() { return drawable; }
            @Override public Uri getUri() { return null; }
            @Override public double getScale() { return 1; }
        });
    }

    @Override public String getHeadline() { return headline; }
    @Override public List<NativeAd.Image> getImages() { return images; }
    @Override public String getBody() { return body; }
    @Override public String getCallToAction() { return callToAction; }
    /**
     * Each call gives a new VideoController.
     */
    @Override public VideoController getVideoController() { return new VideoController(); }
    /**
     * No icon, advertiser, rating, store, price or AdChoices info is set.
     */
    @Override public NativeAd.Image getIcon() { return null; }
    @Override public String getAdvertiser() { return null; }
    @Override public Double getStarRating() { return null; }
    @Override public String getStore() { return null; }
    @Override public String getPrice() { return null; }
    @Override public NativeAd.AdChoicesInfo getAdChoicesInfo() { return null; }
    @Override public String getMediationAdapterClassName() { return null; }
    @Override public boolean isCustomMuteThisAdEnabled() { return false; }
    /**
     * The mute reasons are null, not an empty list.
     */
    @Override public List<MuteThisAdReason> getMuteThisAdReasons() { return null; }
    @Override public void muteThisAd(MuteThisAdReason reason) { }
    @Override public void setMuteThisAdListener(MuteThisAdListener listener) { }
    @Override public Bundle getExtras() { return null; }
    @Override public void destroy() { }
    @Override public void setUnconfirmedClickListener(UnconfirmedClickListener listener) { }
    @Override public void cancelUnconfirmedClick() { }
    @Override public void enableCustomClickGesture() { }
    @Override public boolean isCustomClickGestureEnabled() { return false; }
    @Override public void recordCustomClickGesture() { }
    @Override public void performClick(Bundle bundle) { }
    /**
     * Records nothing and reports false.
     */
    @Override public boolean recordImpression(Bundle bundle) { return false; }
    @Override public void reportTouchEvent(Bundle bundle) { }
    @Override public MediaContent getMediaContent() { return null; }
    /**
     * zzjo gives this ad wrapped in an ObjectWrapper; zzjt gives null.
     */
    @Override protected Object zzjo() { return ObjectWrapper.wrap(this); }
    @Override public Object zzjt() { return null; }
    @Override public ResponseInfo getResponseInfo() { return null; }
    @Override public void setOnPaidEventListener(OnPaidEventListener listener) { }
}
