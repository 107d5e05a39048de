/*
 * Tests for the ads package's CountDownTimer: ticks at each interval, an immediate finish at zero,
 * and the remaining time kept across pause, resume and cancel. Time moves only through idle(), so
 * tick times are exact.
 */
package com.garreza.gif.keyboard.ads;

import com.garreza.gif.keyboard.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class CountDownTimerTest extends AppTest {

    private final List<Long> ticks = new ArrayList<>();
    private int finishes;

    private CountDownTimer start(long millis) {
        return new CountDownTimer(millis, 1000) {
            @Override
            public void onFinish() {
                finishes++;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                ticks.add(millisUntilFinished);
            }
        }.start();
    }

    @Test
    public void ticksEachIntervalThenFinishes() {
        // 3000 ms at 1000 ms steps ticks at 3000, 2000 and 1000, and finishes only when the full
        // 3000 ms have passed.
        start(3000);
        idle(2999);
        assertEquals(List.of(3000L, 2000L, 1000L), ticks);
        assertEquals(0, finishes);
        idle(1);
        assertEquals(1, finishes);
    }

    @Test
    public void zeroDurationFinishesAtOnce() {
        start(0);
        assertEquals(1, finishes);
        assertTrue(ticks.isEmpty());
    }

    @Test
    public void pauseAndResumeKeepTimeLeft() {
        CountDownTimer timer = start(5000);
        idle(1500);
        // After 1500 ms, 3500 ms remain; time idled while paused does not count.
        assertEquals(3500, timer.pause());
        idle(100);
        assertEquals(3500, timer.resume());
        idle(3499);
        // Resuming ticks at once with 3500, then every 1000 ms: 2500 and 1500.
        assertEquals(List.of(5000L, 4000L, 3500L, 2500L, 1500L), ticks);
        assertEquals(0, finishes);
        idle(10000);
        assertEquals(1, finishes);
    }

    @Test
    public void cancelStopsTicksAndFinish() {
        CountDownTimer timer = start(5000);
        idle(1500);
        timer.cancel();
        idle(10000);
        // Only the ticks at 5000 and 4000 happened before cancel.
        assertEquals(2, ticks.size());
        assertEquals(0, finishes);
    }
}
