/*
 * EditText whose quickMessage property reads and writes the field's current text as a plain
 * String, dropping any styling spans.
 */
package com.garreza.gif.keyboard.views

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * One editable quick message.
 */
class ViewQuickMessages(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {

    var quickMessage: String
        get() = text.toString()
        set(value) = setText(value)
}
