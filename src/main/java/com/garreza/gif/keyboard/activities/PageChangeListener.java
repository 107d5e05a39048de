package com.garreza.gif.keyboard.activities;

import android.support.v4.view.ViewPager;
import android.util.Log;

class PageChangeListener implements ViewPager.OnPageChangeListener{

    KeyboardSettingsActivity activity;

    PageChangeListener(KeyboardSettingsActivity activity){
        this.activity = activity;
    }
    /**
     * Get index from onPageScrolled
     *
     * @param i - page index
     * @param v - offset of the page
     * @param offsetPixels - offset of the page in pixels
     */
    @Override
    public void onPageScrolled(int i, float v, int offsetPixels) {
        Log.v("REFRESH_LAYOUT", "onPageScrolled i = " + i);
        // During a swipe, i is the leftmost visible page, so tabMode can briefly differ from the
        // page being moved to.
        activity.tabMode = i;
    }

    /**
     * Stores the selected page and refreshes the settings fragment on the first page
     * @param i - page index
     */
    @Override
    public void onPageSelected(int i) {
        Log.v("REFRESH_LAYOUT", "onPageSelected i = " + i);
        activity.tabMode = i;

        // Only the first page's settings fragment is refreshed on selection; other pages only
        // update tabMode.
        if (i == 0) {
            Log.v("PAGER_TEST", "onPageSelected i == 0, try ");

            if (activity.fragment != null) {
                Log.v("PAGER_TEST", "onPageSelected mKeyboardSettingsFragment != null ");
                activity.fragment.refresh();
            } else {
                Log.e("PAGER_TEST", "onPageSelected fragment is null");
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
