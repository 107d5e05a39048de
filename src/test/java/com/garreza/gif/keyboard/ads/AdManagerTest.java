/*
 * Tests of AdManager's interstitial frequency, fallbacks, start ad, banners and native ad refresh,
 * run against the AdShadows fakes and the UnityAds stub. Callbacks are collected into lists: exits
 * gets the slot id passed to an exit callback, and results gets the start interstitial's load
 * outcomes. Loads and shows report back only when the looper runs, so each step is followed by
 * idle().
 */
package com.garreza.gif.keyboard.ads;

import android.app.Activity;

import com.garreza.gif.keyboard.AppTest;
import com.garreza.led.keyboard.themes.animated.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class AdManagerTest extends AppTest {

    private final List<Integer> exits = new ArrayList<>();
    private final List<Boolean> results = new ArrayList<>();
    private Activity activity;
    private AdManager manager;

    /**
     * getInstance returns one shared manager. The test that initialises twice calls resetAds
     * between the two inits.
     */
    private void init() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = AdManager.getInstance();
        manager.init(activity, exits::add, results::add);
        manager.loadAllInterstitials();
        idle(100);
    }

    private int id(int resource) {
        return app.getResources().getInteger(resource);
    }

    private int storedRate() {
        // The remaining count for the Back slot is kept in MY_PREF under "RATE" plus the slot's
        // integer id; -1 means none is stored.
        return app.getSharedPreferences("MY_PREF", 0).getInt("RATE" + id(R.integer.Back), -1);
    }

    private boolean showBack() {
        boolean shown = manager.showInterstitial(id(R.integer.Back), exits::add);
        idle(100);
        return shown;
    }

    @Test
    public void loadedSlotShowsFirstRequestThenEveryFireRate() {
        AdShadows.fill = true;
        init();
        assertEquals(3, storedRate());
        assertTrue(showBack());
        assertEquals(List.of(id(R.integer.Back)), exits);
        assertEquals(3, storedRate());
        assertFalse(showBack());
        assertEquals(2, storedRate());
        assertFalse(showBack());
        assertEquals(1, storedRate());
        // the closed ad was replaced by a fresh one
        assertTrue(showBack());
        assertEquals(3, storedRate());
        assertEquals(2, exits.size());
    }

    @Test
    public void unloadedSlotFallsBackToExitAdWhenOneIsReady() {
        init();
        // Nothing loaded and no Unity ad is ready, so no request shows or calls back.
        assertFalse(showBack());
        assertFalse(showBack());
        assertFalse(showBack());
        assertTrue(exits.isEmpty());
        UnityAds.ready = true;
        // With a Unity ad ready, the fallback shows and reports the Back slot.
        assertTrue(showBack());
        assertEquals(List.of(id(R.integer.Back)), exits);
        // The earlier show used up ready, so there is no fallback left.
        assertFalse(manager.showExitInterstitial(id(R.integer.Exit), exits::add));
    }

    @Test
    public void startInterstitialShowsOnlyWhenLoaded() throws Exception {
        init();
        // The first start load failed, so it was reported as false.
        assertEquals(List.of(false), results);
        assertFalse(manager.showStartInterstitial(exits::add));

        resetAds();
        AdShadows.fill = true;
        init();
        assertEquals(List.of(false, true), results);
        assertTrue(manager.showStartInterstitial(exits::add));
        idle(100);
        assertEquals(List.of(id(R.integer.Start)), exits);
    }

    @Test
    public void bannerReportsItsLoadResult() {
        List<Boolean> banners = new ArrayList<>();
        init();
        // A banner is returned even when its load fails; the two loads report false, then true.
        assertNotNull(manager.createBanner(activity, banners::add));
        AdShadows.fill = true;
        assertNotNull(manager.createBanner(activity, banners::add));
        idle(100);
        assertEquals(List.of(false, true), banners);
    }

    @Test
    public void openedNativeAdRequestsTheNextOne() {
        List<UnifiedNativeAd> delivered = new ArrayList<>();
        init();
        TestNativeAd next = new TestNativeAd("Next", "Body", "Open", null);
        AdShadows.nextNativeAd = next;
        // Opening a native ad starts the next load, which delivers the queued ad.
        new NativeAdListener(manager, delivered::add).onAdOpened();
        idle(100);
        assertEquals(List.of(next), delivered);
    }
}
