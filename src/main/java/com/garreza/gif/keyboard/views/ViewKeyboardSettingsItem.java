/*
 * Compound row that inflates its own layout into itself. It takes the label from the standard
 * android:text attribute of the XML element that declares it. The view keeps no on/off state, so
 * callers must call setSwitch again whenever the setting changes.
 */
package com.garreza.gif.keyboard.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreza.led.keyboard.themes.animated.R;

/**
 * Settings row: the label given by android:text in the layout and a switch image.
 */
public class ViewKeyboardSettingsItem extends LinearLayout {

    private ImageView switchView;

    public ViewKeyboardSettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_keyboard_settings_item, this, true);
        switchView = findViewById(R.id.item_switch);
        // The attribute array has one entry, so index 0 is android:text. When the attribute is
        // absent, getText returns null and the label shows no text.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        ((TextView) findViewById(R.id.item_label)).setText(array.getText(0));
        // The TypedArray must be recycled once it has been read.
        array.recycle();
    }

    public void setSwitch(boolean on) {
        switchView.setImageResource(on ? R.drawable.switch_on : R.drawable.switch_off);
    }
}
