/*
 * Lets the user tick languages from a string-array resource and saves the ticked two-letter codes
 * as a comma-separated preference. loadLanguages builds a code-to-selected map from the saved
 * string, the adapter is handed that map, and onResult swaps in the map the adapter reports back.
 * Pressing back writes the map out before an interstitial may be shown. The banner is attached to
 * the layout only when onBannerResult reports success.
 */
package com.garreza.gif.keyboard.activities

import android.app.Activity
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.google.android.gms.ads.AdView
import com.garreza.gif.keyboard.ads.AdManager
import com.garreza.gif.keyboard.adapter.LanguageAdapter
import com.garreza.gif.keyboard.callbacks.ResultListener
import com.garreza.led.keyboard.themes.animated.R

class LanguageActivity : Activity(), ResultListener, AdManager.BannerCallback, AdManager.ExitCallback {

    private lateinit var banner: AdView
    private lateinit var bannerLayout: RelativeLayout
    private lateinit var selectedLanguages: String
    private lateinit var languageList: Array<String>
    private lateinit var languageMap: HashMap<String, Boolean>
    private lateinit var languageAdapter: LanguageAdapter
    private lateinit var languageRecyclerView: RecyclerView

    /**
     * Each entry must end with a two-letter code followed by one closing character, for example
     * "English (en)" gives substring(length - 3, length - 1) = "en"; entries shorter than three
     * characters throw.
     */
    private fun getLanguageCode(index: Int): String {
        return languageList[index].substring(languageList[index].length - 3, languageList[index].length - 1)
    }

    override fun onExit(value: Int) {
        if (value == resources.getInteger(R.integer.Back)) {
            System.gc()
            finish()
        }
    }

    override fun onBackPressed() {
        // Saving comes first, so the selection is stored whether or not an interstitial is shown.
        saveSelectedLanguages()
        if (!AdManager.getInstance().showInterstitial(resources.getInteger(R.integer.Back), this)) {
            finish()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_language)

        bannerLayout = findViewById<RelativeLayout>(R.id.banner_view)
        // The banner is created here but added to bannerLayout only in onBannerResult.
        banner = AdManager.getInstance().createBanner(this, this)

        loadLanguages()
        val btnBack = findViewById<ImageView>(R.id.btn_back)
        btnBack.setOnClickListener(LanguageBackListener(this@LanguageActivity))
        languageRecyclerView = findViewById<RecyclerView>(R.id.language_recycler)
        // The adapter receives the same map instance that saveSelectedLanguages later reads,
        // unless onResult replaces it.
        languageAdapter = LanguageAdapter(this, this, languageMap)
        languageRecyclerView.adapter = languageAdapter
        languageRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false)
        // Change animations are turned off so a toggled row is redrawn in place without a
        // crossfade.
        languageRecyclerView.itemAnimator = DefaultItemAnimator()
        (languageRecyclerView.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
    }

    private fun saveSelectedLanguages() {
        // Codes are written in list order with a trailing comma, for example "en,fr,"; every code
        // must be a key in languageMap, or the !! throws.
        var updatedSelectedLanguages = ""
        for (i in languageList.indices) {
            val code = getLanguageCode(i)
            if (languageMap[code]!!) {
                updatedSelectedLanguages += code + ","
            }
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("selected_languages", updatedSelectedLanguages).apply()
    }

    override fun onBannerResult(result: Boolean) {
        if (result) {
            bannerLayout.removeAllViews()
            bannerLayout.addView(banner)
            bannerLayout.visibility = View.VISIBLE
        }
    }

    override fun onResult(result: Int, languageMap: HashMap<String, Boolean>) {
        this.languageMap = languageMap
    }

    // Reads the saved selection and marks each available language as selected or not
    private fun loadLanguages() {
        selectedLanguages = PreferenceManager.getDefaultSharedPreferences(this).getString("selected_languages", "")!!
        languageList = resources.getStringArray(R.array.languages_list_array)
        languageMap = HashMap<String, Boolean>()
        for (i in languageList.indices) {
            val code = languageList[i].substring(languageList[i].length - 3, languageList[i].length - 1)
            // The match is a substring test on the saved text, so "en" counts as selected when the
            // saved string is "en,fr,".
            languageMap[code] = selectedLanguages.contains(code)
        }
    }
}
