package com.garreza.gif.keyboard.activities;

import android.util.Log;

import com.garreza.gif.keyboard.ads.AdManager;
import com.garreza.gif.keyboard.ads.CountDownTimer;

/**
 * Timer that waits for the start interstitial
 */
class LoadCountdownTimer extends CountDownTimer {

    final MainActivity activity;

    /**
     * Load timer for start interstitial
     * @param millisInFuture - milliseconds
     * @param countDownInterval - milliseconds
     */
    LoadCountdownTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    /**
     * onTick - after 3 sec try to show Start Interstitial
     * @param millisUntilFinished - milliseconds left to finish timer
     */
    @Override
    public void onTick(long millisUntilFinished) {
        Log.v("TIMER_TEST", "onTick: " + millisUntilFinished);


        // Elapsed time is measured against a fixed 10000 ms, whatever millisInFuture was given.
        // For example, 6500 left gives 3500 elapsed, which reaches the 3 s mark; earlier ticks do
        // nothing.
        if ((10000 - millisUntilFinished) >= 3000) {

            // Set on every tick past 3 s. A pendingAdState other than 1 or 2 keeps waiting for a
            // later tick or onFinish.
            activity.adReady = true;

            // If ad is loaded show it, otherwise hide
            if (activity.pendingAdState == 1) {


                // Stop loading indicator
                activity.loadingIndicator.hide();
                // Cleared together with stopping the indicator so the flag matches the indicator's
                // state.
                activity.loadingActive = false;

                // Loaded, try to show interstitial
                if (!AdManager.getInstance().showStartInterstitial(activity)) {

                    // Interstitial not shown, start fade out animation
                    activity.loadingHolder.animate().alpha(0f).setDuration(500).setListener(new TickFadeListener(this));

                    // Cancel timer if created
                    if (activity.loadingTimer != null) {
                        // Cancelling and nulling stops later ticks and onFinish from fading the
                        // holder again.
                        activity.loadingTimer.cancel();
                        activity.loadingTimer = null;
                    }
                }

            } else if (activity.pendingAdState == 2) {
                // Not loaded, hide loading holder
                Log.v("TIMER_TEST", "onTick: not loaded > 3 sec");

                // Fade out loading holder
                activity.loadingHolder.animate().alpha(0f).setDuration(500).setListener(new LoadFailFadeListener(this));

                if (activity.loadingTimer != null) {
                    activity.loadingTimer.cancel();
                    activity.loadingTimer = null;
                }
            }
        }
    }

    /**
     * Called when timer is finished
     */
    @Override
    public void onFinish() {
        Log.v("TIMER_TEST", "counter finished");

        // Stop loading indicator
        activity.loadingIndicator.hide();
        activity.loadingActive = false;

        // Try to show interstitial
        if (!AdManager.getInstance().showStartInterstitial(activity)) {

            // Interstitial not shown, start fade out animation
            activity.loadingHolder.animate().alpha(0f).setDuration(500).setListener(new FinishFadeListener(this));


            // The timer has already finished here, so only the reference is dropped and no cancel
            // is needed.
            if (activity.loadingTimer != null) {
                activity.loadingTimer = null;
            }
        }

    }

}
