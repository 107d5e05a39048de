/*
 * Runs once, after the first layout pass of ApplyThemeActivity's keyboard preview. It sizes the
 * three preview views from the preview's measured size and the activity's aspectRatio, then asks
 * the activity to load the preview images.
 */
package com.garreza.gif.keyboard.activities

import android.support.constraint.ConstraintLayout
import android.view.ViewTreeObserver

import com.garreza.led.keyboard.themes.animated.R

class ApplyThemeLayoutListener internal constructor(private val activity: ApplyThemeActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing itself first stops later layout passes from resizing the previews again.
        activity.preview_keyboard!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.offsetX = activity.preview_keyboard!!.height
        activity.offsetY = activity.preview_keyboard!!.width
        // Width is three quarters of the preview width, and height follows aspectRatio: a 1080 px
        // wide preview with aspectRatio 1.5 gives 810 by 540.
        activity.imageWidth = Math.floor(activity.offsetY * 0.75).toInt()
        activity.imageHeight = Math.floor(activity.imageWidth / activity.aspectRatio.toDouble()).toInt()
        activity.layoutParams = ConstraintLayout.LayoutParams(activity.imageWidth, activity.imageHeight)
        activity.layoutParams!!.bottomToTop = R.id.theme_apply_button
        activity.layoutParams!!.startToStart = R.id.theme_constraint
        activity.layoutParams!!.endToEnd = R.id.theme_constraint
        activity.layoutParams!!.horizontalBias = 0.5f
        activity.layoutParams!!.bottomMargin = Math.floor(activity.offsetX * 0.15).toInt()
        activity.preview_buttons!!.layoutParams = activity.layoutParams
        activity.preview_gif!!.layoutParams = activity.layoutParams
        activity.preview_text!!.layoutParams = activity.layoutParams
        activity.loadPreviewImages()
    }
}
