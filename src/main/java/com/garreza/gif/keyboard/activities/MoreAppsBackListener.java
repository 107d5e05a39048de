/*
 * Turns a click on the attached view into a back press on the MoreAppsActivity it holds.
 */
package com.garreza.gif.keyboard.activities;

import android.view.View;

class MoreAppsBackListener implements View.OnClickListener {

    final MoreAppsActivity activity;

    MoreAppsBackListener(MoreAppsActivity moreAppsActivity) {
        activity = moreAppsActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
