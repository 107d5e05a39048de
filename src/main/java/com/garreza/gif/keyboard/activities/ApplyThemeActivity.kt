/*
 * Previews one keyboard theme, chosen by an index, and walks the user through enabling this app's
 * keyboard, making it the default input method and then saving the theme. onCreate reads the index
 * from the launching intent, falling back to a stored copy, wires the apply button and sizes the
 * preview images after the first layout pass. keyboardFinder scans the enabled input methods and
 * sets two flags plus the button label, and applyTheme branches on those flags. onResume and the
 * focus-change counter re-run that scan when the user comes back from system settings or the input
 * method picker.
 */
package com.garreza.gif.keyboard.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.garreza.gif.keyboard.ads.AdManager
import com.garreza.gif.keyboard.services.MyIntentService
import com.garreza.led.keyboard.themes.animated.R

class ApplyThemeActivity : Activity(), View.OnClickListener, AdManager.ExitCallback {

    lateinit var preview_keyboard: ImageView
    lateinit var preview_gif: ImageView
    lateinit var preview_buttons: ImageView
    lateinit var preview_text: ImageView
    private lateinit var apply_button: TextView
    /**
     * Both flags are recomputed by keyboardFinder; isDefaultKeyboard only becomes true for an
     * enabled input method from this package, so it implies isKeyboardEnabled.
     */
    private var isKeyboardEnabled: Boolean = false
    private var isDefaultKeyboard: Boolean = false
    /**
     * Filled in by the layout listener: for a 600 px wide phone image, imageHeight = round(600 *
     * 1.64) = 984, and a 1100 px tall view gives offsetY = round((1100 - 984) / 2) = 58.
     */
    var offsetX = 0
    var offsetY = 0
    var imageWidth = 0
    var imageHeight = 0

    // Aspect ratio of the preview image
    val aspectRatio: Double = 1.64

    lateinit var layoutParams: ConstraintLayout.LayoutParams
    /**
     * 0 means idle, 1 means the picker was just opened, and 2 means the first focus change after
     * opening it has been seen.
     */
    private var callKeyboard: Int = 0

    /**
     * The index is shifted by one when building resource names, so index 1 loads "gif_2",
     * "keyboard_layout_2" and "theme_2_font_color".
     */
    private var theme_holder = 1
    /**
     * This preference key keeps the last index so onCreate can recover it when the intent carries
     * no usable extras.
     */
    private val THEME_T = "TEMP_THEME_PREF"

