/*
 * Polls the InputMethodManager every half second, on the IntentService's worker thread, for an
 * enabled input method from this package, for up to two minutes. Once one is found, it starts
 * ApplyThemeActivity and returns. If the limit passes first it returns without starting anything,
 * and the service stops either way.
 */
package com.garreza.gif.keyboard.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.garreza.gif.keyboard.activities.ApplyThemeActivity;

/**
 * Started while the user is in the system's input-method settings: waits until this package's
 * keyboard is enabled, then brings ApplyThemeActivity back to the front.
 */
public class MyIntentService extends IntentService {

    /**
     * 120000 ms is two minutes; at 500 ms between polls this allows about 240 checks.
     */
    private static final long WAIT_LIMIT = 120000L;
    private static final long POLL_INTERVAL = 500L;

    public MyIntentService() {
        super("MyIntentService");
    }

    private boolean isKeyboardEnabled() {
        InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Only the package name is matched, so any input method this package declares counts as
        // enabled.
        for (InputMethodInfo info : imeManager.getEnabledInputMethodList()) {
            if (info.getPackageName().equals(getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long end = SystemClock.elapsedRealtime() + WAIT_LIMIT;
        while (!isKeyboardEnabled()) {
            // The deadline is checked only after a failed poll, so a keyboard found on the last
            // check still brings the screen back.
            if (SystemClock.elapsedRealtime() > end) {
                return;
            }
            // Sleeping does not block the UI, because onHandleIntent runs on the worker thread.
            SystemClock.sleep(POLL_INTERVAL);
        }
        Intent back = new Intent(this, ApplyThemeActivity.class);
        // NEW_TASK is required to start an activity from a service. CLEAR_TOP reuses an existing
        // ApplyThemeActivity in the task and drops the screens above it; the intent carries no
        // extras.
        back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(back);
    }
}
