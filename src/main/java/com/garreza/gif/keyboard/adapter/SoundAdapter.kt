/*
 * Lists the key sound names as switch rows, with the row at the stored selected position drawn as
 * on and all others as off. A click only forwards the row position to the listener's onError. The
 * on row moves only when the caller then calls setSelectedPosition, which rebinds the old and new
 * rows. Row zero always reads as the sound-off label instead of its array entry.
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

import com.garreza.led.keyboard.themes.animated.R
import com.garreza.gif.keyboard.callbacks.OnErrorListener

class SoundAdapter(private val context: Context, private val mInterfaceSoundItemClickListener : OnErrorListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val SOUND_NAMES = context.resources.getStringArray(R.array.key_sound_names)

    /**
     * Starts at zero, so the sound-off row is shown as on until a selection is set.
     */
    private var selectedPosition = 0
    private val switchOffDrawable: Drawable
    private val switchOnDrawable: Drawable

    fun setSelectedPosition(selectedPosition: Int) {
        // The old row is notified before the field changes so it rebinds as off; the new one then
        // rebinds as on. Passing the current position just rebinds that row twice.
        notifyItemChanged(this.selectedPosition)
        this.selectedPosition = selectedPosition
        notifyItemChanged(this.selectedPosition)
    }

    override fun getItemCount(): Int {
        return SOUND_NAMES.size
    }

    init {
        // Theme-aware drawable load from Lollipop on, older overload below.
        switchOffDrawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            context.resources.getDrawable(R.drawable.switch_off, context.theme)
        else
            context.resources.getDrawable(R.drawable.switch_off)

        switchOnDrawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            context.resources.getDrawable(R.drawable.switch_on, context.theme)
        else
            context.resources.getDrawable(R.drawable.switch_on)
    }

    inner class SoundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val textView: TextView
        private val switchView: ImageView

        init {
            textView = itemView.findViewById(R.id.sound_text_view)
            switchView = itemView.findViewById(R.id.sound_switch_view)
            itemView.setOnClickListener(this)

            // The context must be an Activity for this cast; rows span the screen width and are
            // one sixth of it tall, so 720 px wide gives 120 px rows.
            val metrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)

            itemView.layoutParams = ViewGroup.LayoutParams(metrics.widthPixels, Math.floor((metrics.widthPixels / 6f).toDouble()).toInt())
        }

        fun getSwitchView(): ImageView {
            return switchView
        }

        fun getTextView(): TextView {
            return textView
        }

        override fun onClick(v: View) {
            // Selection is not changed here; the switch moves only if the listener side calls
            // setSelectedPosition.
            mInterfaceSoundItemClickListener.onError(adapterPosition)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val v = layoutInflater.inflate(R.layout.item_sound_language_selector, parent, false)
        return SoundViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The first entry stands for "sound off"
        if (position == 0) (holder as SoundViewHolder).getTextView().text = context.resources.getString(R.string.sound_off)
        else (holder as SoundViewHolder).getTextView().text = SOUND_NAMES[position]
        // Every bind sets one of the two images because holders are reused, so a recycled row
        // never keeps a stale on state.
        if (position == selectedPosition) holder.getSwitchView().setImageDrawable(switchOnDrawable) else holder.getSwitchView().setImageDrawable(switchOffDrawable)
    }

}
