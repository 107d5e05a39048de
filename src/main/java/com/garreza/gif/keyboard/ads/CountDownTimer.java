/*
 * Abstract countdown that calls onTick at each interval and onFinish at the end. A TimerHandler
 * drives it by reading finishTime, paused, cancelled and countDownInterval. start() sets the end
 * time on the elapsed-real-time clock; pause() saves the time left and resume() rebuilds the end
 * time from it.
 */
package com.garreza.gif.keyboard.ads;

import android.os.Handler;
import android.os.SystemClock;

public abstract class CountDownTimer {

    private final long millisInFuture;
    final long countDownInterval;
    long finishTime;
    boolean cancelled = false;
    boolean paused = false;
    private long pausedRemaining;
    private Handler handler = new TimerHandler(this);

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final synchronized CountDownTimer start() {
        // A length of zero or less finishes at once, with no tick and no handler message.
        if (this.millisInFuture <= 0) {
            onFinish();
            return this;
        }
        this.finishTime = SystemClock.elapsedRealtime() + this.millisInFuture;
        this.handler.sendMessage(this.handler.obtainMessage(1));
        this.cancelled = false;
        this.paused = false;
        return this;
    }

    public final void cancel() {
        this.handler.removeMessages(1);
        this.cancelled = true;
    }

    public long pause() {
        this.pausedRemaining = this.finishTime - SystemClock.elapsedRealtime();
        this.paused = true;
        this.handler.removeMessages(1);
        return this.pausedRemaining;
    }

    public long resume() {
        // The saved remainder is added to the current time, so time spent paused does not count
        // down.
        this.finishTime = this.pausedRemaining + SystemClock.elapsedRealtime();
        this.paused = false;
        this.handler.sendMessage(this.handler.obtainMessage(1));
        return this.pausedRemaining;
    }
}
