/*
 * Tests of the settings screen, which is opened with a TAB_MODE extra. They check how many tabs
 * appear for each keyboard state, which theme row is marked as selected, and that tapping a theme
 * opens ApplyThemeActivity with its index. They also check that a filled banner enters its slot
 * and how back behaves with and without ad fill.
 */
package com.garreza.gif.keyboard.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garreza.gif.keyboard.AppTest;
import com.garreza.gif.keyboard.ads.AdShadows;
import com.garreza.led.keyboard.themes.animated.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class KeyboardSettingsActivityTest extends AppTest {

    private KeyboardSettingsActivity open(int tabMode) {
        Intent intent = new Intent(app, KeyboardSettingsActivity.class).putExtra("TAB_MODE", tabMode);
        KeyboardSettingsActivity activity = Robolectric.buildActivity(KeyboardSettingsActivity.class, intent).setup().get();
        idle(100);
        return activity;
    }

    private RecyclerView themeList(KeyboardSettingsActivity activity) {
        return activity.findViewById(R.id.theme_list_recycler);
    }

    /**
     * Scans only the rows attached to the RecyclerView. It returns the adapter position of the row
     * whose checkbox shows keyboard_item_checked, or -1 when no row does, and fails if two rows
     * are checked.
     */
    private int checkedTheme(RecyclerView list) {
        int checked = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView check = list.getChildAt(i).findViewById(R.id.keyboard_image_checkbox);
            if (shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.keyboard_item_checked) {
                assertEquals(-1, checked);
                checked = list.getChildAdapterPosition(list.getChildAt(i));
            }
        }
        return checked;
    }

    @Test
    public void themesTabAloneUntilKeyboardIsDefault() {
        // A saved layout of "3" must not mark any row while the keyboard is not the default.
        prefs().edit().putString("pref_keyboard_layout", "3").apply();
        // Disabled, and enabled but not default, both give one tab, all six themes and no checked
        // row, even with TAB_MODE 1.
        for (boolean enabled : new boolean[]{false, true}) {
            setKeyboard(enabled, false);
            KeyboardSettingsActivity activity = open(1);
            assertEquals(1, activity.tabLayout.getTabCount());
            assertEquals(6, themeList(activity).getAdapter().getItemCount());
            assertEquals(-1, checkedTheme(themeList(activity)));
        }
        setKeyboard(true, true);
        KeyboardSettingsActivity activity = open(0);
        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals(0, activity.viewPager.getCurrentItem());
        // Once the keyboard is default, row 3 matches the saved "3", so the stored string and the
        // adapter position are the same zero-based index.
        assertEquals(3, checkedTheme(themeList(activity)));
        // With two tabs, TAB_MODE 1 opens on the second page.
        assertEquals(1, open(1).viewPager.getCurrentItem());
    }

    @Test
    public void themeTapOpensApplyThemeWithItsIndex() throws Exception {
        KeyboardSettingsActivity activity = open(0);
        RecyclerView list = themeList(activity);
        // Row images load in the background, so the click waits until the first row's image is
        // set.
        waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.keyboard_image)).getDrawable() != null);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyThemeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("THEME_INDEX", -1));
    }

    @Test
    public void loadedBannerFillsSlot() {
        // With fill on, the shadowed banner reports a load. The slot becomes visible and holds the
        // ad view as its only child.
        AdShadows.fill = true;
        RelativeLayout banner = open(0).findViewById(R.id.banner_view);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void backShowsLoadedBackInterstitialThenFinishes() {
        AdShadows.fill = true;
        // Both back tests start MainActivity before the settings screen. Here fill is on, so any
        // interstitial requested then reports a load.
        Robolectric.buildActivity(MainActivity.class).setup();
        KeyboardSettingsActivity activity = open(0);
        activity.findViewById(R.id.btn_back).performClick();
        // The click alone does not finish the screen; it is finishing only after 100 ms of looper
        // time, the path through the interstitial.
        assertFalse(activity.isFinishing());
        idle(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutAdFinishes() {
        Robolectric.buildActivity(MainActivity.class).setup();
        KeyboardSettingsActivity activity = open(0);
        // Without fill, back finishes at once, without any looper time.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
