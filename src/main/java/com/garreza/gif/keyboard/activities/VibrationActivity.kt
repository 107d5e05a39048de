/*
 * Lets the user pick one of five keyboard vibration strengths, keeps the choice in the default
 * shared preferences and plays a sample vibration for it. onCreate reads the stored mode, wires
 * every option and the back button to onClick, and applies the stored mode. onClick then sends
 * each click either to applyVibrationType or to the back path. Leaving goes through AdManager:
 * onBackPressed may show an interstitial, and the activity then finishes from onExit, while banner
 * results arrive in onBannerResult.
 */
package com.garreza.gif.keyboard.activities

import android.app.Activity
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.google.android.gms.ads.AdView
import com.garreza.gif.keyboard.PreferenceEditorUtils
import com.garreza.gif.keyboard.ads.AdManager
import com.garreza.gif.keyboard.views.ViewKeyboardSettingsItem
import com.garreza.led.keyboard.themes.animated.R

class VibrationActivity : Activity(), View.OnClickListener, AdManager.BannerCallback, AdManager.ExitCallback {
    private lateinit var bannerRelativeLayout: RelativeLayout
    private lateinit var banner: AdView
    private lateinit var vibrationOffItem: ViewKeyboardSettingsItem
    private lateinit var vibrationLevel1Item: ViewKeyboardSettingsItem
    private lateinit var vibrationLevel2Item: ViewKeyboardSettingsItem
    private lateinit var vibrationLevel3Item: ViewKeyboardSettingsItem
    private lateinit var vibrationLevel4Item: ViewKeyboardSettingsItem
    private lateinit var backButton: ImageView
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Mode 0 is off and 1 to 4 are rising strengths; it mirrors the VIB_MODE preference after each
     * apply.
     */
    private var vibrationMode = 0

