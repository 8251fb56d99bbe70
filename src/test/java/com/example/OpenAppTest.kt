package com.example

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OpenAppTest {
    @Test
    fun `the app opens on the match screen`() = GameScreen.open().use { screen ->
        println("Screen texts: " + screen.texts())
        for (part in listOf(
            "Cricket Bash", "Best 0", "Sixes 0", "Wins 0", // top bar
            "Sound is on, switch off", "Switch to dark theme", "Restart match",
            "vs Bot", "2 Players", // setup strip
            "Blue", "Red Bot", "0/0", "This over", // scoreboard
            "stadium_pitch_canvas", "PERFECT", // stadium with its timing meter
            "Bowl", // controls
            "brand_footer"
        )) {
            assertTrue("$part is missing from ${screen.texts()}", screen.has(part))
        }
    }
}
