/*
 * Hides MainActivity's loading holder once the animation it is attached to ends, so the faded-out
 * holder stops taking layout space.
 */
package com.garreza.gif.keyboard.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hide loading holder on fade-out animation end
 */
class HideLogoListener extends AnimatorListenerAdapter {

    final MainActivity activity;

    HideLogoListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // GONE removes the view from layout, not only from sight.
        activity.loadingHolder.setVisibility(View.GONE);
    }
}
