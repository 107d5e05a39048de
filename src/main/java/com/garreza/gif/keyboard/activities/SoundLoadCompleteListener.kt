/*
 * Once a sample finishes loading, plays SoundActivity's stored sound id once at full volume and
 * normal rate, then turns loading back on.
 */
package com.garreza.gif.keyboard.activities

import android.media.SoundPool

internal class SoundLoadCompleteListener(private val activity: SoundActivity) : SoundPool.OnLoadCompleteListener {
    override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
        SoundActivity.getSoundPool(activity).play(SoundActivity.getSoundId(activity), 1.0f, 1.0f, 1, 0, 1.0f)
        SoundActivity.setLoadEnabled(activity, true)
    }
}
