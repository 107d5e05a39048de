/*
 * Loads a font asset and writes it by reflection into a named static field of Typeface. Views that
 * fall back on that built-in typeface then draw with the asset's font; MainActivityTest checks
 * this for MONOSPACE.
 */
package com.garreza.gif.keyboard.ads;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Puts a font from the assets in place of one of Typeface's static system typefaces.
 */
public class TypefaceOverrider {

    public static void overrideFont(Context context, String typefaceField, String fontAsset) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAsset);
            Field field = Typeface.class.getDeclaredField(typefaceField);
            field.setAccessible(true);
            // The target object is null because the field is static.
            field.set(null, typeface);
        } catch (Exception e) {
            // A missing asset, an unknown field name or a refused write is only logged; the field
            // keeps its earlier value.
            Log.e("TypefaceOverrider", "Can not set " + typefaceField + " to " + fontAsset, e);
        }
    }
}
