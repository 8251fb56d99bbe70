/*
 * Checks that buildWavBytes wraps synthesizePcm16's samples, for every sound event, in a standard
 * 44-byte little-endian WAV header.
 */
package com.example.game

import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.ByteBuffer
import java.nio.ByteOrder

class CricketSoundSynthesizerTest {

    @Test
    fun `every event is a well-formed mono 16-bit WAV`() {
        for (event in CricketSoundEvent.entries) {
            val wav = CricketSoundSynthesizer.buildWavBytes(event)
            val samples = CricketSoundSynthesizer.synthesizePcm16(event)
            val header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN)
            fun tag(at: Int) = String(wav, at, 4, Charsets.US_ASCII)

            assertEquals(listOf("RIFF", "WAVE", "fmt ", "data"), listOf(tag(0), tag(8), tag(12), tag(36)))
            // The header is 44 bytes, followed by two bytes per 16-bit sample.
            assertEquals(44 + samples.size * 2, wav.size)
            assertEquals(wav.size - 8, header.getInt(4))
            assertEquals(16, header.getInt(16))
            assertEquals(listOf<Short>(1, 1), listOf(header.getShort(20), header.getShort(22)))
            assertEquals(44_100, header.getInt(24))
            // The byte rate is 44,100 samples × 1 channel × 2 bytes = 88,200.
            assertEquals(88_200, header.getInt(28))
            assertEquals(listOf<Short>(2, 16), listOf(header.getShort(32), header.getShort(34)))
            assertEquals(samples.size * 2, header.getInt(40))
            // The last sample sits in the file's final two bytes, which shows the data runs to the
            // end.
            assertEquals(samples.last(), header.getShort(wav.size - 2))
        }
    }
}
