package com.garreza.gif.keyboard.activities;

import android.view.View;

/**
 * Listener for the back button of KeyboardSettingsActivity
 */
class BackClickListener  implements View.OnClickListener {

    final KeyboardSettingsActivity activity;
    /**
     * Constructor
     * @param activity KeyboardSettingActivity
     */
    BackClickListener(KeyboardSettingsActivity activity){
        this.activity = activity;
    }

    /**
     * Handles back button click
     * @param view clicked view
     */
    @Override
    public void onClick(View view) {
        // Delegates to onBackPressed, so this button follows the same path as the hardware back
        // key.
        activity.onBackPressed();
    }
}
