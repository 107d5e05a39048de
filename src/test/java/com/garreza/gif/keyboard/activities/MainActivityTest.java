/*
 * Tests of the launcher screen. Startup sets the MONOSPACE font, adds three dynamic shortcuts and
 * shows a loading overlay. The overlay leaves either when the start ad closes, keeping full alpha,
 * or by a fade when its timer ends, and the timer keeps its remaining time across pause and
 * resume. Other tests cover the settings button's visibility by keyboard state, the screens and
 * TAB_MODE values behind the menu buttons, launches with KB_INTENT_MODE, back with and without a
 * ready exit ad, and a delivered native ad filling its holder.
 */
package com.garreza.gif.keyboard.activities;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreza.gif.keyboard.AppTest;
import com.garreza.gif.keyboard.ads.AdShadows;
import com.garreza.gif.keyboard.ads.TestNativeAd;
import com.garreza.led.keyboard.themes.animated.R;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * Every launch goes through the manifest's launch intent after checking that it names
     * MainActivity. The given intent's extras are merged in, so mode tests look like a launcher
     * start carrying extras.
     */
    private MainActivity launch(Intent intent) {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        if (intent != null) {
            launcher.putExtras(intent);
        }
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private View overlay(MainActivity activity) {
        return activity.findViewById(R.id.loading_holder);
    }

    @Test
    public void startShowsOverlayThenMenuWithFontAndShortcuts() {
        MainActivity activity = launch(null);

        // The shadow of Typeface.MONOSPACE reports the family named by font_name, showing the
        // reflective override took effect.
        assertEquals(app.getString(R.string.font_name), shadowOf(Typeface.MONOSPACE).getFontDescription().getFamilyName());
        assertEquals(View.VISIBLE, overlay(activity).getVisibility());
        // At 2.5 s the overlay is still up, and by 4 s it is gone with alpha 0. With no ad fill it
        // faded out, unlike the ad-closed cases where alpha stays at 1.
        idle(2500);
        assertEquals(View.VISIBLE, overlay(activity).getVisibility());
        idle(1500);
        assertEquals(View.GONE, overlay(activity).getVisibility());
        assertEquals(0f, overlay(activity).getAlpha(), 0f);
        assertTrue(activity.findViewById(R.id.button_themes).isShown());
        assertTrue(activity.findViewById(R.id.button_more_apps).isShown());

        // Shortcut ids are compared as a set, so their order is not checked.
        Set<String> ids = new HashSet<>();
        for (ShortcutInfo shortcut : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            ids.add(shortcut.getId());
        }
        assertEquals(Set.of("id0", "id1", "id2"), ids);
    }

    @Test
    public void loadedStartAdIsShownAndItsCloseHidesOverlay() {
        AdShadows.fill = true;
        MainActivity activity = launch(null);
        // With fill on, pendingAdState is already 1 right after launch, meaning the start ad's
        // result has come in.
        assertEquals(1, activity.pendingAdState);

        idle(3100);
        // By 3.1 s the loaded ad has been shown and closed, which ended loading and hid the
        // overlay.
        assertFalse(activity.loadingActive);
        assertEquals(View.GONE, overlay(activity).getVisibility());
        // closed by the ad, not faded out
        assertEquals(1f, overlay(activity).getAlpha(), 0f);
    }

    @Test
    public void startAdLoadedAfterThreeSecondsIsShownWhileOverlayIsUp() {
        AdShadows.fill = true;
        MainActivity activity = launch(null);
        // the start ad's result had not come in yet
        activity.pendingAdState = 0;
        // Past the three-second mark with no result recorded, the overlay stays up.
        idle(3100);
        assertEquals(View.VISIBLE, overlay(activity).getVisibility());
        // A result that arrives this late still gets the ad shown, and its close hides the overlay
        // at full alpha within 100 ms.
        activity.onResult(true);
        idle(100);
        assertEquals(View.GONE, overlay(activity).getVisibility());
        assertEquals(1f, overlay(activity).getAlpha(), 0f);
    }

    @Test
    public void timerFinishingFirstFadesOverlay() {
        MainActivity activity = launch(null);
        // no start ad result has come in yet
        activity.pendingAdState = 0;
        // With no ad result, the overlay is still up at 9 s although adReady is already true. By
        // 11 s the timer has ended and been cleared, and the overlay has faded out.
        idle(9000);
        assertEquals(View.VISIBLE, overlay(activity).getVisibility());
        assertTrue(activity.adReady);
        idle(2000);
        assertFalse(activity.loadingActive);
        assertNull(activity.loadingTimer);
        assertEquals(View.GONE, overlay(activity).getVisibility());
    }

    @Test
    public void pausedLoadingKeepsItsTimeLeft() {
        // Built without the launch intent; only the loading timer is under test here.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Timing: 4 s run before the pause, and 20 s while paused change nothing. After resume, 5
        // s more, 9 s of running, still shows the overlay; 2 s more, 11 s, hides it, so paused
        // time does not count.
        controller.get().pendingAdState = 0;
        idle(4000);
        controller.pause();
        idle(20000);
        assertEquals(View.VISIBLE, overlay(controller.get()).getVisibility());
        controller.resume();
        idle(5000);
        assertEquals(View.VISIBLE, overlay(controller.get()).getVisibility());
        idle(2000);
        assertEquals(View.GONE, overlay(controller.get()).getVisibility());
    }

    @Test
    public void settingsButtonShowsOnlyWhileKeyboardIsDefault() {
        setKeyboard(true, false);
        // Each keyboard state gets a fresh launch; the button's visibility is read on a newly
        // started screen.
        assertEquals(View.GONE, launch(null).findViewById(R.id.button_settings).getVisibility());
        setKeyboard(true, true);
        assertEquals(View.VISIBLE, launch(null).findViewById(R.id.button_settings).getVisibility());
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        setKeyboard(true, true);
        MainActivity activity = launch(null);
        // These arrays run in parallel: themes and settings both open KeyboardSettingsActivity,
        // with TAB_MODE 0 and 1, while more apps and privacy policy carry no tab.
        int[] buttons = {R.id.button_themes, R.id.button_settings, R.id.button_more_apps, R.id.textView_privacy_policy};
        Class<?>[] screens = {KeyboardSettingsActivity.class, KeyboardSettingsActivity.class, MoreAppsActivity.class, PrivacyPolicyActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes each start, so every click is checked against its
            // own intent.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i < 2) {
                assertEquals(i == 0 ? 0 : 1, started.getIntExtra("TAB_MODE", -1));
            }
        }
    }

    @Test
    public void launchModeGoesStraightToSettingsOrThemes() {
        // Mode 1 opens settings on tab 1 and mode 2 opens themes on tab 0, straight from launch
        // with no menu click.
        for (int mode = 1; mode <= 2; mode++) {
            MainActivity activity = launch(new Intent().putExtra("KB_INTENT_MODE", mode));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(KeyboardSettingsActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(mode == 1 ? 1 : 0, started.getIntExtra("TAB_MODE", -1));
        }
    }

    @Test
    public void backShowsReadyExitAdBeforeFinishing() {
        MainActivity activity = launch(null);
        // The flag is set after launch, so the exit ad is ready by the time back is pressed.
        UnityAds.ready = true;
        activity.onBackPressed();
        // Back shows the exit ad first; the screen finishes only after the looper runs for 100 ms.
        assertFalse(activity.isFinishing());
        idle(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutExitAdFinishes() {
        MainActivity activity = launch(null);
        // UnityAds.ready is false from AppTest, so back finishes at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deliveredNativeAdFillsHolder() {
        // The native ad's headline, body and call to action land in the holder's title, body and
        // button views. Its drawable fills imgMainImage, and the media view stays gone.
        AdShadows.nextNativeAd = new TestNativeAd("Headline", "Body text", "Install", new ColorDrawable(0xFF00FF00));
        MainActivity activity = launch(null);

        LinearLayout holder = activity.findViewById(R.id.native_ad_holder);
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertEquals("Headline", ((TextView) holder.findViewById(R.id.txtTittle)).getText().toString());
        assertEquals("Body text", ((TextView) holder.findViewById(R.id.txtBody)).getText().toString());
        assertEquals("Install", ((Button) holder.findViewById(R.id.btnCTA)).getText().toString());
        assertNotNull(((ImageView) holder.findViewById(R.id.imgMainImage)).getDrawable());
        assertEquals(View.GONE, holder.findViewById(R.id.mediaView).getVisibility());
    }
}
