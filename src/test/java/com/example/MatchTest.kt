/*
 * Plays whole matches through GameScreen the way a player would: it taps labels, waits on the main
 * looper's clock, then checks CricketUiState fields and the texts on screen. Each test opens a
 * fresh screen on an empty store through GameScreen.open, and use closes it. The assertions take
 * the default match as vs Bot, 2 overs (12 balls) and 3 wickets. The tests cover setup choices,
 * bowling, shot timing, the innings break, the bot's chase, a second player's chase, the result,
 * restarts and pausing.
 */
package com.example

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.lifecycle.Lifecycle
import com.example.game.BallOutcomeKind
import com.example.game.OpponentType
import com.example.game.OversOption
import com.example.game.PitchPhase
import com.example.game.TeamSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The match played on the screen, from setup to result. */
@RunWith(RobolectricTestRunner::class)
class MatchTest {

    /**
     * The !! fails when no node matches the label, and the config lookup throws when the matched
     * node carries no Selected property.
     */
    private fun GameScreen.isSelected(label: String) = find(label)!!.config[SemanticsProperties.Selected]

    /** Two players, 2 overs: blue is bowled out for 0 by three unplayed balls. */
    private fun GameScreen.twoPlayersAtInningsBreak() {
        // Three unplayed balls take all three default wickets, so blue ends 0/3 and the match
        // stops at the innings break, where callers take over.
        tap("2 Players")
        repeat(3) { bowlAndMiss() }
        assertEquals(PitchPhase.INNINGS_BREAK, state.phase)
    }

    @Test
    fun `each setup choice starts a fresh match with it`() = GameScreen.open().use { screen ->
        screen.tap("2 Players")
        assertEquals(OpponentType.TWO_PLAYERS, screen.state.opponentType)
        assertTrue(screen.isSelected("2 Players"))
        assertFalse(screen.isSelected("vs Bot"))
        assertTrue(screen.has("Red"))

        // One unplayed ball is one wicket. Choosing 5 overs then starts a fresh match: wickets go
        // back to 0, the opponent stays two players, and the overs read 0.0 / 5.
        screen.bowlAndMiss()
        assertEquals(1, screen.state.blueScore.wickets)
        screen.tap("5 overs · 5 wkts")
        assertEquals(OversOption.FIVE_OVERS, screen.state.oversOption)
        assertEquals(OpponentType.TWO_PLAYERS, screen.state.opponentType)
        assertTrue(screen.isSelected("5 overs · 5 wkts"))
        assertTrue(screen.has("0.0 / 5 ov"))
        assertEquals(0, screen.state.blueScore.wickets)

        screen.bowlAndMiss()
        // Tapping the option that is already selected still restarts the match, so the balls
        // bowled drop back to 0 and the phase returns to READY.
        screen.tap("5 overs · 5 wkts") // the same choice again mid-match
        assertEquals(0, screen.state.blueScore.ballsBowled)
        assertEquals(PitchPhase.READY, screen.state.phase)
    }

    @Test
    fun `bowl sends down one delivery`() = GameScreen.open().use { screen ->
        screen.tap("Bowl")
        assertEquals(PitchPhase.BOWLING, screen.state.phase)
        // After 300 ms the ball has moved and a delivery label is on screen; which of the four it
        // is varies, so any of them passes.
        screen.idle(300)
        val delivery = screen.state.currentDelivery
        val progress = screen.state.ballProgress
        assertTrue(progress > 0f)
        assertTrue(listOf("FAST", "BOUNCER", "OFF-SPIN", "SLOWER").any(screen::has))

        // Bowling again while a ball is on its way keeps the same delivery and never sets the
        // progress back. No ball counts until the first one arrives.
        screen.viewModel.bowlDelivery() // a second bowl while the ball comes
        assertEquals(delivery, screen.state.currentDelivery)
        assertTrue(screen.state.ballProgress >= progress)
        assertEquals(0, screen.state.blueScore.ballsBowled)

        screen.waitUntilSettled()
        // The stadium is found by its test tag, not by text.
        screen.tap("stadium_pitch_canvas") // a tap on the stadium in READY bowls too
        assertEquals(PitchPhase.BOWLING, screen.state.phase)
    }

    @Test
    fun `a timed drive scores four`() = GameScreen.open().use { screen ->
        screen.bowlAndPlay("Drive")
        // bowlAndPlay taps the shot at its default progress of 0.76.
        assertEquals(BallOutcomeKind.FOUR, screen.state.lastOutcome!!.kind)
        screen.idle(100)
        assertTrue(screen.has("FOUR! +4"))
        screen.waitUntilSettled()
        assertTrue(screen.has("4/0"))
        assertTrue(screen.has("4"))
        // The run rate is runs × 6 / balls: 4 × 6 / 1 = 24.00.
        assertTrue(screen.has("24.00"))
        assertTrue(screen.has("FOUR! Raced to the rope."))

        screen.bowlAndPlay("Drive")
        screen.waitUntilSettled()
        // A second four in a row raises the boundary streak to 2, and the ×2 badge shows it.
        assertEquals(2, screen.state.boundaryStreak)
        assertTrue(screen.has("×2"))
    }

