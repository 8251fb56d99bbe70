/*
 * Turns each CricketSoundEvent into mono 16-bit audio at SAMPLE_RATE. synthesizePcm16 picks one of
 * four builders and its parameters for the event, takes back a DoubleArray of arbitrary amplitude,
 * and passes it to normalizeToPcm16, which scales its peak to TARGET_PEAK. buildWavBytes wraps
 * those samples in a 44-byte little-endian RIFF header. Every builder seeds its own Random, so the
 * same event always produces identical samples, and the object keeps no mutable state between
 * calls.
 */
package com.example.game

import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.random.Random

/**
 * Sound bank for the match screen, synthesized in code and normalized to 16-bit PCM.
 *
 * Every event gets its own envelope, spectral signature and seeded noise.
 */
object CricketSoundSynthesizer {

    /**
     * All builders turn milliseconds into sample counts with this value and measure time as i /
     * SAMPLE_RATE, and the WAV header records it too.
     */
    const val SAMPLE_RATE: Int = 44_100

    /**
     * The target peak sits below Short.MAX_VALUE to leave headroom, and every event is scaled to
     * it, so events differ in shape but not in peak loudness.
     */
    private const val TARGET_PEAK: Double = 27_500.0

    /** PCM body without WAV header. */
    fun synthesizePcm16(event: CricketSoundEvent): ShortArray {
        // The when has no else branch, so as an expression it must cover every event value, and a
        // new event needs its own branch here.
        val raw = when (event) {
            CricketSoundEvent.BALL_BOWL -> buildSweepWithNoise(
                durationMs = 110,
                startFreq = 320.0,
                endFreq = 580.0,
                decay = 14.0,
                noiseMix = 0.25,
                seed = 11,
            )
            CricketSoundEvent.BAT_CRACK -> buildWillowKnock(
                durationMs = 95,
                baseFreq = 540.0,
                noiseMix = 0.35,
                seed = 23,
            )
            CricketSoundEvent.DOT_BALL -> buildWillowKnock(
                durationMs = 70,
                baseFreq = 230.0,
                noiseMix = 0.18,
                seed = 89,
            )
            CricketSoundEvent.BOUNDARY_FOUR -> buildChordFanfare(
                notesHz = doubleArrayOf(523.25, 659.25, 783.99, 1046.50),
                noteDurationMs = 115,
                stepOffsetMs = 60,
                decay = 8.0,
                crowdShimmer = 0.14,
                seed = 37,
            )
            CricketSoundEvent.MASSIVE_SIX -> buildChordFanfare(
                notesHz = doubleArrayOf(523.25, 659.25, 783.99, 1046.50, 1318.51),
                noteDurationMs = 160,
                stepOffsetMs = 65,
                decay = 5.8,
                crowdShimmer = 0.22,
                seed = 53,
            )
            // The rattle's pitches and clack timings are fixed inside buildWicketRattle, so only
            // length and seed vary.
            CricketSoundEvent.WICKET_TIMBER -> buildWicketRattle(durationMs = 310, seed = 71)
            CricketSoundEvent.VICTORY_FANFARE -> buildChordFanfare(
                notesHz = doubleArrayOf(587.33, 739.99, 880.0, 1174.66, 1479.98),
                noteDurationMs = 175,
                stepOffsetMs = 85,
                decay = 5.4,
                crowdShimmer = 0.18,
                seed = 101,
            )
            CricketSoundEvent.SOUND_ON_CHIME -> buildChordFanfare(
                notesHz = doubleArrayOf(659.25, 987.77),
                noteDurationMs = 100,
                stepOffsetMs = 60,
                decay = 10.0,
                crowdShimmer = 0.0,
                seed = 131,
            )
        }
        return normalizeToPcm16(raw)
    }

