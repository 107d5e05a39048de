package com.garreza.gif.keyboard.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Fade out animation listener
 */
class LoadFailFadeListener extends AnimatorListenerAdapter {

    /**
     * Kept only to reach the activity's loading holder when the fade started by the not-loaded
     * branch of onTick ends.
     */
    final LoadCountdownTimer timer;

    /**
     * Animation listener, set visibility on end of animation
     */
    LoadFailFadeListener(LoadCountdownTimer timer) {
        this.timer = timer;
    }

    /**
     * Hide loading holder
     *
     * @param animation finished animation
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // Hide loading holder
        timer.activity.loadingHolder.setVisibility(View.GONE);
    }
}
