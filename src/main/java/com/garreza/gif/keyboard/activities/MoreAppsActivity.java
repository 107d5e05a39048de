package com.garreza.gif.keyboard.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.garreza.gif.keyboard.ads.AdManager;
import com.garreza.gif.keyboard.apps.AppListParser;
import com.garreza.gif.keyboard.apps.ThemeListAdapter;
import com.garreza.led.keyboard.themes.animated.R;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * More Apps Activity - promo activity that lists other keyboards
 */
public class MoreAppsActivity extends Activity implements AdManager.ExitCallback, AdManager.BannerCallback {

    // Keyboard loader
    AppListParser keyboardLoader;

    // List of keyboards
    ListView keyboardListView;

    // Back button
    ImageView backButton;

    // Keyboard adapter
    ThemeListAdapter keyboardAdapter;

    // String for error messages from try catch blocks
    String errorMessage = "";

    // TextView element with message to add in case of empty list
    TextView emptyListText;

    // Loading indicator
    ProgressDialog progressDialog;

    // The holder RelativeLayout which holds the AdManager's Banner ads
    RelativeLayout adContainer;

    // Banner ad view
    AdView adView;

    /**
     * Finishes the activity when the reported type is Back
     * @param type - type of Interstitial
     */
    @Override
    public void onExit(int type) {
        // Only the Back type closes this screen; any other interstitial type reported here leaves
        // the activity open.
        if (type == getResources().getInteger(R.integer.Back)) {
            finish();
        }
    }

    /**
     * Override onBackPressed to show interstitial ad
     */
    @Override
    public void onBackPressed() {
        // When showInterstitial returns false, the activity finishes at once; when it returns
        // true, finishing is left to onExit with the Back type.
        if(!AdManager.getInstance().showInterstitial( getResources().getInteger(R.integer.Back), this)) {
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_keyboards);

        adContainer = findViewById(R.id.adsdkContent);
        // adView may be null from here on, so every later use checks for null first.
        adView = AdManager.getInstance().createBanner(this, this);

        // Get list view element & Text view with empty list message
        keyboardListView = findViewById(R.id.keyboard_list_view);
        emptyListText = findViewById(R.id.emptyListText);

        // Get back button
        backButton = findViewById(R.id.more_apps_back);

        // Set click listener for back button
        final MoreAppsBackListener backListener = new MoreAppsBackListener(this);
        backButton.setOnClickListener(backListener);

        // Color filter for back button (created but not applied)
        PorterDuffColorFilter backColorFilter = null;

        // Context.getColor(int) exists only from API 23 (M); older versions use the Resources
        // overload with the same colour resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            backColorFilter = new PorterDuffColorFilter(getColor(R.color.promo_font_color), PorterDuff.Mode.MULTIPLY);
        } else {
            backColorFilter = new PorterDuffColorFilter(getResources().getColor(R.color.promo_font_color), PorterDuff.Mode.MULTIPLY);
        }

