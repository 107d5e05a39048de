/*
 * Shows the keyboard themes in a two-column grid and opens ApplyThemeActivity for a tapped theme.
 * Whether this app's keyboard is the system default is checked in onCreate and again on every
 * onResume. The result goes to the adapter with the saved layout index, or with -1 when another
 * keyboard is the default. On resume, a keyboard that is not the default triggers the enable
 * listener.
 */
package com.garreza.gif.keyboard.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.garreza.gif.keyboard.activities.ApplyThemeActivity;
import com.garreza.gif.keyboard.adapter.ThemeListAdapter;
import com.garreza.gif.keyboard.callbacks.OnCloseListener;
import com.garreza.led.keyboard.themes.animated.R;

import java.util.List;

public class ThemesFragment extends Fragment implements ThemeListAdapter.OnItemClickListener {
    /**
     * True only when the current default input method is enabled and belongs to this package.
     */
    private boolean keyboardEnabled;
    private OnCloseListener keyboardEnableListener;
    /**
     * Index of the selected theme. onCreateView parses it from the string preference
     * pref_keyboard_layout, using "0" if unset; each tap then replaces it with the tapped theme.
     */
    int layoutType;
    SharedPreferences preferences;
    RecyclerView themeList;
    ThemeListAdapter themeAdapter;

    /**
     * Stores the page index in the arguments bundle under fragment_page.
     */
    public static ThemesFragment newInstance(int fragmentPage) {
        ThemesFragment themesFragment = new ThemesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_page", fragmentPage);
        themesFragment.setArguments(bundle);
        return themesFragment;
    }

    /**
     * The tapped theme index goes to ApplyThemeActivity as the THEME_INDEX extra.
     */
    private void openApplyTheme(int themeId) {
        Intent intent = new Intent(getActivity(), ApplyThemeActivity.class);
        intent.putExtra("THEME_INDEX", themeId);
        startActivityForResult(intent, 0);
    }

    // Checks whether this app's keyboard is the current default input method
    private void checkKeyboardEnabled() {
        // Reset first, so it stays false when the manager is missing or no enabled method matches.
        this.keyboardEnabled = false;
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            List<InputMethodInfo> inputMethodList = inputMethodManager.getEnabledInputMethodList();
            int inputMethodListSize = inputMethodList.size();
            for (int i = 0; i < inputMethodListSize; i++) {
                InputMethodInfo inputMethodInfo = inputMethodList.get(i);
                // The default method id is read again from secure settings on each pass. Only the
                // entry whose id matches it changes the flag or the selection.
                if (inputMethodInfo.getId().equals(Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD))) {
                    if (inputMethodInfo.getPackageName().equals(getContext().getPackageName())) {
                        keyboardEnabled = true;
                        if (themeAdapter != null) {
                            // themeAdapter is still null if this runs before onCreateView() builds it; in
                            // that case only the flag is set.
                            themeAdapter.setSelection(layoutType, true);
                        }
                    } else {
                        this.keyboardEnabled = false;
                        if (themeAdapter != null) {
                            // Another app's keyboard is the default, so the adapter is given -1
                            // and false.
                            themeAdapter.setSelection(-1, false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked every time onResume() runs, so a keyboard change made in system settings is picked up
        // on return.
        checkKeyboardEnabled();
        // keyboardEnableListener must be set through setEnableListener before onResume() runs while this
        // keyboard is not the default.
        if (!keyboardEnabled)
            keyboardEnableListener.onClose();
    }

    /**
     * Needs to be called before the fragment resumes. The listener gets onClose() whenever a
     * resume finds that this keyboard is not the default.
     */
    public void setEnableListener(OnCloseListener onCloseListener) {
        this.keyboardEnableListener = onCloseListener;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs before onCreateView, so the adapter is created with the flag already computed.
        checkKeyboardEnabled();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View view = layoutInflater.inflate(R.layout.fragment_keyboard_themes, viewGroup, false);

        this.preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Example: a stored "3" gives 3, and a missing preference gives 0.
        this.layoutType = Integer.valueOf(this.preferences.getString("pref_keyboard_layout", "0"));

        themeList = view.findViewById(R.id.theme_list_recycler);
        // Built with the flag computed in onCreate(). setSelection below applies the saved layout with
        // that same flag.
        themeAdapter = new ThemeListAdapter(getContext(), this, keyboardEnabled);
        themeAdapter.setHasStableIds(true);
        themeList.setAdapter(themeAdapter);
        themeList.setHasFixedSize(true);
        themeList.setItemAnimator(new DefaultItemAnimator());

        // Two columns with vertical scrolling, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        themeList.setLayoutManager(gridLayoutManager);
        themeAdapter.setSelection(layoutType, keyboardEnabled);

        return view;
    }

    @Override
    public void onItemClick(View view, int themeId) {
        openApplyTheme(themeId);
        // Saved after ApplyThemeActivity is started, so the next resume check selects this theme
        // and not the preference value.
        this.layoutType = themeId;
    }
}