    /**
     * Maps a mode to a pulse length in milliseconds (1 to 20, 2 to 70, 3 to 200, 4 to 400, 0 to
     * none) and writes vibrate_on, vibrate_len and VIB_MODE. It then switches on just the matching
     * item and plays the pulse as a preview. Mode 0 leaves vibrate_len at its previous value. A
     * mode outside 0 to 4 matches no branch, so nothing is written or switched and length stays 0.
     */
    private fun applyVibrationType(mode: Int) {
        val editor = sharedPreferences.edit()
        vibrationMode = mode
        Log.v("VIB_TEST", "mode: $vibrationMode")
        var length = 0L
        when (mode) {
            0 -> {
                editor.putBoolean("vibrate_on", false)
                editor.putInt("VIB_MODE", 0)
                vibrationOffItem.setSwitch(true)
                vibrationLevel1Item.setSwitch(false)
                vibrationLevel2Item.setSwitch(false)
                vibrationLevel3Item.setSwitch(false)
                vibrationLevel4Item.setSwitch(false)
                length = 0
            }
            1 -> {
                editor.putBoolean("vibrate_on", true)
                editor.putInt("vibrate_len", 20)
                editor.putInt("VIB_MODE", 1)
                vibrationOffItem.setSwitch(false)
                vibrationLevel1Item.setSwitch(true)
                vibrationLevel2Item.setSwitch(false)
                vibrationLevel3Item.setSwitch(false)
                vibrationLevel4Item.setSwitch(false)
                length = 20
            }
            2 -> {
                editor.putBoolean("vibrate_on", true)
                editor.putInt("vibrate_len", 70)
                editor.putInt("VIB_MODE", 2)
                vibrationOffItem.setSwitch(false)
                vibrationLevel1Item.setSwitch(false)
                vibrationLevel2Item.setSwitch(true)
                vibrationLevel3Item.setSwitch(false)
                vibrationLevel4Item.setSwitch(false)
                length = 70
            }
            3 -> {
                editor.putBoolean("vibrate_on", true)
                editor.putInt("vibrate_len", 200)
                editor.putInt("VIB_MODE", 3)
                vibrationOffItem.setSwitch(false)
                vibrationLevel1Item.setSwitch(false)
                vibrationLevel2Item.setSwitch(false)
                vibrationLevel3Item.setSwitch(true)
                vibrationLevel4Item.setSwitch(false)
                length = 200
            }
            4 -> {
                editor.putBoolean("vibrate_on", true)
                editor.putInt("vibrate_len", 400)
                editor.putInt("VIB_MODE", 4)
                vibrationOffItem.setSwitch(false)
                vibrationLevel1Item.setSwitch(false)
                vibrationLevel2Item.setSwitch(false)
                vibrationLevel3Item.setSwitch(false)
                vibrationLevel4Item.setSwitch(true)
                length = 400
            }
        }
        // Saving comes before the vibration, so the choice is stored even if the vibrator call
        // throws.
        PreferenceEditorUtils.save(editor)
        val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Amplitude 200 lies in the 1 to 255 range the API accepts. createOneShot rejects
                // a zero length, so mode 0 ends in the catch and plays the 1 ms pulse.
                v.vibrate(VibrationEffect.createOneShot(length, 200))
            } catch (e: Exception) {
                // Fall back to a minimal pulse when the effect cannot be created
                v.vibrate(VibrationEffect.createOneShot(1, 200))
            }
        } else {
            // Older releases take the length directly; mode 0 passes 0 here.
            v.vibrate(length)
        }
    }

    /**
     * Only the Back choice closes the screen; any other choice leaves it open.
     */
    override fun onExit(choice: Int) {
        if (choice == resources.getInteger(R.integer.Back)) {
            System.gc()
            finish()
        }
    }

    override fun onBackPressed() {
        // When showInterstitial returns false, no ad is shown and the screen closes at once;
        // otherwise closing waits for onExit.
        if (!AdManager.getInstance().showInterstitial(resources.getInteger(R.integer.Back), this)) {
            finish()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_back -> onBackPressed()
            R.id.vibration_off -> applyVibrationType(0)
            R.id.vibration_level_1 -> applyVibrationType(1)
            R.id.vibration_level_2 -> applyVibrationType(2)
            R.id.vibration_level_3 -> applyVibrationType(3)
            R.id.vibration_level_4 -> applyVibrationType(4)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vibration)
        this.bannerRelativeLayout = this.findViewById(R.id.banner_view)
        // The activity is passed as the callback, so the banner result comes back through
        // onBannerResult.
        this.banner = AdManager.getInstance().createBanner(this, this)
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.applicationContext)
        // With no stored mode, the screen starts at level 2, the 70 ms pulse.
        this.vibrationMode = this.sharedPreferences.getInt("VIB_MODE", 2)
        this.vibrationOffItem = this.findViewById(R.id.vibration_off)
        this.vibrationOffItem.setOnClickListener(this)
        this.vibrationLevel1Item = this.findViewById(R.id.vibration_level_1)
        this.vibrationLevel1Item.setOnClickListener(this)
        this.vibrationLevel2Item = this.findViewById(R.id.vibration_level_2)
        this.vibrationLevel2Item.setOnClickListener(this)
        this.vibrationLevel3Item = this.findViewById(R.id.vibration_level_3)
        this.vibrationLevel3Item.setOnClickListener(this)
        this.vibrationLevel4Item = this.findViewById(R.id.vibration_level_4)
        this.vibrationLevel4Item.setOnClickListener(this)
        this.backButton = this.findViewById(R.id.btn_back)
        this.backButton.setOnClickListener(this)
        // Applying the stored mode here sets the switches to match, rewrites the same preferences
        // and also plays that mode's pulse when the screen opens.
        this.applyVibrationType(this.vibrationMode)
    }

    override fun onBannerResult(result: Boolean) {
        // Nothing changes on a failed banner load; on success the container is emptied first, so
        // the banner is never added twice.
        if (result) {
            bannerRelativeLayout.removeAllViews()
            bannerRelativeLayout.addView(banner)
            bannerRelativeLayout.visibility = View.VISIBLE
        }
    }
}
