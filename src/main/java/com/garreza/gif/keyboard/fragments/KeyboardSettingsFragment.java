/*
 * Settings page of the keyboard app. Each button is bound to one action: opening a settings
 * activity, the developer page, the store listing or a share chooser. An animation switch is kept
 * in step with the pref_keyboard_animation default preference. A test text field is sized to the
 * screen width, and its soft keyboard is hidden before each click is handled and whenever
 * refresh() runs.
 */
package com.garreza.gif.keyboard.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garreza.gif.keyboard.activities.LanguageActivity;
import com.garreza.gif.keyboard.activities.QuickMessagesActivity;
import com.garreza.gif.keyboard.activities.SoundActivity;
import com.garreza.gif.keyboard.activities.VibrationActivity;
import com.garreza.gif.keyboard.views.ViewKeyboardSettingsItem;
import com.garreza.led.keyboard.themes.animated.R;

public class KeyboardSettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Field for trying the keyboard. hideKeyboard uses its window token.
     */
    EditText testEditText;
    /**
     * Cached copy of pref_keyboard_animation, read as true when unset. It is reloaded in
     * onCreateView and refresh() before the switch is drawn.
     */
    private boolean animationEnabled = true;
    ViewKeyboardSettingsItem animationSwitch;
    /**
     * Looked up in onCreate. If the lookup fails it stays null, and hideKeyboard then only logs
     * the caught exception.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Puts the page index in a bundle under "fragment_page" and hands it to setArguments().
     */
    public static KeyboardSettingsFragment newInstance(int fragmentPage) {
        KeyboardSettingsFragment keyboardSettingsFragment = new KeyboardSettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_page", fragmentPage);
        keyboardSettingsFragment.setArguments(bundle);
        return keyboardSettingsFragment;
    }

    /**
     * Sends plain text made of the share_message_text string and the app's store listing link
     * through a chooser. Any exception is swallowed.
     */
    private void shareApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_message_text) + "\n\n" + "https://play.google.com/store/apps/details?id=com.garreza.led.keyboard.themes.animated" + "\n\n");
            startActivity(Intent.createChooser(intent, "choose one"));
        } catch (Exception unused) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_keyboard_settings, viewGroup, false);

        view.findViewById(R.id.button_languages).setOnClickListener(this);
        view.findViewById(R.id.button_quick_messages).setOnClickListener(this);
        view.findViewById(R.id.button_vibration).setOnClickListener(this);
        view.findViewById(R.id.button_sound).setOnClickListener(this);
        view.findViewById(R.id.button_developer_page).setOnClickListener(this);
        view.findViewById(R.id.button_rate_app).setOnClickListener(this);
        view.findViewById(R.id.button_share).setOnClickListener(this);
        // Read before the switch is set, so the switch shows the stored value and not the field's
        // initial true.
        animationEnabled = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("pref_keyboard_animation", true);
        animationSwitch = view.findViewById(R.id.button_animation_switch);
        animationSwitch.setOnClickListener(this);
        animationSwitch.setSwitch(animationEnabled);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Full width, with a height of the width divided by 8.3 and rounded down. Example: 1080 px
        // wide gives 130.1, so the field is 130 px tall.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(width, (int) Math.floor(width / 8.3f));

        testEditText = view.findViewById(R.id.test_keyboard_edit_text);
        testEditText.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            // Any failure here is only printed, which leaves inputMethodManager null.
            this.inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings the animation switch back in step with the stored value and hides the test field's
     * keyboard; called when the pager moves to the themes page.
     */
    public void refresh() {
        // The switch exists only after onCreateView, so before that refresh() only hides the
        // keyboard.
        if (animationSwitch != null) {
            animationEnabled = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("pref_keyboard_animation", true);
            animationSwitch.setSwitch(animationEnabled);
        }
        hideKeyboard();
    }

    public void hideKeyboard() {
        try {
            // Flags are 0. If the manager or the field is still null, the exception is caught and
            // logged under PAGER_TEST.
            inputMethodManager.hideSoftInputFromWindow(this.testEditText.getWindowToken(), 0);
        } catch (Exception e) {
            Log.e("PAGER_TEST", "hideSoftInput" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Runs first, so every click closes the test keyboard, even one on a view with no case
        // below.
        hideKeyboard();
        switch (view.getId()) {
            case R.id.button_animation_switch:
                // Flips the cached value, saves it with apply(), which writes in the background,
                // and then redraws the switch.
                animationEnabled = !animationEnabled;
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("pref_keyboard_animation", animationEnabled).apply();
                animationSwitch.setSwitch(animationEnabled);
                return;
            case R.id.button_developer_page:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.developer_page_link)));
                startActivity(intent);
                return;
            case R.id.button_languages:
                startActivity(new Intent(getActivity(), LanguageActivity.class));
                return;
            case R.id.button_quick_messages:
                startActivity(new Intent(getActivity(), QuickMessagesActivity.class));
                return;
            case R.id.button_rate_app:
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                // The listing link is built at run time from this app's own package name.
                intent2.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName()));
                startActivity(intent2);
                return;
            case R.id.button_share:
                shareApp();
                return;
            case R.id.button_sound:
                startActivity(new Intent(getActivity(), SoundActivity.class));
                return;
            case R.id.button_vibration:
                startActivity(new Intent(getActivity(), VibrationActivity.class));
                return;
            default:
                return;
        }
    }
}
