/*
 * Lets the user edit ten quick messages kept in the default shared preferences under the keys
 * num_string_0 to num_string_9, one key per ViewQuickMessages slot. onCreate binds the ten slot
 * views and fills each one from its key. onBackPressed writes the current text of every slot back
 * under the same keys before the interstitial is offered. The banner is requested at creation and
 * attached only when onBannerResult reports success. onExit closes the screen when the ad flow
 * ends with the Back type.
 */
package com.garreza.gif.keyboard.activities

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.google.android.gms.ads.AdView
import com.garreza.gif.keyboard.PreferenceEditorUtils
import com.garreza.gif.keyboard.ads.AdManager
import com.garreza.gif.keyboard.ads.AdManager.BannerCallback
import com.garreza.gif.keyboard.ads.AdManager.ExitCallback
import com.garreza.gif.keyboard.views.ViewQuickMessages
import com.garreza.led.keyboard.themes.animated.R

class QuickMessagesActivity : Activity(), BannerCallback, ExitCallback {

    /**
     * Both are assigned in onCreate before loadQuickMessages runs. The editor is created once
     * there and reused by every onBackPressed.
     */
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var sharedPreferencesEditor: SharedPreferences.Editor

    /**
     * The digit in each field name matches the suffix of the preference key that the slot reads
     * and writes.
     */
    private lateinit var messageView0: ViewQuickMessages
    private lateinit var messageView1: ViewQuickMessages
    private lateinit var messageView2: ViewQuickMessages
    private lateinit var messageView3: ViewQuickMessages
    private lateinit var messageView4: ViewQuickMessages
    private lateinit var messageView5: ViewQuickMessages
    private lateinit var messageView6: ViewQuickMessages
    private lateinit var messageView7: ViewQuickMessages
    private lateinit var messageView8: ViewQuickMessages
    private lateinit var messageView9: ViewQuickMessages

    private lateinit var banner: AdView
    private lateinit var bannerLayout: RelativeLayout

    /**
     * Only the Back type closes the activity, and any other type is ignored. When showInterstitial
     * takes over the back press, this is the path that finishes the activity.
     */
    override fun onExit(type: Int) {
        if (type == resources.getInteger(R.integer.Back)) {
            System.gc()
            finish()
        }
    }

    /**
     * All ten slots are saved before the ad is tried, so the edits persist whether or not an
     * interstitial appears. When showInterstitial returns true, the activity stays open here.
     */
    override fun onBackPressed() {
        sharedPreferencesEditor.putString("num_string_0", messageView0.quickMessage)
        sharedPreferencesEditor.putString("num_string_1", messageView1.quickMessage)
        sharedPreferencesEditor.putString("num_string_2", messageView2.quickMessage)
        sharedPreferencesEditor.putString("num_string_3", messageView3.quickMessage)
        sharedPreferencesEditor.putString("num_string_4", messageView4.quickMessage)
        sharedPreferencesEditor.putString("num_string_5", messageView5.quickMessage)
        sharedPreferencesEditor.putString("num_string_6", messageView6.quickMessage)
        sharedPreferencesEditor.putString("num_string_7", messageView7.quickMessage)
        sharedPreferencesEditor.putString("num_string_8", messageView8.quickMessage)
        sharedPreferencesEditor.putString("num_string_9", messageView9.quickMessage)
        PreferenceEditorUtils.apply(sharedPreferencesEditor)
        if (!AdManager.getInstance().showInterstitial(resources.getInteger(R.integer.Back), this)) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quick_messages)

        bannerLayout = findViewById(R.id.banner_view)
        // The activity is passed as the BannerCallback, so the banner view stays detached until
        // onBannerResult(true).
        banner = AdManager.getInstance().createBanner(this, this)

        findViewById<ImageView>(R.id.btn_back).setOnClickListener(QuickMessagesBackListener(this))

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        sharedPreferencesEditor = sharedPreferences.edit()

        messageView0 = findViewById(R.id.message_0)
        messageView1 = findViewById(R.id.message_1)
        messageView2 = findViewById(R.id.message_2)
        messageView3 = findViewById(R.id.message_3)
        messageView4 = findViewById(R.id.message_4)
        messageView5 = findViewById(R.id.message_5)
        messageView6 = findViewById(R.id.message_6)
        messageView7 = findViewById(R.id.message_7)
        messageView8 = findViewById(R.id.message_8)
        messageView9 = findViewById(R.id.message_9)

        // This must run last, because it reads every slot view and sharedPreferences. Touching an
        // unassigned lateinit field throws UninitializedPropertyAccessException.
        loadQuickMessages()
    }

    /**
     * A false result leaves the banner container exactly as the layout set it.
     */
    override fun onBannerResult(result: Boolean) {
        if (result) {
            // Clearing the container first lets a repeated success callback re-add the same
            // AdView. Adding a view that already has a parent would throw IllegalStateException.
            bannerLayout.removeAllViews()
            bannerLayout.addView(banner)
            bannerLayout.visibility = View.VISIBLE
        }
    }

    private fun loadQuickMessages() {
        // A missing key returns the "" default, so a first launch shows ten empty slots.
        messageView0.quickMessage = sharedPreferences.getString("num_string_0", "")!!
        messageView1.quickMessage = sharedPreferences.getString("num_string_1", "")!!
        messageView2.quickMessage = sharedPreferences.getString("num_string_2", "")!!
        messageView3.quickMessage = sharedPreferences.getString("num_string_3", "")!!
        messageView4.quickMessage = sharedPreferences.getString("num_string_4", "")!!
        messageView5.quickMessage = sharedPreferences.getString("num_string_5", "")!!
        messageView6.quickMessage = sharedPreferences.getString("num_string_6", "")!!
        messageView7.quickMessage = sharedPreferences.getString("num_string_7", "")!!
        messageView8.quickMessage = sharedPreferences.getString("num_string_8", "")!!
        messageView9.quickMessage = sharedPreferences.getString("num_string_9", "")!!
    }
}