    @Test
    fun `an early swing is no shot and an unplayed ball is bowled`() = GameScreen.open().use { screen ->
        screen.bowlAndPlay("Loft", progress = 0.1f)
        assertEquals(PitchPhase.BOWLING, screen.state.phase)
        assertEquals(null, screen.state.lastOutcome)

        // The ball goes on past the bat, and that counts as bowled.
        screen.waitFor { screen.state.phase != PitchPhase.BOWLING }
        assertEquals(BallOutcomeKind.BOWLED, screen.state.lastOutcome!!.kind)
        screen.idle(100)
        assertTrue(screen.has("BOWLED!"))
        screen.waitUntilSettled()
        // Runs/wickets read 0/1, and the over strip shows W.
        assertTrue(screen.has("0/1"))
        assertTrue(screen.has("W"))
    }

    @Test
    fun `the last wicket ends the innings and the chase has a target`() = GameScreen.open().use { screen ->
        screen.tap("2 Players")
        // Blue makes 4 and then loses three wickets, so blue ends 4/3.
        screen.bowlAndPlay("Drive")
        screen.waitUntilSettled()
        repeat(3) { screen.bowlAndMiss() }
        assertEquals(PitchPhase.INNINGS_BREAK, screen.state.phase)
        assertTrue(screen.has("Innings break"))

        screen.tap("Start second innings")
        assertEquals(2, screen.state.currentInnings)
        assertTrue(screen.has("Target"))
        // The target is blue's runs plus one, 4 + 1 = 5, and the chase has the full 2 overs, 12
        // balls.
        assertTrue(screen.has("5"))
        assertTrue(screen.has("Need 5 off 12 balls"))
    }

    @Test
    fun `the bot chases by itself and skip plays it out`() = GameScreen.open().use { screen ->
        screen.bowlAndPlay("Drive")
        screen.waitUntilSettled()
        repeat(3) { screen.bowlAndMiss() }
        // The default opponent is the bot. While it bats, the Bowl button is hidden.
        screen.tap("Watch bot chase")
        assertTrue(screen.state.isBotBattingNow)
        screen.waitFor { screen.state.redScore.ballsBowled > 0 }
        assertTrue(screen.has("The bot is chasing the target."))
        assertFalse(screen.has("Bowl"))

        screen.tap("Skip")
        // Skip finishes the chase at once. It must end in one of three ways: red passes blue's 4,
        // red loses all 3 wickets, or red uses all 12 balls.
        assertEquals(PitchPhase.MATCH_OVER, screen.state.phase)
        val red = screen.state.redScore
        assertTrue("$red", red.runs > 4 || red.wickets == 3 || red.ballsBowled == 12)
        assertTrue(screen.has("Play again"))
    }

    @Test
    fun `the second player bats for red by hand`() = GameScreen.open().use { screen ->
        screen.twoPlayersAtInningsBreak()
        screen.tap("Start second innings")
        assertEquals(TeamSide.RED, screen.state.battingTeam)
        screen.bowlAndMiss()
        // One missed ball costs red a wicket, and the match carries on in READY.
        assertEquals(1, screen.state.redScore.wickets)
        assertEquals(PitchPhase.READY, screen.state.phase)

        screen.bowlAndPlay("Defend")
        screen.waitUntilSettled()
        // Blue made 0, so the target is 1. Defend's 2 runs pass it and end the match at once.
        assertEquals(2, screen.state.redScore.runs)
        assertEquals(PitchPhase.MATCH_OVER, screen.state.phase)
    }

    @Test
    fun `the result shows and play again or restart clear the match`() = GameScreen.open().use { screen ->
        screen.twoPlayersAtInningsBreak()
        screen.tap("Start second innings")
        screen.bowlAndPlay("Loft")
        screen.waitUntilSettled()
        // Red reaches 6 without losing a wicket, so the margin is 3 wickets left out of 3. The
        // store started empty, so 6 is a new best.
        assertTrue(screen.has("Red won by 3 wickets"))
        assertTrue(screen.has("Blue 0/3 · Red 6/0"))
        assertTrue(screen.has("New best score!"))

        // Play again clears the winner and the scores but keeps the opponent.
        screen.tap("Play again")
        assertEquals(PitchPhase.READY, screen.state.phase)
        assertEquals(OpponentType.TWO_PLAYERS, screen.state.opponentType)
        assertEquals(null, screen.state.matchWinner)
        assertEquals(0, screen.state.redScore.runs)

        screen.bowlAndMiss()
        // Restart match, tapped mid-match, clears the balls bowled and also keeps the opponent.
        screen.tap("Restart match")
        assertEquals(0, screen.state.blueScore.ballsBowled)
        assertEquals(OpponentType.TWO_PLAYERS, screen.state.opponentType)
    }

    @Test
    fun `pausing while the ball comes puts it back to ready`() = GameScreen.open().use { screen ->
        screen.tap("Bowl")
        screen.idle(500)
        assertNotEquals(0f, screen.state.ballProgress)
        // Moving back to STARTED pauses the activity, and the ball in flight goes back to READY
        // with progress 0.
        screen.scenario.moveToState(Lifecycle.State.STARTED)
        assertEquals(PitchPhase.READY, screen.state.phase)
        assertEquals(0f, screen.state.ballProgress)
        screen.scenario.moveToState(Lifecycle.State.RESUMED)
        screen.idle(2_000)
        // After resuming, 2 s pass without a ball counted, so the cancelled delivery is not
        // finished later.
        assertEquals(0, screen.state.blueScore.ballsBowled)
        assertTrue(screen.has("Bowl"))
    }
}
