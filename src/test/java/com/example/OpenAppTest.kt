/*
 * Checks what a first start shows and where the footer links lead. Labels are matched by text, by
 * content description or by test tag.
 */
package com.example

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.TextLayoutResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OpenAppTest {
    @Test
    fun `the app opens on the match screen`() = GameScreen.open().use { screen ->
        println("Screen texts: " + screen.texts())
        // stadium_pitch_canvas and brand_footer are test tags; the other entries are texts or
        // content descriptions.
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

    @Test
    fun `each footer link opens its web address`() = GameScreen.open().use { screen ->
        for ((name, address) in listOf("FriendsBuddy" to "https://friendsbuddy.com", "WBMS" to "https://wbms.com")) {
            val footer = requireNotNull(screen.find("Made by FriendsBuddy with WBMS"))
            val layouts = mutableListOf<TextLayoutResult>()
            // The text layout comes from the node's semantics action. It gives the box of the
            // character one past the start of the name, offset by the node's top-left corner in
            // the window, so the tap lands inside that name.
            footer.config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
            val text = layouts[0].layoutInput.text.text
            val box = layouts[0].getBoundingBox(text.indexOf(name) + 1)
            val topLeft = footer.boundsInWindow.topLeft
            screen.tapAt(topLeft.x + box.center.x, topLeft.y + box.center.y)

            // Each tap must start a view intent whose data is exactly that link's address.
            val started = shadowOf(screen.activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(address, started.dataString)
        }
    }
}
