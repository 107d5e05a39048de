/*
 * Abstract Robolectric base for the app's tests. The @Config swaps the ads SDK's classes for the
 * AdShadows versions. Before each test, the AdManager singleton is cleared by reflection and the
 * fill, native-ad and UnityAds switches are reset. After each test, both image loaders are torn
 * down so their threads and caches do not carry into the next test. Subclasses set the keyboard's
 * state through setKeyboard and prefs, and advance the main looper with idle or waitFor.
 */
package com.garreza.gif.keyboard;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.Glide;
import com.garreza.gif.keyboard.ads.AdManager;
import com.garreza.gif.keyboard.ads.AdShadows;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the ads SDK's test shadows, a fresh AdManager and no ad fill for every
 * test, helpers for the keyboard's state and for waiting on the image loaders' threads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.google.android.gms.ads", shadows = {AdShadows.ShadowMobileAds.class,
        AdShadows.ShadowInterstitialAd.class, AdShadows.ShadowBaseAdView.class,
        AdShadows.ShadowAdLoaderBuilder.class, AdShadows.ShadowAdLoader.class})
public abstract class AppTest {

    protected Application app;

    @Before
    public void resetAds() throws Exception {
        // instance is a private static field of AdManager. Setting it to null means no test starts
        // with an AdManager that an earlier test left behind.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Tests that want ads set these switches themselves, after this method runs and before
        // they open an activity.
        AdShadows.fill = false;
        AdShadows.nextNativeAd = null;
        // MainActivityTest sets this true to get a ready exit ad on back.
        UnityAds.ready = false;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void releaseLoaders() {
        if (ImageLoader.getInstance().isInited()) {
            // Destroying the loader lets the next ThemeListAdapter initialise a fresh one, since
            // it calls init only while isInited is false.
            ImageLoader.getInstance().destroy();
        }
        Glide.tearDown();
    }

    /** Enables this package's keyboard beside another one and makes one of them the default. */
    protected void setKeyboard(boolean enabled, boolean isDefault) {
        // A second, foreign keyboard is always enabled, so the list is never empty and the default
        // can point away from this package.
        InputMethodInfo ours = new InputMethodInfo(app.getPackageName(), "com.garreza.gif.keyboard.Ime", "Keyboard", null);
        InputMethodInfo other = new InputMethodInfo("com.example.ime", "com.example.ime.Ime", "Other", null);
        shadowOf(app.getSystemService(InputMethodManager.class))
                .setEnabledInputMethodInfoList(enabled ? Arrays.asList(other, ours) : Arrays.asList(other));
        // DEFAULT_INPUT_METHOD holds an input method's id, which the InputMethodInfo builds from
        // its package and class names.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                (isDefault ? ours : other).getId());
    }

    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    protected static void idle(long millis) {
        // Advances the main looper's clock by millis and runs everything that falls due, so timers
        // and delayed posts fire without real waiting.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds, each a 20 ms sleep and then a run of the main looper, about ten
        // seconds in all. Results that worker threads post back to the main thread get delivered
        // in these runs.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }
}
