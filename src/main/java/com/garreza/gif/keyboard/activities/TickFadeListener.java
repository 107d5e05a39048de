package com.garreza.gif.keyboard.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Fade out animation listener
 */
class TickFadeListener  extends AnimatorListenerAdapter {

    final LoadCountdownTimer timer;

    /**
     * Animation listener, set visibility on end of animation
     */
    TickFadeListener(LoadCountdownTimer timer) {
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

        // Runs once the alpha fade reaches 0, so the holder leaves the layout only after it has
        // become invisible.
        timer.activity.loadingHolder.setVisibility(View.GONE);
    }
}
