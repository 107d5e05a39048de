/*
 * Static helpers that finish an editor's pending changes. commit blocks the calling thread until
 * the write is done, while apply returns before the write is done.
 */
package com.garreza.gif.keyboard;

import android.content.SharedPreferences;

/**
 * Writes a preference editor: save() at once, apply() in the background.
 */
public class PreferenceEditorUtils {

    public static void save(SharedPreferences.Editor editor) {
        editor.commit();
    }

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