        // Load list
        new LoadKeyboardsTask().execute();

    }

    /**
     * Called on activity destruction
     */
    @Override
    public void onDestroy() {

        // Destroy if initialized
        if (adView != null) adView.destroy();

        // Dismiss a dialog that is still showing before the window goes away. Nulling it makes the
        // check in onPostExecute skip it afterwards.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            progressDialog = null;
        }

        super.onDestroy();

    }

    /**
     * Called on pause to pause adView if initialized
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) adView.pause();
    }

    /**
     * Called on resume to resume adView if initialized
     */

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    /**
     * Adds banner to activity if ad has loaded
     * @param result true - if ad is loaded, false if not
     */
    @Override
    public void onBannerResult(boolean result) {

        // Attach only when the ad loaded and both views exist. removeAllViews comes first because
        // adding a view that already has a parent throws, so a repeated result would fail.
        if (result && adView != null && adContainer != null) {
            adContainer.removeAllViews();
            adContainer.addView(adView);
            adContainer.setVisibility(View.VISIBLE);

        }
    }

    // Async task for loading keyboard list
    class LoadKeyboardsTask extends AsyncTask<Integer, Integer, Integer> {

        final MoreAppsActivity activity = MoreAppsActivity.this;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before loading starts, so every load begins with the list
            // visible and the empty message hidden.
            super.onPreExecute();

            // Hide message if visible
            emptyListText.setVisibility(View.GONE);

            // Make sure list is visible
            keyboardListView.setVisibility(View.VISIBLE);

            // Show loading indicator
            progressDialog = new ProgressDialog(MoreAppsActivity.this, 0);
            progressDialog.setMessage("Loading keyboard list...");
            // The dialog can't be cancelled by the user; it closes only in onPostExecute or
            // onDestroy.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

        }

        /**
         * Runs off the UI thread and touches no views; it only fills keyboardLoader and
         * errorMessage for onPostExecute.
         */
        @Override
        protected Integer doInBackground(Integer... params) {

            // Initialize XML parser
            keyboardLoader = new AppListParser(getApplicationContext());

            // Result code: 1 means the load finished, -1 means loadApps threw. onPostExecute
            // checks for exactly 1.
            int res = 1;

            // Try to load keyboards
            try {
                Log.v("XML_TEST", "usao u try parse u klasi");
                // Load keyboards
                keyboardLoader.loadApps(getApplicationContext());
            } catch (Exception ex) {
                res = -1;

                // Set proper error message
                if (ex.getMessage() != null) {
                    // When getMessage is null, the stored text falls back to a plain type name.
                    errorMessage = ex.getMessage();
                } else {
                    if (ex instanceof NullPointerException) {
                        errorMessage = "NullPointerException";
                    } else if (ex instanceof IOException) {
                        errorMessage = "IOException";
                    } else if (ex instanceof MalformedURLException) {
                        errorMessage = "MalformedURLException";
                    } else {
                        errorMessage = "Exception";
                    }
                }
            }

            return res;

        }

        @Override
        protected void onPostExecute(Integer res) {
            super.onPostExecute(res);

            // On success with null titles, only a log line is written; the list stays visible and
            // empty, and no message is shown.
            if (res == 1) {

                // make sure loader initialized & xml data loaded
                if (keyboardLoader != null && keyboardLoader.titles != null) {

                    // Adapter errors are caught so the dialog below is still dismissed; the list
                    // then stays empty but visible.
                    try {
                        // Attach to list adapter
                        keyboardAdapter = new ThemeListAdapter(getApplicationContext(), keyboardLoader.titles, keyboardLoader.iconLinks, keyboardLoader.playLinks);
                        keyboardListView.setAdapter(keyboardAdapter);

                        // Set click listener
                        if (keyboardListView != null && keyboardLoader != null && keyboardLoader.playLinks != null && keyboardLoader.titles != null && keyboardLoader.iconLinks.size() > 0) {
                            // Items become clickable only when there is at least one icon link.
                            keyboardListView.setOnItemClickListener(new StoreItemClickListener(this));
                        }
                    } catch (Exception ex) {
                        // Set proper error message
                        if (ex.getMessage() != null) {
                            errorMessage = ex.getMessage();
                        } else {
                            if (ex instanceof NullPointerException) {
                                errorMessage = "NullPointerException";
                            } else if (ex instanceof IOException) {
                                errorMessage = "IOException";
                            } else if (ex instanceof MalformedURLException) {
                                errorMessage = "MalformedURLException";
                            } else {
                                errorMessage = "Exception";
                            }
                        }
                    }

                } else {
                    Log.e("XML_TEST", "Titles list null");
                }
            } else {
                // Failure path: show the empty-list message in place of the list.
                Log.e("XML_TEST", "res je -1");
                Log.e("XML_TEST",errorMessage);
                // Add message & hide list
                emptyListText.setVisibility(View.VISIBLE);
                keyboardListView.setVisibility(View.GONE);

            }

            // Hide loading dialog
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Nulling the dialog stops onDestroy from dismissing it a second time.
                progressDialog = null;
            }



        }
    }
}
