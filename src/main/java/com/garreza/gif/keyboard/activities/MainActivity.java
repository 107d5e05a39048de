/*
 * Launcher screen that starts the ad flow, shows a loading overlay, and links to themes, settings,
 * more apps and the privacy policy. onCreate initialises AdManager, loads the interstitials and a
 * native ad, and starts a 10-second loading timer. It then binds the buttons and shows the
 * settings button only when this app is the default keyboard. The AdManager callbacks drive the
 * rest: onResult chooses between the start interstitial and fading the overlay, onExit either
 * finishes the activity or removes the overlay, and onNativeAdLoaded fills the ad holder. onPause
 * and onResume pause and resume the timer and refresh the keyboard state.
 */
package com.garreza.gif.keyboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.garreza.gif.keyboard.ads.AdManager;
import com.garreza.gif.keyboard.ads.AdManager.AdCallback;
import com.garreza.gif.keyboard.ads.AdManager.ExitCallback;
import com.garreza.gif.keyboard.ads.AdManager.NativeAdCallback;
import com.garreza.gif.keyboard.ads.CountDownTimer;
import com.garreza.led.keyboard.themes.animated.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements ExitCallback, AdCallback, NativeAdCallback, View.OnClickListener {

    /**
     * Static, so its value outlives this instance. onWindowFocusChanged steps it from 1 to 2, then
     * from 2 to 0 with a keyboard-state refresh, and does nothing at 0.
     */
    private static int windowFocusState;

    LinearLayout adHolder;
    RelativeLayout loadingHolder;
    AVLoadingIndicatorView loadingIndicator;
    CountDownTimer loadingTimer;
    UnifiedNativeAd nativeAd = null;
    /**
     * True while the loading overlay is up. onResult only shows the start interstitial while it is
     * still true.
     */
    boolean loadingActive = true;
    boolean wasTimerRunning = false;
    boolean isResumed = true;
    boolean adReady = false;
    /**
     * Outcome stored by onResult when it arrives early: 0 means none yet, 1 means the ad loaded, 2
     * means it did not.
     */
    int pendingAdState = 0;
    private TextView settingsButton;
    private boolean isKeyboardEnabled;

    /**
     * The flag is set only when some enabled IME's id equals the system default. It becomes true
     * if that IME belongs to this package and false otherwise. If no enabled IME matches, or the
     * manager is null, the previous value stays.
     */
    private void refreshKeyboardState() {
        InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imeManager != null) {
            List<android.view.inputmethod.InputMethodInfo> list = imeManager.getEnabledInputMethodList();
            int size = list.size();
            for (int a = 0; a < size; a++) {
                android.view.inputmethod.InputMethodInfo info = list.get(a);
                String id = info.getId();

                if (id.equals(Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD))) {
                    if (info.getPackageName().equals(getPackageName())) {
                        isKeyboardEnabled = true;
                    } else {
                        isKeyboardEnabled = false;
                    }
                }
            }
        }
        updateSettingsVisibility();
    }


    private void setupShortcuts() {
        // Dynamic shortcuts exist only from API 25 (N_MR1), so older devices skip the whole block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager sm = getSystemService(ShortcutManager.class);

            ShortcutInfo openApp = new ShortcutInfo.Builder(this, "id0")
                    .setShortLabel(getString(R.string.shortcut_text_open_app_short))
                    .setLongLabel(getString(R.string.shortcut_text_open_app, getString(R.string.english_ime_name)))
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_open_app))
                    .setIntent(new Intent("android.intent.action.MAIN", Uri.EMPTY, getApplicationContext(), MainActivity.class))
                    .build();

            ShortcutInfo moreKeyboards = new ShortcutInfo.Builder(this, "id1")
                    .setShortLabel(getString(R.string.shortcut_text_more_kb_short))
                    .setLongLabel(getString(R.string.shortcut_text_more_kb))
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_more_keyboards))
                    .setIntent(new Intent("android.intent.action.MAIN", Uri.EMPTY, getApplicationContext(), MoreAppsActivity.class))
                    .build();

            ShortcutInfo openChannel = new ShortcutInfo.Builder(this, "id2")
                    .setShortLabel(getString(R.string.shortcut_text_open_channel_short))
                    .setLongLabel(getString(R.string.shortcut_text_open_channel))
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_channel_link))
                    .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.developer_page_link))))
                    .build();

            List<ShortcutInfo> infos = new ArrayList<>();
            infos.add(openApp);
            infos.add(moreKeyboards);
            infos.add(openChannel);

            // setDynamicShortcuts replaces the whole set, so calling this on every onCreate keeps
            // exactly these three shortcuts rather than adding duplicates.
            sm.setDynamicShortcuts(infos);
        }
    }

    private void startLoadingTimer() {
        loadingActive = true;
        // The overlay views are looked up here because onExit and onResult hide them later.
        loadingHolder = findViewById(R.id.loading_holder);
        loadingIndicator = findViewById(R.id.avi);
        // The timer is built for 10000 ms in total with 1000 ms ticks. start() returns the timer,
        // which is kept so that onPause and onResume can pause and resume it.
        loadingTimer = new LoadCountdownTimer(this, 10000L, 1000L).start();
    }

    private void bindViews() {
        adHolder = findViewById(R.id.native_ad_holder);
        settingsButton = findViewById(R.id.button_settings);
        settingsButton.setOnClickListener(this);
        findViewById(R.id.button_themes).setOnClickListener(this);
        findViewById(R.id.button_more_apps).setOnClickListener(this);
        findViewById(R.id.textView_privacy_policy).setOnClickListener(this);
    }

    private void updateSettingsVisibility() {
        if (isKeyboardEnabled)
            settingsButton.setVisibility(View.VISIBLE);
        else
            settingsButton.setVisibility(View.GONE);
    }

    @Override
    public void onExit(int id) {
        // The Exit id comes from the interstitial requested in onBackPressed and closes the app.
        // Any other id means a different interstitial closed, so the loading overlay is removed
        // instead.
        if (id == getResources().getInteger(R.integer.Exit)) {
            finish();
        } else {
            loadingIndicator.hide();
            loadingActive = false;
            loadingHolder.setVisibility(View.GONE);

            if (loadingTimer != null) {
                // Clearing the reference stops onPause and onResume from pausing or resuming this
                // timer.
                loadingTimer = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!AdManager.getInstance().showExitInterstitial(this.getResources().getInteger(R.integer.Exit), this)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_settings:
                Intent intentSettings = new Intent(this, KeyboardSettingsActivity.class);
                // TAB_MODE 1 makes KeyboardSettingsActivity open on its settings page, and
                // TAB_MODE 0 on its themes page.
                intentSettings.putExtra("TAB_MODE", 1);
                startActivity(intentSettings);
                break;
            case R.id.button_themes:
                Intent intentThemes = new Intent(this, KeyboardSettingsActivity.class);
                intentThemes.putExtra("TAB_MODE", 0);
                startActivity(intentThemes);
                break;
            case R.id.button_more_apps:
                startActivity(new Intent(this, MoreAppsActivity.class));
                break;
            case R.id.textView_privacy_policy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        AdManager.getInstance().init(this, this, this);
        AdManager.getInstance().setDebug(true);
        AdManager.getInstance().loadAllInterstitials();
        AdManager.getInstance().setKeyword("EBD999CC0D0CE921C6AEEA38454C5C8E");
        AdManager.getInstance().loadNativeAd(this);

        // A value of 1 forwards to the settings page and 2 forwards to the themes page. Any other
        // value, including the default 0, stays on this screen.
        int intentMode = getIntent().getIntExtra("KB_INTENT_MODE", 0);

        startLoadingTimer();

        // This must run before refreshKeyboardState, because updateSettingsVisibility dereferences
        // settingsButton, which is only assigned here.
        bindViews();

        refreshKeyboardState();

        if (intentMode == 1) {
            Intent intent = new Intent(this, KeyboardSettingsActivity.class);
            intent.putExtra("TAB_MODE", 1);
            startActivity(intent);
        } else if (intentMode == 2) {
            Intent intent = new Intent(this, KeyboardSettingsActivity.class);
            intent.putExtra("TAB_MODE", 0);
            startActivity(intent);
        }

        setupShortcuts();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;

        if (loadingTimer != null) {
            loadingTimer.pause();
            // Recorded so that onResume resumes only a timer that was actually paused.
            wasTimerRunning = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on every resume because the default keyboard can be changed in system
        // settings while this screen is in the background.
        refreshKeyboardState();

        isResumed = true;

        if (loadingTimer != null && wasTimerRunning) {
            loadingTimer.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (windowFocusState == 1) {
            windowFocusState = 2;
        } else if (windowFocusState == 2) {
            refreshKeyboardState();
            windowFocusState = 0;
        }
    }

    @Override
    public void onResult(boolean isLoaded) {
        // When ready, a loaded ad is shown only while the overlay is still active. A failed load,
        // or an overlay that is already gone, fades the overlay to alpha 0 over 500 ms, and
        // HideLogoListener receives the end of that animation.
        if (adReady) {
            if (isLoaded && loadingActive) {
                AdManager.getInstance().showStartInterstitial(this);
            } else {
                loadingActive = false;
                loadingHolder.animate().alpha(0.f).setDuration(500).setListener(new HideLogoListener(this));

                if (loadingTimer != null) {
                    loadingTimer = null;
                }
            }
        } else {
            // Not ready yet: remember whether the ad loaded
            if (isLoaded) {
                pendingAdState = 1;
            } else {
                pendingAdState = 2;
            }
        }
    }

    @Override
    public void onNativeAdLoaded(UnifiedNativeAd ad) {
        // The previous ad is destroyed before the reference is replaced.
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        // The view is inflated without a parent. It is added to adHolder only after
        // populateNativeAd succeeds, so a failure leaves the holder's old content in place.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_app_install, null);
        nativeAd = ad;
        try {
            populateNativeAd(nativeAd, adView);

            if (adHolder != null) {
                adHolder.removeAllViews();
                adHolder.addView(adView);
                adHolder.setVisibility(View.VISIBLE);
                adHolder.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        // Video lifecycle events for this ad are delivered to MainAdListener.
        vc.setVideoLifecycleCallbacks(new MainAdListener(this));

        MediaView mediaView = adView.findViewById(R.id.mediaView);
        ImageView mainImageView = adView.findViewById(R.id.imgMainImage);

        // Exactly one of mediaView and mainImageView stays visible and is registered with adView,
        // chosen by vc.hasVideoContent().
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            try {
                // If the ad has no images, get(0) throws. The exception is caught, so the image
                // view stays registered but empty.
                mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        adView.setHeadlineView(adView.findViewById(R.id.txtTittle));
        adView.setBodyView(adView.findViewById(R.id.txtBody));
        adView.setCallToActionView(adView.findViewById(R.id.btnCTA));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // The ad is bound to the view last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }
}
