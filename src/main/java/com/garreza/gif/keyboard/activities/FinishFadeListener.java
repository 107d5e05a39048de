package com.garreza.gif.keyboard.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Animation listener, set visibility on end of animation
 */
class FinishFadeListener extends AnimatorListenerAdapter {

    final LoadCountdownTimer timer;

    /**
     * Fade out listener for the loading holder
     */
    FinishFadeListener(LoadCountdownTimer timer) {
        // Used by onFinish when no start interstitial is shown; the holder is set GONE after the
        // 500 ms fade.
        this.timer = timer;
    }

    /**
     * Set visibility on end of fade-out animation
     * @param animation finished animation
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // Hide holder on end
        timer.activity.loadingHolder.setVisibility(View.GONE);
    }
}
