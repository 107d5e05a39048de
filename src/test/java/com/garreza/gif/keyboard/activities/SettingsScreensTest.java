/*
 * Robolectric tests for four settings screens: languages, quick messages, key sound and vibration.
 * Each test seeds or reads the shared preferences through AppTest's prefs(), drives the screen
 * with clicks, and checks both the stored values and the on/off switch drawables. A row's switch
 * state is read back from the resource id its drawable was created from. RecyclerView rows are
 * found by adapter position, so the tests idle the looper after each click so that bound holders
 * exist and posted work has run.
 */
package com.garreza.gif.keyboard.activities;

import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.gif.keyboard.AppTest;
import com.garreza.gif.keyboard.views.ViewQuickMessages;
import com.garreza.led.keyboard.themes.animated.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingsScreensTest extends AppTest {

    /**
     * Index i of this array matches the preference key num_string_i.
     */
    private static final int[] MESSAGES = {R.id.message_0, R.id.message_1, R.id.message_2, R.id.message_3,
            R.id.message_4, R.id.message_5, R.id.message_6, R.id.message_7, R.id.message_8, R.id.message_9};
    /**
     * Index i of this array matches the VIB_MODE value i.
     */
    private static final int[] VIBRATION_ROWS = {R.id.vibration_off, R.id.vibration_level_1,
            R.id.vibration_level_2, R.id.vibration_level_3, R.id.vibration_level_4};

    /**
     * Reads the drawable resource the row's switch image came from. The holder at this position
     * must be attached, or the lookup throws a NullPointerException.
     */
    private static int switchOf(RecyclerView list, int position) {
        ImageView image = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.sound_switch_view);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Idling after the click lets the rebind and any toast happen before the test asserts.
     */
    private static void clickRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(100);
    }

    @Test
    public void languagesCapAtFourAndSaveOnBack() {
        // Stored as a comma-terminated list, so "en," means English alone.
        prefs().edit().putString("selected_languages", "en,").apply();
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.language_recycler);
        idle(100);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("English", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sound_text_view)).getText().toString());
        assertEquals(R.drawable.switch_on, switchOf(list, 0));

        // English plus positions 1 to 3 makes four selected.
        for (int i = 1; i <= 3; i++) {
            clickRow(list, i);
        }
        assertNull(ShadowToast.getLatestToast());
        // A fifth pick is refused with a toast and its switch stays off.
        clickRow(list, 4);
        assertEquals(app.getString(R.string.languages_select_max_4_lang), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.switch_off, switchOf(list, 4));
        // deselecting is always allowed
        clickRow(list, 0);
        assertEquals(R.drawable.switch_off, switchOf(list, 0));

        activity.findViewById(R.id.btn_back).performClick();
        // With English removed, positions 1 to 3 are saved as "fr,de,es," in list order with a
        // trailing comma, and only once back is pressed.
        assertEquals("fr,de,es,", prefs().getString("selected_languages", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quickMessagesLoadAndSaveOnBack() {
        prefs().edit().putString("num_string_3", "On my way").apply();
        QuickMessagesActivity activity = Robolectric.buildActivity(QuickMessagesActivity.class).setup().get();
        assertEquals("On my way", ((ViewQuickMessages) activity.findViewById(R.id.message_3)).getQuickMessage());
        // Overwrites all ten messages in the views; none is saved before back.
        for (int i = 0; i < MESSAGES.length; i++) {
            ((ViewQuickMessages) activity.findViewById(MESSAGES[i])).setText("message " + i);
        }
        activity.findViewById(R.id.btn_back).performClick();
        for (int i = 0; i < MESSAGES.length; i++) {
            assertEquals("message " + i, prefs().getString("num_string_" + i, null));
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keySoundTapMovesCheckStoresAndPlays() {
        SoundActivity activity = Robolectric.buildActivity(SoundActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.sound_recycler_view);
        idle(100);
        assertEquals(app.getString(R.string.sound_off), ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sound_text_view)).getText().toString());
        // With no stored sound_type, row 1 starts as the selected one.
        assertEquals(R.drawable.switch_on, switchOf(list, 1));

        // Selecting row 3 stores 3 and moves the check off row 1.
        clickRow(list, 3);
        assertEquals(3, prefs().getInt("sound_type", -1));
        assertEquals(R.drawable.switch_off, switchOf(list, 1));
        assertEquals(R.drawable.switch_on, switchOf(list, 3));
        // Reporting the load as complete is what lets the activity play the sound it queued.
        shadowOf(SoundActivity.getSoundPool(activity)).notifyResourceLoaded(R.raw.sound3, true);
        assertTrue(shadowOf(SoundActivity.getSoundPool(activity)).wasResourcePlayed(R.raw.sound3));

        // Row 0 means sound off: it stores 0 and leaves the sound id at 0.
        clickRow(list, 0);
        assertEquals(0, prefs().getInt("sound_type", -1));
        assertEquals(0, SoundActivity.getSoundId(activity));
    }

    @Test
    public void vibrationModesStoreValuesAndTickOneRow() {
        VibrationActivity activity = Robolectric.buildActivity(VibrationActivity.class).setup().get();
        // Expected vibrate_len for each mode; mode 0 is not checked because it stores no length.
        int[] lengths = {0, 20, 70, 200, 400};
        for (int mode = 0; mode < VIBRATION_ROWS.length; mode++) {
            activity.findViewById(VIBRATION_ROWS[mode]).performClick();
            assertEquals(mode, prefs().getInt("VIB_MODE", -1));
            // The default is the opposite of the expected value, so this passes only if the key
            // was actually written: for mode 0 the default is true and false is expected.
            assertEquals(mode > 0, prefs().getBoolean("vibrate_on", mode == 0));
            if (mode > 0) {
                assertEquals(lengths[mode], prefs().getInt("vibrate_len", -1));
            }
            for (int row = 0; row < VIBRATION_ROWS.length; row++) {
                ImageView image = activity.findViewById(VIBRATION_ROWS[row]).findViewById(R.id.item_switch);
                assertEquals(row == mode ? R.drawable.switch_on : R.drawable.switch_off,
                        shadowOf(image.getDrawable()).getCreatedFromResId());
            }
            // Every click vibrates, even for mode 0.
            assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
            // Mode 0 buzzes for 1 ms; other modes buzz for their stored length, for example 200 ms
            // for mode 3.
            assertEquals(mode == 0 ? 1 : lengths[mode], shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        }
    }
}