    /**
     * Builds a RIFF/WAVE file (mono, PCM 16-bit) for [event].
     */
    @Throws(IOException::class)
    fun buildWavBytes(event: CricketSoundEvent): ByteArray {
        val samples = synthesizePcm16(event)
        // Each sample takes two bytes. BAT_CRACK gives 4189 samples, so dataSize is 8378 and the
        // whole file is 8422 bytes.
        val dataSize = samples.size * 2
        val byteRate = SAMPLE_RATE * 2
        val out = ByteArrayOutputStream(44 + dataSize)

        out.write("RIFF".toByteArray(Charsets.US_ASCII))
        // The RIFF size excludes the first 8 bytes: 4 for "WAVE", 24 for the fmt chunk and 8 for
        // the data header, giving 36 plus dataSize.
        writeIntLE(out, 36 + dataSize)
        out.write("WAVE".toByteArray(Charsets.US_ASCII))
        out.write("fmt ".toByteArray(Charsets.US_ASCII))
        // The fmt fields are chunk size 16, format 1 (integer PCM), 1 channel, the rate, the byte
        // rate, block align 2 and 16 bits per sample.
        writeIntLE(out, 16)
        writeShortLE(out, 1)
        writeShortLE(out, 1)
        writeIntLE(out, SAMPLE_RATE)
        writeIntLE(out, byteRate)
        writeShortLE(out, 2)
        writeShortLE(out, 16)
        out.write("data".toByteArray(Charsets.US_ASCII))
        writeIntLE(out, dataSize)
        for (sample in samples) {
            // Negative shorts sign-extend to Int, and writeShortLE keeps only the low two bytes,
            // which hold the two's-complement sample.
            writeShortLE(out, sample.toInt())
        }
        return out.toByteArray()
    }

    /**
     * Frequency-swept impact transient layered with seeded white noise.
     */
    private fun buildSweepWithNoise(
        durationMs: Int,
        startFreq: Double,
        endFreq: Double,
        decay: Double,
        noiseMix: Double,
        seed: Int,
    ): DoubleArray {
        // Integer division truncates, so BALL_BOWL's 110 ms gives 4851 samples.
        val total = SAMPLE_RATE * durationMs / 1000
        val buffer = DoubleArray(total)
        val rng = Random(seed)
        var phase = 0.0
        for (i in 0 until total) {
            val t = i / SAMPLE_RATE.toDouble()
            // Progress runs from 0 to exactly 1 at the last sample. coerceAtLeast(1) avoids
            // dividing by zero when total is 1.
            val progress = i.toDouble() / (total - 1).coerceAtLeast(1).toDouble()
            val freq = startFreq + (endFreq - startFreq) * progress
            // Phase is accumulated because frequency changes per sample, whereas sin(TAU*freq*t)
            // with a varying freq would overshoot the intended sweep.
            phase += TAU * freq / SAMPLE_RATE.toDouble()
            // A linear ramp over 8 ms (about 353 samples) keeps the first sample from clicking.
            val attack = (i / (SAMPLE_RATE * 0.008)).coerceIn(0.0, 1.0)
            val env = exp(-decay * t) * attack
            val noise = (rng.nextDouble() * 2.0 - 1.0) * noiseMix
            buffer[i] = (sin(phase) + noise) * env
        }
        return buffer
    }

    /**
     * Willow “knock” — two partials + sharp noise snap at the strike.
     */
    private fun buildWillowKnock(
        durationMs: Int,
        baseFreq: Double,
        noiseMix: Double,
        seed: Int,
    ): DoubleArray {
        val total = SAMPLE_RATE * durationMs / 1000
        val buffer = DoubleArray(total)
        val rng = Random(seed)
        for (i in 0 until total) {
            val t = i / SAMPLE_RATE.toDouble()
            // The snap fades faster than the body: at 50 ms the snap is about 0.12 and the body
            // about 0.30.
            val snapEnv = exp(-42.0 * t)
            val bodyEnv = exp(-24.0 * t)
            // The second partial sits at 1.85 times the base, so it is inharmonic, and for
            // BAT_CRACK it lands near 999 Hz.
            val tone = sin(TAU * baseFreq * t) + 0.55 * sin(1.85 * baseFreq * TAU * t)
            val crack = (rng.nextDouble() * 2.0 - 1.0) * noiseMix * snapEnv
            buffer[i] = bodyEnv * tone + crack
        }
        return buffer
    }

