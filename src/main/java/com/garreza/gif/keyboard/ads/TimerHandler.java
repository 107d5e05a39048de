/*
 * Runs a CountDownTimer's loop on message 1. Each message checks the time left, then either
 * finishes, waits out a last partial interval, or ticks and schedules the next message.
 */
package com.garreza.gif.keyboard.ads;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

class TimerHandler extends Handler {

    final CountDownTimer timer;

    TimerHandler(CountDownTimer countDownTimer) {
        this.timer = countDownTimer;
    }

    @Override
    public void handleMessage(Message message) {
        // Locks on the timer, the same monitor that its synchronized start() uses.
        synchronized (timer) {
            if (!timer.paused) {
                long remaining = timer.finishTime - SystemClock.elapsedRealtime();
                if (remaining <= 0) {
                    timer.onFinish();
                } else if (remaining < timer.countDownInterval) {
                    // Less than one interval is left, so there is no tick, just one more message
                    // at the end time.
                    sendMessageDelayed(obtainMessage(1), remaining);
                } else {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    timer.onTick(remaining);
                    // The delay is measured from before onTick, so a slow tick shortens the wait.
                    // Example: with an interval of 1000 and a tick that takes 300, the delay is
                    // 700.
                    long delay = (elapsedRealtime + timer.countDownInterval) - SystemClock.elapsedRealtime();
                    // skip intervals that the tick callback already used up
                    while (delay < 0) {
                        delay += timer.countDownInterval;
                    }
                    // Without this check, a cancel() made inside onTick would be undone by the
                    // next message sent here.
                    if (!timer.cancelled) {
                        sendMessageDelayed(obtainMessage(1), delay);
                    }
                }
            }
        }
    }
}
