/*
 * Robolectric tests for the settings tab of KeyboardSettingsActivity, opened with TAB_MODE 1. They
 * check that the animation switch flips and stores pref_keyboard_animation, that returning to the
 * themes page syncs the switch with the stored value, and that each row starts the right screen or
 * link.
 */
package com.garreza.gif.keyboard.activities;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.garreza.gif.keyboard.AppTest;
import com.garreza.led.keyboard.themes.animated.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTabTest extends AppTest {

    private KeyboardSettingsActivity activity;

    @Before
    public void openSettingsTab() {
        // Keyboard state is set before the activity is built.
        setKeyboard(true, true);
        Intent intent = new Intent(app, KeyboardSettingsActivity.class).putExtra("TAB_MODE", 1);
        activity = Robolectric.buildActivity(KeyboardSettingsActivity.class, intent).setup().get();
        idle(100);
    }

    /**
     * Gives the resource id the switch drawable was created from.
     */
    private int switchImage() {
        ImageView image = activity.findViewById(R.id.button_animation_switch).findViewById(R.id.item_switch);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Gives the next started intent and takes it off the queue, or null if the click started
     * nothing.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void animationSwitchFlipsAndStores() {
        // The animation switch starts on when no preference is stored.
        assertEquals(R.drawable.switch_on, switchImage());
        click(R.id.button_animation_switch);
        assertFalse(prefs().getBoolean("pref_keyboard_animation", true));
        assertEquals(R.drawable.switch_off, switchImage());
        click(R.id.button_animation_switch);
        assertTrue(prefs().getBoolean("pref_keyboard_animation", false));
        assertEquals(R.drawable.switch_on, switchImage());
    }

    @Test
    public void themesPageSelectionBringsSwitchInStepWithStoredValue() {
        // The preference is changed outside the activity; the page change must reread it.
        prefs().edit().putBoolean("pref_keyboard_animation", false).apply();
        activity.viewPager.setCurrentItem(0);
        idle(100);
        assertEquals(R.drawable.switch_off, switchImage());
    }

    @Test
    public void rowsOpenTheirScreensAndLinks() {
        int[] rows = {R.id.button_languages, R.id.button_quick_messages, R.id.button_vibration, R.id.button_sound};
        Class<?>[] screens = {LanguageActivity.class, QuickMessagesActivity.class, VibrationActivity.class, SoundActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Each row opens its own screen, checked by the component class name.
            assertEquals(screens[i].getName(), click(rows[i]).getComponent().getClassName());
        }
        assertEquals(Uri.parse(app.getString(R.string.developer_page_link)), click(R.id.button_developer_page).getData());
        // The rate link is built from the app's own package name.
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()), click(R.id.button_rate_app).getData());
        Intent chooser = click(R.id.button_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND intent in a chooser; the text may carry more after the share
        // message.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.share_message_text)));
    }
}
