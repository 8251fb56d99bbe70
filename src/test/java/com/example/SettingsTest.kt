/*
 * Checks that records, sound and theme show in the top bar, reach the store and come back on the
 * next launch. It also checks that game events play their sounds only while sound is on. The sound
 * checks read the activity's SoundPool through reflection and ask Robolectric's shadow which file
 * paths it played.
 */
package com.example

import android.media.SoundPool
import android.view.HapticFeedbackConstants
import androidx.test.core.app.ActivityScenario
import com.example.game.CricketSoundEvent
import com.example.game.CricketSoundPlayer
import com.example.game.PitchPhase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Records, sound and theme: what the top bar shows and what the store keeps. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * The private fields soundPlayer and soundPool are read by name, so renaming either breaks
     * these checks.
     */
    private fun GameScreen.soundPool(): SoundPool {
        val player = MainActivity::class.java.getDeclaredField("soundPlayer")
            .apply { isAccessible = true }.get(activity)
        return CricketSoundPlayer::class.java.getDeclaredField("soundPool")
            .apply { isAccessible = true }.get(player) as SoundPool
    }

    /**
     * The path is built from the event name in lower case; for example, BALL_BOWL becomes
     * cricket_ball_bowl.wav in the cache directory.
     */
    private fun GameScreen.played(event: CricketSoundEvent) = shadowOf(soundPool())
        .wasPathPlayed(File(activity.cacheDir, "cricket_${event.name.lowercase()}.wav").path)

    @Test
    fun `records and choices are kept for the next start`() {
        GameScreen.open().use { screen ->
            screen.tap("2 Players")
            repeat(3) { screen.bowlAndMiss() }
            screen.tap("Start second innings")
            screen.bowlAndPlay("Loft")
            screen.waitUntilSettled()
            assertEquals(PitchPhase.MATCH_OVER, screen.state.phase)
            // DataStore writes on its own threads, so the test waits for the stored win with a
            // long limit rather than reading it at once.
            screen.waitFor(60_000) { GameScreen.stored().totalWins == 1 }
            assertTrue(screen.texts().containsAll(listOf("Best 6", "Sixes 1", "Wins 1")))

            screen.tap("Sound is on, switch off")
            screen.tap("Switch to dark theme")
            screen.waitFor(60_000) { GameScreen.stored().let { !it.soundEnabled && it.darkThemeOverride == true } }
        }
        // The second launch does not clear the store, so it must show what the first session
        // saved.
        GameScreen(ActivityScenario.launch(MainActivity::class.java)).use { screen ->
            screen.waitFor(60_000) { screen.has("Best 6") }
            assertTrue(screen.texts().containsAll(listOf("Sixes 1", "Wins 1")))
            assertTrue(screen.has("Sound is off, switch on"))
            assertTrue(screen.has("Switch to light theme"))
        }
    }

    @Test
    fun `game events play their sounds unless muted`() = GameScreen.open().use { screen ->
        screen.bowlAndMiss()
        assertTrue(screen.played(CricketSoundEvent.BALL_BOWL))
        assertTrue(screen.played(CricketSoundEvent.WICKET_TIMBER))
        // The wicket also gives a long-press haptic on the Compose root view.
        assertEquals(HapticFeedbackConstants.LONG_PRESS, shadowOf(screen.root).lastHapticFeedbackPerformed())

        // Clearing the played list means the muted round sees only new plays.
        shadowOf(screen.soundPool()).clearPlayed()
        screen.tap("Sound is on, switch off")
        screen.bowlAndMiss()
        assertFalse(CricketSoundEvent.entries.any { screen.played(it) })

        screen.tap("Sound is off, switch on")
        // Switching sound back on plays the chime itself.
        assertTrue(screen.played(CricketSoundEvent.SOUND_ON_CHIME))
    }

    @Test
    fun `the theme button switches between light and dark`() = GameScreen.open().use { screen ->
        assertTrue(screen.has("Switch to dark theme")) // no choice saved: the system's light theme
        for ((button, dark) in listOf("Switch to dark theme" to true, "Switch to light theme" to false)) {
            screen.tap(button)
            assertEquals(dark, screen.state.darkThemeOverride)
            screen.waitFor(60_000) { GameScreen.stored().darkThemeOverride == dark }
            assertFalse(screen.has(button))
        }
        assertTrue(screen.has("Switch to dark theme"))
    }

    @Test
    @Config(qualifiers = "+night")
    fun `with no choice saved a dark system shows the dark theme`() = GameScreen.open().use { screen ->
        assertTrue(screen.has("Switch to light theme"))
    }
}