    /**
     * Three-step stump rattle at 0, 48, and 95 ms offsets for stadium timber.
     */
    private fun buildWicketRattle(durationMs: Int, seed: Int): DoubleArray {
        val total = SAMPLE_RATE * durationMs / 1000
        val buffer = DoubleArray(total)
        val rng = Random(seed)
        val clacks = intArrayOf(0, 48, 95)
        val freqs = doubleArrayOf(390.0, 310.0, 220.0)
        for (idx in clacks.indices) {
            // The clacks start at samples 0, 2116 and 4189.
            val startIdx = SAMPLE_RATE * clacks[idx] / 1000
            val f = freqs[idx]
            // Each clack runs 6174 samples, longer than the gaps, so clacks overlap and sum
            // through +=. The break at total only trims them when durationMs is short.
            val clackLen = (SAMPLE_RATE * 0.14).toInt() // 140 ms each
            for (i in 0 until clackLen) {
                val pos = startIdx + i
                if (pos >= total) break
                val t = i / SAMPLE_RATE.toDouble()
                val env = exp(-22.0 * t)
                val wood = sin(TAU * f * t) + 0.45 * sin(2.3 * f * TAU * t)
                // One Random is shared across clacks, so each clack's noise continues the sequence
                // left by the previous one.
                val rattle = (rng.nextDouble() * 2.0 - 1.0) * 0.30 * exp(-38.0 * t)
                buffer[pos] += env * wood + rattle
            }
        }
        return buffer
    }

    /**
     * Ascending arpeggio of stacked sines with shared crowd noise bed.
     */
    private fun buildChordFanfare(
        notesHz: DoubleArray,
        noteDurationMs: Int,
        stepOffsetMs: Int,
        decay: Double,
        crowdShimmer: Double,
        seed: Int,
    ): DoubleArray {
        // Length is the last note's start plus one note plus a 40 ms tail. BOUNDARY_FOUR gives
        // 3*60+115+40 = 335 ms, or 14773 samples.
        val totalMs = (notesHz.size - 1) * stepOffsetMs + noteDurationMs + 40
        val total = SAMPLE_RATE * totalMs / 1000
        val noteSamples = SAMPLE_RATE * noteDurationMs / 1000
        val stepSamples = SAMPLE_RATE * stepOffsetMs / 1000
        val buffer = DoubleArray(total)
        val rng = Random(seed)

        for ((i, freq) in notesHz.withIndex()) {
            val noteStart = i * stepSamples
            for (k in 0 until noteSamples) {
                val pos = noteStart + k
                if (pos >= total) break
                val t = k / SAMPLE_RATE.toDouble()
                // The 6 ms attack spans about 265 samples.
                val attack = (k / (SAMPLE_RATE * 0.006)).coerceIn(0.0, 1.0)
                val env = exp(-decay * t) * attack
                val tone = sin(TAU * freq * t) +
                    0.32 * sin(freq * 2.0 * TAU * t) +
                    0.12 * sin(3.0 * freq * TAU * t)
                buffer[pos] += env * tone
            }
        }

        // SOUND_ON_CHIME passes 0.0, so it gets no noise bed and its Random goes unused.
        if (crowdShimmer > 0.0) {
            var smooth = 0.0
            for (i in 0 until total) {
                val progress = i.toDouble() / (total - 1).coerceAtLeast(1).toDouble()
                // soft swell envelope so crowd swells with the fanfare
                val env = sin(Math.PI * progress)
                val white = rng.nextDouble() * 2.0 - 1.0
                // A one-pole low-pass with weights summing to 1 softens the white noise while
                // keeping it within -1 to 1.
                smooth = 0.85 * smooth + 0.15 * white
                buffer[i] += smooth * crowdShimmer * env
            }
        }
        return buffer
    }

    private fun normalizeToPcm16(raw: DoubleArray): ShortArray {
        var maxAbs = 0.0
        for (v in raw) {
            val a = abs(v)
            if (a > maxAbs) maxAbs = a
        }
        // A peak of 1.6 gives a scale of 17187.5. Below 1e-6 the buffer is left unscaled rather
        // than divided by almost nothing.
        val scale = if (maxAbs > 1e-6) TARGET_PEAK / maxAbs else 1.0
        return raw.map { v ->
            (v * scale).roundToInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
        }.toShortArray()
    }

    /**
     * Writes the least significant byte first. ByteArrayOutputStream.write keeps only the low 8
     * bits of its argument.
     */
    private fun writeIntLE(out: ByteArrayOutputStream, value: Int) {
        out.write(value and 0xFF)
        out.write(value ushr 8 and 0xFF)
        out.write(value ushr 16 and 0xFF)
        out.write(value ushr 24 and 0xFF)
    }

    private fun writeShortLE(out: ByteArrayOutputStream, value: Int) {
        out.write(value and 0xFF)
        out.write(value ushr 8 and 0xFF)
    }

    /**
     * TAU is 2π, one full cycle in radians.
     */
    private const val TAU = 6.28318530717958647692
}
