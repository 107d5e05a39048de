/*
 * Shows a list of key sounds, saves the chosen row position under sound_type and plays a preview
 * of that sound. onCreate builds a three-stream SoundPool, then setupViews seeds the SoundAdapter
 * selection from the saved value, which defaults to 1. onError is the OnErrorListener callback
 * handed to the adapter: it marks the row, saves the position and calls playSound. The companion
 * accessors read soundId and soundPool and reset loadEnabled from outside the instance. The pool
 * is released in onDestroy.
 */
package com.garreza.gif.keyboard.activities

import android.app.Activity
import android.content.SharedPreferences
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.google.android.gms.ads.AdView
import com.garreza.gif.keyboard.adapter.SoundAdapter
import com.garreza.gif.keyboard.ads.AdManager
import com.garreza.gif.keyboard.ads.AdManager.BannerCallback
import com.garreza.gif.keyboard.ads.AdManager.ExitCallback
import com.garreza.gif.keyboard.callbacks.OnErrorListener
import com.garreza.led.keyboard.themes.animated.R

/**
 * Covers the deprecated SoundPool constructor and PreferenceManager used below.
 */
@Suppress("DEPRECATION")
class SoundActivity : Activity(), OnErrorListener, BannerCallback, ExitCallback {

    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var soundRecycler: RecyclerView
    private lateinit var soundListAdapter: SoundAdapter
    private lateinit var soundPool: SoundPool
    /**
     * Used only to seed the adapter's selected position.
     */
    private var soundType: Int = 0
    private var soundId: Int = 0
    /**
     * A value of true allows exactly one load. playSound clears it, and only setLoadEnabled sets
     * it back to true.
     */
    private var loadEnabled = true
    private lateinit var banner: AdView
    private lateinit var bannerLayout: RelativeLayout

    override fun onBackPressed() {
        if (!AdManager.getInstance().showInterstitial(resources.getInteger(R.integer.Back), this)) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sound)

        bannerLayout = findViewById(R.id.banner_view)
        banner = AdManager.getInstance().createBanner(this, this)

        // API 21 and later use the Builder, and older devices use the three-stream constructor on
        // STREAM_SYSTEM.
        soundPool = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder().setMaxStreams(3).build()
        } else {
            SoundPool(3, android.media.AudioManager.STREAM_SYSTEM, 0)
        }

        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        soundPool.release()
    }

    /**
     * Position 0 is saved and shown as selected, but playSound loads nothing for it.
     */
    override fun onError(position: Int) {
        Log.v("SOUND_CLICK_TEST", "position $position")
        soundListAdapter.setSelectedPosition(position)
        sharedPreferences.edit().putInt("sound_type", position).apply()
        playSound(position)
    }

    override fun onExit(type: Int) {
        if (type == resources.getInteger(R.integer.Back)) {
            System.gc()
            finish()
        }
    }

    override fun onBannerResult(result: Boolean) {
        if (result) {
            bannerLayout.removeAllViews()
            bannerLayout.addView(banner)
            bannerLayout.visibility = View.VISIBLE
        }
    }

    private fun setupViews() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        soundType = sharedPreferences.getInt("sound_type", 1)
        soundRecycler = findViewById(R.id.sound_recycler_view)

        soundListAdapter = SoundAdapter(this, this)
        soundRecycler.adapter = soundListAdapter
        soundRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        soundRecycler.itemAnimator = DefaultItemAnimator()
        (soundRecycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        soundListAdapter.setSelectedPosition(soundType)

        findViewById<ImageView>(R.id.btn_back).setOnClickListener(SoundBackListener(this))
    }

    private fun playSound(number: Int) {
        // For example, number 0 gives soundId 0 and no load. Number 3 with loadEnabled true loads
        // the raw resource named sound3, stores the pool's sound ID and clears loadEnabled. A
        // second tap before re-enabling gives soundId 0.
        soundId = if (number <= 0 || !loadEnabled) {
            0
        } else {
            loadEnabled = false
            soundPool.load(applicationContext, applicationContext.resources.getIdentifier("sound$number", "raw", packageName), 1)
        }

        // The listener is installed on every call, including calls that loaded nothing.
        soundPool.setOnLoadCompleteListener(SoundLoadCompleteListener(this))
    }

    /**
     * Static-style access to the private playback state of a given instance.
     */
    companion object {
        @JvmStatic
        fun getSoundId(soundActivity: SoundActivity): Int {
            return soundActivity.soundId
        }

        @JvmStatic
        fun setLoadEnabled(soundActivity: SoundActivity, enabled: Boolean) {
            soundActivity.loadEnabled = enabled
        }

        @JvmStatic
        fun getSoundPool(soundActivity: SoundActivity): SoundPool {
            return soundActivity.soundPool
        }
    }
}
