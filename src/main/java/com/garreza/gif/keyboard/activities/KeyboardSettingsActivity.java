/*
 * Hosts a themes page and, only when this app is the current default keyboard, a settings page,
 * both inside one ViewPager with a tab strip. onCreate builds the adapter and tabs, then onResume
 * and onClose recompute the page count through updateTabCount, which feeds initTabs. initTabs
 * resizes the adapter and restyles the tab views. The page to open comes from the "TAB_MODE"
 * extra, where 0 means themes and 1 means settings. Back presses go through an AdManager
 * interstitial, and onExit finishes the activity once that flow reports the Back id.
 */
package com.garreza.gif.keyboard.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.garreza.gif.keyboard.adapter.ThemesPagerAdapter;
import com.garreza.gif.keyboard.fragments.KeyboardSettingsFragment;
import com.garreza.gif.keyboard.fragments.ThemesFragment;
import com.garreza.gif.keyboard.callbacks.OnCloseListener;
import com.garreza.gif.keyboard.ads.AdManager;
import com.garreza.gif.keyboard.ads.AdManager.BannerCallback;
import com.garreza.gif.keyboard.ads.AdManager.ExitCallback;
import com.garreza.led.keyboard.themes.animated.R;

import java.util.List;

public class KeyboardSettingsActivity extends FragmentActivity implements OnCloseListener, BannerCallback, ExitCallback {

    ThemesPagerAdapter pagerAdapter;
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Page to select on resume and on close. It is read from the "TAB_MODE" extra, and
     * MainActivity sends 0 for themes and 1 for settings.
     */
    int tabMode = 0;
    KeyboardSettingsFragment fragment;
    private RelativeLayout bannerView;
    AdView adView;
    /**
     * Either 1 (themes only) or 2 (themes and settings). updateTabCount rewrites it and initTabs
     * pushes it into the adapter.
     */
    private int tabCount = 1;

    @Override
    public void onBackPressed() {
        // When showInterstitial returns true, closing is left to onExit, which finishes on the
        // same Back id. When it returns false, the activity finishes at once.
        if (!AdManager.getInstance().showInterstitial(getResources().getInteger(R.integer.Back), this)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_keyboard_settings);

        bannerView = findViewById(R.id.banner_view);
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));

        // The banner is only attached to bannerView later, in onBannerResult, once it reports a
        // successful load.
        adView = AdManager.getInstance().createBanner(this, this);

        tabMode = getIntent().getIntExtra("TAB_MODE", 0);

        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new ThemesPagerAdapter(getSupportFragmentManager(), getApplicationContext());

        // The adapter is set before setupWithViewPager so the TabLayout builds its tabs from the
        // adapter's count and titles. initTabs runs last because it styles those tabs.
        viewPager.setAdapter(pagerAdapter);

        tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        initTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is recomputed on every resume because the user may have changed the default
        // keyboard in system settings meanwhile. If tabMode is 1 but only one page exists,
        // ViewPager clamps the selection to page 0.
        updateTabCount();
        if (viewPager != null)
            viewPager.setCurrentItem(tabMode);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ThemesFragment) {
            ((ThemesFragment) fragment).setEnableListener(this);
        }

        if (fragment instanceof KeyboardSettingsFragment) {
            this.fragment = (KeyboardSettingsFragment) fragment;
        }
    }

    @Override
    public void onClose() {
        Log.v("REFRESH_LAYOUT", "refresh for page: " + tabMode);
        // Example: once this app becomes the default keyboard, tabCount goes from 1 to 2 and the
        // settings page appears before tabMode is reselected.
        updateTabCount();
        viewPager.setCurrentItem(tabMode);
    }

    @Override
    public void onExit(int id) {
        // Only the Back id finishes the activity. Any other id is ignored here.
        if (id == getResources().getInteger(R.integer.Back)) {
            System.gc();
            finish();
        }
    }

    @Override
    public void onBannerResult(boolean isAdLoaded) {
        if (isAdLoaded) {
            if (adView != null && bannerView != null) {
                // The holder is cleared first so that repeated successful results do not stack
                // banners.
                bannerView.removeAllViews();
                bannerView.addView(adView);
                bannerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateTabCount() {
        InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> list = imeManager.getEnabledInputMethodList();
        int size = list.size();

        // The count is reset before the scan, so if another keyboard becomes default, the settings
        // page is dropped again.
        tabCount = 1;
        for (int a = 0; a < size; a++) {
            InputMethodInfo info = list.get(a);
            String id = info.getId();
            String value = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            // The count becomes 2 only for the enabled IME whose id equals the system default, and
            // then only if that IME's package is this app.
            if (id.equals(value)) {
                if (info.getPackageName().equals(getPackageName())) {
                    tabCount = 2;
                }
            }
        }

        initTabs();
    }

    private void initTabs() {
        Log.v("TABS_TEST", "initTabs");
        if (pagerAdapter != null) {
            Log.v("TABS_TEST", "set NUMBER_OF_TABS, " + tabCount);
            pagerAdapter.setTabCount(tabCount);
            pagerAdapter.notifyDataSetChanged();
        }

        // Each tab step has its own try block, so a missing tab (getTabAt returns null) or a
        // missing view fails alone and the later steps still run.
        try {
            tabLayout.getTabAt(0).setCustomView(R.layout.tab_layout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TextView txtTest = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab_test_text);
            txtTest.setText(getString(R.string.text_themes));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // With one page, only the background of tab 0 is made transparent. With two pages, tab
            // 1 gets the same custom layout and the selection follows tabMode.
            if (tabCount == 1) {
                tabLayout.getTabAt(0).getCustomView().setBackgroundColor(Color.TRANSPARENT);
            } else {
                tabLayout.getTabAt(1).setCustomView(R.layout.tab_layout);

                TextView txtTest = tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tab_test_text);
                txtTest.setText("Settings");

                Log.v("REFRESH_LAYOUT", "TAB_MODE: " + tabMode);
                if (tabMode == 0) {
                    tabLayout.getTabAt(0).select();
                } else {
                    tabLayout.getTabAt(1).select();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
