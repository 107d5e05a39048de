/*
 * Supplies the pages for the settings screen: position 0 is the themes page and position 1 is the
 * settings page, each with a title from resources. The visible count is set from outside through
 * setTabCount. KeyboardSettingsActivity passes 1 or 2, so a count of 1 hides the settings page.
 */
package com.garreza.gif.keyboard.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garreza.gif.keyboard.fragments.KeyboardSettingsFragment;
import com.garreza.gif.keyboard.fragments.ThemesFragment;
import com.garreza.led.keyboard.themes.animated.R;

public class ThemesPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;

    private int tabCount = 1;

    public ThemesPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        titles = new String[]{
                context.getString(R.string.text_themes), context.getString(R.string.text_settings)
        };
    }

    @Override
    public Fragment getItem(int currentTabNumber) {
        switch (currentTabNumber) {
            case 0:
                // FragmentPagerAdapter calls this only when no fragment exists yet for the
                // position, and reuses the created fragment afterwards.
                return ThemesFragment.newInstance(currentTabNumber);
            case 1:
                return KeyboardSettingsFragment.newInstance(currentTabNumber);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Only positions below this count are requested, so the null default in getItem is reached
        // only if the count goes above 2.
        return tabCount;
    }

    public void setTabCount(int tabCount) {
        this.tabCount = tabCount;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexed by position, so titles exist only for positions 0 and 1.
        return titles[position];
    }

}
