/*
 * Shows one row per entry of the languages string array and lets the user switch languages on or
 * off, storing each choice in the caller's HashMap under a two-character key cut from the entry.
 * Binding reads that map to pick the on or off switch image. A row click flips the entry, passes
 * the same map to the result listener and redraws the list. The map is changed in place, so the
 * caller sees each change, and it must hold a key for every entry or the non-null assertions
 * throw.
 */
package com.garreza.gif.keyboard.adapter

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.garreza.led.keyboard.themes.animated.R
import com.garreza.gif.keyboard.callbacks.ResultListener

class LanguageAdapter(private val context : Context, private val mInterfaceLanguageItemClickListener: ResultListener, private val languageMap : HashMap<String, Boolean>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Entries need at least five characters, since both the shown name and the map key are cut
     * from the end of each string.
     */
    private val LANGUAGE_NAMES = context.resources.getStringArray(R.array.languages_list_array)

    /**
     * Loaded once and shared by every row; the theme-taking overload is used from Lollipop on, the
     * older one below it.
     */
    private val switchOnDrawable : Drawable = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        context.resources.getDrawable(R.drawable.switch_on, context.theme)
    else
        context.resources.getDrawable(R.drawable.switch_on)

    private val switchOffDrawable : Drawable = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        context.resources.getDrawable(R.drawable.switch_off, context.theme)
    else
        context.resources.getDrawable(R.drawable.switch_off)

    inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener   {
        private val textView = itemView.findViewById<TextView>(R.id.sound_text_view)
        private val switchView = itemView.findViewById<ImageView>(R.id.sound_switch_view)

        init {
            itemView.setOnClickListener(this)

            // The context must be an Activity for this cast; rows span the screen width and are
            // one sixth of it tall, so 1080 px wide gives 180 px rows.
            var metrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)

            itemView.layoutParams = ViewGroup.LayoutParams(metrics.widthPixels, kotlin.math.floor(metrics.widthPixels/6f).toInt())
        }

        fun getSwitchView() : ImageView {
            return switchView
        }

        fun getTextView() : TextView {
            return textView
        }

        override fun onClick(v: View) {
            // Turning an entry off is always allowed; turning one on is refused with a toast once
            // four are on.
            if (languageMap[langSubstring(adapterPosition)]!!) languageMap[langSubstring(adapterPosition)] = false
            else {
                // At most four languages can be selected at once
                if (countSelected() < 4) languageMap[langSubstring(adapterPosition)] = true
                else Toast.makeText(context, context.getString(R.string.languages_select_max_4_lang), Toast.LENGTH_SHORT).show()
            }
            // The listener is called even when a toggle was refused, and then gets the unchanged
            // map.
            mInterfaceLanguageItemClickListener.onResult(adapterPosition, languageMap)
            // Redraws all rows rather than one, so any other row with the same key also shows the
            // new state.
            notifyDataSetChanged()
        }
    }

    private fun countSelected() : Int {
        var counter : Int = 0
        // Counts per array entry, so map keys with no matching entry are ignored, and entries
        // sharing a key are each counted.
        for (l in 0 until LANGUAGE_NAMES.size) if (languageMap[langSubstring(l)]!!) counter++
        return counter
    }

    // Entry text without its last five characters
    private fun getLanguageName(position: Int) : String {
        // For a ten-character entry this keeps characters 0 to 4.
        return LANGUAGE_NAMES[position].substring(0, LANGUAGE_NAMES[position].length - 5)
    }

    // Two characters just before the entry's last character, used as the map key
    private fun langSubstring(position: Int) : String {
        // For a ten-character entry this returns characters 7 and 8.
        return LANGUAGE_NAMES[position].substring(LANGUAGE_NAMES[position].length - 3, LANGUAGE_NAMES[position].length - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val v = layoutInflater.inflate(R.layout.item_sound_language_selector, parent, false)
        return LanguageViewHolder(v)
    }

    override fun getItemCount(): Int {
        return LANGUAGE_NAMES.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as LanguageViewHolder).getTextView().text = getLanguageName(position)
        // Holders are reused, so every bind sets one of the two images; an entry whose key is
        // missing from the map throws here.
        if (languageMap[langSubstring(position)]!!) holder.getSwitchView().setImageDrawable(switchOnDrawable) else holder.getSwitchView().setImageDrawable(switchOffDrawable)
    }
}
