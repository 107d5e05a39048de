/*
 * Tests of the theme preview and apply screen, which is opened with a THEME_INDEX extra. They
 * check the preview's layout image, font colour tint and GIF, and the apply button's three labels
 * as the keyboard goes from disabled to enabled to default. They also check what each label's
 * click does. The last test runs MyIntentService for real on its worker thread and reopens the
 * screen from the intent the service starts.
 */
package com.garreza.gif.keyboard.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.provider.Settings;
import android.widget.TextView;

import com.garreza.gif.keyboard.AppTest;
import com.garreza.gif.keyboard.services.MyIntentService;
import com.garreza.led.keyboard.themes.animated.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ApplyThemeActivityTest extends AppTest {

    /**
     * Theme indices are zero-based: index 2 shows keyboard_layout_3 and theme_3_font_color, and
     * index 5 shows keyboard_layout_6. The 100 ms idle lets work posted during setup run before
     * the assertions.
     */
    private ApplyThemeActivity open(int theme) {
        Intent intent = new Intent(app, ApplyThemeActivity.class).putExtra("THEME_INDEX", theme);
        ApplyThemeActivity activity = Robolectric.buildActivity(ApplyThemeActivity.class, intent).setup().get();
        idle(100);
        return activity;
    }

    private String buttonText(ApplyThemeActivity activity) {
        return ((TextView) activity.findViewById(R.id.theme_apply_button)).getText().toString();
    }

    @Test
    public void previewShowsThemesGifLayoutAndFontColour() throws Exception {
        ApplyThemeActivity activity = open(2);
        // getCreatedFromResId names the resource the drawable came from, so the image is checked
        // without comparing pixels.
        assertEquals(R.drawable.keyboard_layout_3, shadowOf(activity.preview_buttons.getDrawable()).getCreatedFromResId());
        // The font colour reaches the preview text image as a SRC_ATOP colour filter.
        assertEquals(new PorterDuffColorFilter(app.getColor(R.color.theme_3_font_color), PorterDuff.Mode.SRC_ATOP),
                activity.preview_text.getColorFilter());
        // Glide decodes the GIF on its own threads, so the test polls for the drawable instead of
        // checking it at once.
        waitFor(() -> activity.preview_gif.getDrawable() instanceof com.bumptech.glide.load.resource.gif.GifDrawable);
    }

    @Test
    public void buttonFollowsKeyboardState() {
        // With nothing enabled, the AppTest default, the button asks to enable the keyboard.
        // Enabled but not default asks to set it as default, and only default offers to apply the
        // theme.
        assertEquals(app.getString(R.string.text_enable_keyboard), buttonText(open(0)));
        setKeyboard(true, false);
        assertEquals(app.getString(R.string.text_set_default_keyboard), buttonText(open(0)));
        setKeyboard(true, true);
        assertEquals(app.getString(R.string.text_apply_theme), buttonText(open(0)));
    }

    @Test
    public void applySavesThemeAndLeaves() {
        setKeyboard(true, true);
        ApplyThemeActivity activity = open(4);
        activity.findViewById(R.id.theme_apply_button).performClick();
        // The index is saved as the string "4" under pref_keyboard_layout, the same key
        // KeyboardSettingsActivityTest writes directly.
        assertEquals("4", prefs().getString("pref_keyboard_layout", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setDefaultOpensPickerAndRechecksWhenItCloses() {
        setKeyboard(true, false);
        ApplyThemeActivity activity = open(0);
        activity.findViewById(R.id.theme_apply_button).performClick();
        // the picker takes the focus, the user picks this keyboard, the focus comes back
        activity.onWindowFocusChanged(false);
        setKeyboard(true, true);
        assertEquals(app.getString(R.string.text_set_default_keyboard), buttonText(activity));
        // Regaining focus reads the keyboard state again, which switches the label to apply.
        activity.onWindowFocusChanged(true);
        assertEquals(app.getString(R.string.text_apply_theme), buttonText(activity));
    }

    @Test
    public void enableOpensSettingsAndServiceBringsScreenBackOnceEnabled() throws Exception {
        ApplyThemeActivity activity = open(5);
        activity.findViewById(R.id.theme_apply_button).performClick();
        // One click records two starts, the service and the system's input-method settings; each
        // getNext call consumes its record.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyIntentService.class.getName(), service.getComponent().getClassName());
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Enabled but not default is enough, because the service checks only the enabled list.
        setKeyboard(true, false);
        // startCommand hands the intent to the IntentService, whose worker thread then does the
        // polling that waitFor waits on.
        Robolectric.buildService(MyIntentService.class, service).create().startCommand(0, 1);
        // the service waits on its own thread
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(ApplyThemeActivity.class.getName(), back.getComponent().getClassName());
        // The intent carries no extras, yet the reopened screen shows keyboard_layout_6, theme 5's
        // layout from the first opening.
        assertNull(back.getExtras());
        ApplyThemeActivity reopened = Robolectric.buildActivity(ApplyThemeActivity.class, back).setup().get();
        idle(100);
        assertEquals(R.drawable.keyboard_layout_6, shadowOf(reopened.preview_buttons.getDrawable()).getCreatedFromResId());
    }
}
