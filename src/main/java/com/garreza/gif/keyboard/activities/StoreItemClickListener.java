package com.garreza.gif.keyboard.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * Opens the link stored at the clicked position in the keyboard loader's list.
 */
class StoreItemClickListener implements AdapterView.OnItemClickListener {

    final MoreAppsActivity.LoadKeyboardsTask moreAppsActivity;

    StoreItemClickListener(MoreAppsActivity.LoadKeyboardsTask loadKeyboardsTask) {
        this.moreAppsActivity = loadKeyboardsTask;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // A null link at this position makes the click do nothing.
        if (moreAppsActivity.activity.keyboardLoader.playLinks.get(i) != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(moreAppsActivity.activity.keyboardLoader.playLinks.get(i)));
            // If no app can handle the link, an error toast is shown instead of the exception
            // escaping.
            try {
                this.moreAppsActivity.activity.startActivity(intent);
            } catch (ActivityNotFoundException unused) {
                Toast.makeText(this.moreAppsActivity.activity.getApplicationContext(), "Error while starting Google Play Store, please try again later!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
