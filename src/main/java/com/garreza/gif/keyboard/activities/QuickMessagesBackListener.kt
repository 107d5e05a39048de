/*
 * Sends clicks on the view it is set on to QuickMessagesActivity's back-press handling.
 */
package com.garreza.gif.keyboard.activities

import android.view.View

internal class QuickMessagesBackListener(private val activity: QuickMessagesActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onBackPressed()
    }
}
