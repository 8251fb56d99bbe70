/*
 * Plays the game's sound cues through a SoundPool. Each event's synthesized WAV is written once to
 * the app's cache and loaded when the player is built; release frees the pool.
 */
package com.example.game

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import java.io.File

class CricketSoundPlayer(context: Context) {
    private val soundPool = SoundPool.Builder()
        .setMaxStreams(4)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
        .build()

    private val soundIds: Map<CricketSoundEvent, Int> = CricketSoundEvent.entries.associateWith { event ->
        val file = File(context.cacheDir, "cricket_${event.name.lowercase()}.wav")
        if (!file.exists()) {
            file.writeBytes(CricketSoundSynthesizer.buildWavBytes(event))
        }
        soundPool.load(file.path, 1)
    }

    fun play(event: CricketSoundEvent) {
        soundIds[event]?.let { soundPool.play(it, 1f, 1f, 1, 0, 1f) }
    }

    fun release() {
        soundPool.release()
    }
}