    override fun onExit(from: Int) {
        // Only the Back code finishes the activity; any other code leaves it open.
        if (from == resources.getInteger(R.integer.Back)) {
            finish()
        }

    }

    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        // If showInterstitial returns false, the activity finishes here; otherwise this class
        // finishes only in onExit with the Back code.
        if (!AdManager.getInstance().showInterstitial(resources.getInteger(R.integer.Back), this)) {
            finish()
        }
    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.theme_apply_button) {
            applyTheme()
        }
    }

    // Applies the theme, opens the keyboard picker or opens the keyboard settings, depending on the keyboard state
    private fun applyTheme() {

        // Only in this branch is the theme saved: the temporary index is cleared and the index is
        // stored as text, so index 3 becomes "3" under pref_keyboard_layout.
        if (isDefaultKeyboard) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().remove(THEME_T).apply()
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("pref_keyboard_layout",
                    theme_holder.toString()).apply()
            if (!AdManager.getInstance().showInterstitial(resources.getInteger(R.integer.Back), this)) {
                finish()
            }

        } else if (isKeyboardEnabled) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

            if (imm != null)
            {
                imm.showInputMethodPicker()
                // Setting 1 arms onWindowFocusChanged, so the keyboard state is checked again once
                // the picker dialog has come and gone.
                callKeyboard = 1
            } else
                Toast.makeText(applicationContext, "Error", Toast.LENGTH_LONG).show()
            keyboardFinder()
        } else {
            // The keyboard is not enabled yet, so the input method settings screen is opened, and
            // onResume re-checks when the user returns.
            val service = Intent(this, MyIntentService::class.java)
            startService(service)

            val intent = Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS)
            startActivity(intent)
        }
    }

    // Checks whether this keyboard is enabled and whether it is the default one, then updates the button text
    private fun keyboardFinder() {

        // Both flags are reset before the scan so a keyboard that was disabled since the last
        // check does not keep a stale true.
        isDefaultKeyboard = false
        isKeyboardEnabled = isDefaultKeyboard
        val imeManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val imeList = imeManager.enabledInputMethodList
        for (i in imeList.indices) {
            val ime = imeList[i]
            if (ime.packageName == packageName) {
                isKeyboardEnabled = true
            }
            // Each enabled input method's id is compared with the system default; a match counts
            // only if it belongs to this package.
            if (ime.id == Settings.Secure.getString(contentResolver,
                    Settings.Secure.DEFAULT_INPUT_METHOD)) {
                isDefaultKeyboard = ime.packageName == packageName
            }
        }
        // The guard avoids an UninitializedPropertyAccessException if this runs before onCreate
        // has assigned the button.
        if (::apply_button.isInitialized) {
            if (isDefaultKeyboard) {
                apply_button.text = getString(R.string.text_apply_theme)
            } else if (isKeyboardEnabled) {
                apply_button.text = getString(R.string.text_set_default_keyboard)
            } else {
                apply_button.text = getString(R.string.text_enable_keyboard)
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.activity_apply_theme)

        try {
            // If the intent has no extras, calling getInt on null throws, and the catch block
            // falls back to the stored index, or 1 if none was stored.
            theme_holder = intent.extras.getInt("THEME_INDEX", 1)

            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(THEME_T,
                    theme_holder).apply()
        } catch (e: Exception) {

            theme_holder = PreferenceManager.getDefaultSharedPreferences(this).getInt(THEME_T,
                    1)
            Log.e("INTENT_TEST", e.message)
        }

        preview_gif = findViewById<ImageView>(R.id.preview_gif)

        preview_buttons = findViewById<ImageView>(R.id.preview_buttons)

        preview_text = findViewById<ImageView>(R.id.preview_text)

        preview_keyboard = findViewById<ImageView>(R.id.preview_phone)

        val constraintLayout = findViewById<ConstraintLayout>(R.id.theme_constraint)

        ConstraintSet().clone(constraintLayout)

        apply_button = findViewById<TextView>(R.id.theme_apply_button)
        apply_button.setOnClickListener(this)

        val vto = preview_keyboard.viewTreeObserver
        if (vto.isAlive) {
            val activity = this
            // Size the preview images once the phone image has been laid out
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    activity.imageWidth = preview_keyboard.width
                    activity.imageHeight = Math.round(activity.imageWidth * activity.aspectRatio).toInt()

                    activity.offsetX = 0
                    activity.offsetY = Math.round((preview_keyboard.height - activity.imageHeight) / 2f).toInt()

                    loadPreviewImages()

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        preview_keyboard.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        preview_keyboard.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                }
            })
            vto.addOnGlobalLayoutListener(ApplyThemeLayoutListener(this))
        }
        keyboardFinder()
    }

    override fun onResume() {
        super.onResume()

        keyboardFinder()

    }

    // Re-checks the keyboard state after the input method picker has been closed
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Opening the picker takes focus away (1 becomes 2), and the focus coming back triggers
        // the re-check and returns the counter to 0.
        if (callKeyboard == 1) {
            callKeyboard = 2
        } else if (callKeyboard == 2) {
            keyboardFinder()
            callKeyboard = 0
        }
    }

    fun loadPreviewImages() {    // Load preview images

        try {
            val context = this
            val glide = Glide.with(context).asGif()

            // Resources are looked up by name; getIdentifier returns 0 when no resource has that
            // name.
            var gifId = context.getResources().getIdentifier("gif_" + (theme_holder + 1), "drawable",
                    context.getPackageName())
            glide.load(gifId)
            glide.apply(RequestOptions().override(imageWidth, imageHeight))
            glide.into(preview_gif)
            preview_gif.setBackgroundColor(Color.DKGRAY)
            preview_buttons.setImageResource(resources.getIdentifier("keyboard_layout_" + (theme_holder + 1), "drawable", packageName))


            var fontColor = 0
            // Below Android M the resource-based getColor is used, and from M on the Context
            // method is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                fontColor = resources.getColor(resources.getIdentifier("theme_" + (theme_holder + 1) + "_font_color", "color", packageName))
            } else {
                // load Android M method for a named color

                fontColor = getColor(resources.getIdentifier("theme_" + (theme_holder + 1) + "_font_color", "color", packageName))
            }

            // SRC_ATOP paints the font color only over the opaque pixels of the text image,
            // keeping its alpha.
            val mColorFilter = PorterDuffColorFilter(fontColor, PorterDuff.Mode.SRC_ATOP)
            preview_text.setColorFilter(mColorFilter)


        } catch (e: Exception) {
        }

    }

    companion object
}
