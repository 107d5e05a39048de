package com.garreza.gif.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garreza.gif.keyboard.activities.MainActivity;
import com.garreza.led.keyboard.themes.animated.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.loading_holder).getVisibility());
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, a.findViewById(R.id.loading_holder).getVisibility());
    }
}
