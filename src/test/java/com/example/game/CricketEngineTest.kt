/*
 * Checks the pure match rules in CricketEngine: the outcome of each shot by timing, a missed ball,
 * the bot's shot choice, the match winner, and scoreboard formatting.
 */
package com.example.game

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CricketEngineTest {

    @Test
    fun `each shot is judged by its timing zone`() {
        // perfect (gold, 0.78 +- 0.085), good (green, +- 0.165), early, late
        val timings = listOf(0.78f, 0.70f, 0.90f, 0.63f, 0.94f, 0.45f, 0.97f)
        // Each timing is judged by its distance from 0.78. That gives perfect for 0.78 and 0.70
        // (0.08 off), good for 0.90, 0.63 and 0.94 (up to 0.16 off), early for 0.45 and late for
        // 0.97. Drive and Touch are bowled when late.
        val expected = mapOf(
            ShotType.DEFEND to "TWO TWO ONE ONE ONE DOT DOT",
            ShotType.DRIVE to "FOUR FOUR THREE THREE THREE ONE BOWLED",
            ShotType.LOFT to "SIX SIX FOUR FOUR FOUR CAUGHT CAUGHT",
            ShotType.BATSMAN_TOUCH to "SIX SIX TWO TWO TWO DOT BOWLED",
        )
        for ((shot, kinds) in expected) {
            assertEquals(shot.name, kinds, timings.joinToString(" ") { CricketEngine.evaluateShot(shot, it).kind.name })
        }
        val six = CricketEngine.evaluateShot(ShotType.LOFT, 0.78f)
        // A perfect Loft is 6 runs with no wicket. It flies with an arc to full distance in a
        // direction within -1..1.
        assertEquals(listOf(6, 0), listOf(six.runs, if (six.isWicket) 1 else 0))
        assertEquals("6", six.badge)
        assertTrue(six.loftArc > 0f && six.shotDistance == 1f && six.shotDirectionX in -1f..1f)
        val caught = CricketEngine.evaluateShot(ShotType.LOFT, 0.5f)
        assertTrue(caught.isWicket)
        assertEquals("W", caught.badge)
        assertEquals("•", CricketEngine.evaluateShot(ShotType.DEFEND, 0.5f).badge)
        // A perfectly timed Drive still stays on the ground, with no arc.
        assertEquals(0f, CricketEngine.evaluateShot(ShotType.DRIVE, 0.78f).loftArc)
    }

    @Test
    fun `an unplayed ball is bowled`() {
        val miss = CricketEngine.missedBowledOutcome()
        assertEquals(BallOutcomeKind.BOWLED, miss.kind)
        assertEquals(0, miss.runs)
        assertTrue(miss.isWicket)
        assertEquals("W", miss.badge)
    }

    @Test
    fun `the bot plays bolder as the rate rises and always within reach of the ball`() {
        // The first argument over the second rises from 0.25 to 1.2 to 5, and the shot goes from
        // Defend to Drive to Loft.
        assertEquals(ShotType.DEFEND, CricketEngine.chooseBotShotAndTiming(3, 12).first)
        assertEquals(ShotType.DRIVE, CricketEngine.chooseBotShotAndTiming(12, 10).first)
        assertEquals(ShotType.LOFT, CricketEngine.chooseBotShotAndTiming(15, 3).first)
        // The timing is random, so 500 draws check that it always stays within 0.38..1.
        repeat(500) {
            val timing = CricketEngine.chooseBotShotAndTiming(20, 1).second
            assertTrue("$timing", timing in 0.38f..1f)
        }
    }

    @Test
    fun `a match is won by wickets, by runs or tied`() {
        val blue = TeamInningsScore(runs = 30, wickets = 2)
        // Red chasing 31 with 3 of 5 wickets down wins by 5 − 3 = 2 wickets. Red all out for 18
        // loses by 30 − 18 = 12 runs.
        assertEquals(
            MatchWinner.WonByWickets(TeamSide.RED, 2),
            CricketEngine.determineMatchWinner(blue, TeamInningsScore(runs = 31, wickets = 3), maxWickets = 5)
        )
        assertEquals(
            MatchWinner.WonByRuns(TeamSide.BLUE, 12),
            CricketEngine.determineMatchWinner(blue, TeamInningsScore(runs = 18, wickets = 5), maxWickets = 5)
        )
        assertEquals(MatchWinner.Tied(30), CricketEngine.determineMatchWinner(blue, TeamInningsScore(runs = 30), 5))
    }

    @Test
    fun `overs and run rate read as a scoreboard shows them`() {
        assertEquals("0.0", CricketEngine.formatOvers(0))
        // Thirteen balls make 2 full overs and 1 ball, so the scoreboard shows 2.1.
        assertEquals("2.1", CricketEngine.formatOvers(13))
        assertEquals("2.0", CricketEngine.formatOvers(12))
        assertEquals("0.00", CricketEngine.calculateRunRate(0, 0))
        // The run rate is runs × 6 / balls, 10 × 6 / 8 = 7.50; zero balls gives 0.00 rather than a
        // division error.
        assertEquals("7.50", CricketEngine.calculateRunRate(10, 8))
        assertEquals("36.00", TeamInningsScore(runs = 6, ballsBowled = 1).runRateText)
    }
}
