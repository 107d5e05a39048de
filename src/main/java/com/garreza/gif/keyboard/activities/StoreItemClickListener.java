/*
 * Handles taps on the list in MoreAppsActivity. The tapped position is used as an index into the
 * keyboard loader's playLinks list, and a non-null link is opened with a view intent.
 */
package com.garreza.gif.keyboard.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class StoreItemClickListener implements AdapterView.OnItemClickListener {

    final MoreAppsActivity.LoadKeyboardsTask task;

    StoreItemClickListener(MoreAppsActivity.LoadKeyboardsTask loadKeyboardsTask) {
        this.task = loadKeyboardsTask;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A position whose link is null does nothing. If no app can handle the view intent, a
        // short toast is shown and the exception goes no further.
        if (task.activity.keyboardLoader.playLinks.get(position) != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(task.activity.keyboardLoader.playLinks.get(position)));
            try {
                this.task.activity.startActivity(intent);
            } catch (ActivityNotFoundException unused) {
                Toast.makeText(this.task.activity.getApplicationContext(), "Error while starting Google Play Store, please try again later!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
