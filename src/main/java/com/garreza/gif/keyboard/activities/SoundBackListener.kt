/*
 * Sends clicks on its view to SoundActivity's back-press handling.
 */
package com.garreza.gif.keyboard.activities

import android.view.View

internal class SoundBackListener(private val activity: SoundActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onBackPressed()
    }
}
