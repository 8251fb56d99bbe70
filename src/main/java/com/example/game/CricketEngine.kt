/*
 * Holds the match rules as pure functions: the random delivery, the judgement of a shot by its
 * timing against the sweet spot that the timing meter draws, the bot's choice of shot, the result
 * of a match and the overs and run-rate text.
 */
package com.example.game

import java.util.Locale
import kotlin.math.abs
import kotlin.random.Random

object CricketEngine {

    /** Centre of the sweet spot as a fraction of the delivery, where the meter's zones centre. */
    const val SWEET_SPOT = 0.78f
    /** Half-width of the gold (perfect) zone. */
    const val PERFECT_HALF_WIDTH = 0.085f
    /** Half-width of the green (good) zone. */
    const val GOOD_HALF_WIDTH = 0.165f

    fun pickDelivery(): DeliveryType = DeliveryType.entries.random()

    /**
     * Judges a shot by the delivery progress at which it was played: within the gold zone it is
     * perfect, within the green zone good, and outside it early or late. Defend never gets out,
     * drive stays on the ground, loft goes for four or six but is caught when mistimed, and a tap
     * on the batsman swings for six and is bowled when late.
     */
    fun evaluateShot(shot: ShotType, timingProgress: Float): BallOutcome {
        val offset = timingProgress - SWEET_SPOT
        val zone = when {
            abs(offset) <= PERFECT_HALF_WIDTH -> 0
            abs(offset) <= GOOD_HALF_WIDTH -> 1
            offset < 0f -> 2
            else -> 3
        }
        // Each row lists the kind for the perfect, good, early and late zones.
        val kinds = when (shot) {
            ShotType.DEFEND -> listOf(BallOutcomeKind.TWO, BallOutcomeKind.ONE, BallOutcomeKind.DOT, BallOutcomeKind.DOT)
            ShotType.DRIVE -> listOf(BallOutcomeKind.FOUR, BallOutcomeKind.THREE, BallOutcomeKind.ONE, BallOutcomeKind.BOWLED)
            ShotType.LOFT -> listOf(BallOutcomeKind.SIX, BallOutcomeKind.FOUR, BallOutcomeKind.CAUGHT, BallOutcomeKind.CAUGHT)
            ShotType.BATSMAN_TOUCH -> listOf(BallOutcomeKind.SIX, BallOutcomeKind.TWO, BallOutcomeKind.DOT, BallOutcomeKind.BOWLED)
        }
        return outcomeOf(kinds[zone], Random.nextFloat() * 2f - 1f)
    }

    /** The ball passed the bat with no shot played. */
    fun missedBowledOutcome(): BallOutcome = outcomeOf(BallOutcomeKind.BOWLED, 0f)

    /**
     * Picks the bot's shot, bolder as the runs needed per ball rise, and the progress at which it
     * plays it: somewhere around the sweet spot, always within 0.38..1.
     */
    fun chooseBotShotAndTiming(requiredRuns: Int, requiredBalls: Int): Pair<ShotType, Float> {
        val requiredRate = requiredRuns.toFloat() / requiredBalls
        val shot = when {
            requiredRate > 2f -> ShotType.LOFT
            requiredRate > 0.8f -> ShotType.DRIVE
            else -> ShotType.DEFEND
        }
        val timing = SWEET_SPOT + (Random.nextFloat() * 2f - 1f) * 0.2f
        return shot to timing.coerceIn(0.38f, 1f)
    }

    /**
     * Red passing blue wins by its wickets in hand, blue ahead wins by the run difference, and
     * equal runs are a tie.
     */
    fun determineMatchWinner(
        blue: TeamInningsScore,
        red: TeamInningsScore,
        maxWickets: Int
    ): MatchWinner = when {
        red.runs > blue.runs -> MatchWinner.WonByWickets(TeamSide.RED, maxWickets - red.wickets)
        blue.runs > red.runs -> MatchWinner.WonByRuns(TeamSide.BLUE, blue.runs - red.runs)
        else -> MatchWinner.Tied(blue.runs)
    }

    /** Six balls an over, so 13 balls read "2.1". */
    fun formatOvers(ballsBowled: Int): String = "${ballsBowled / 6}.${ballsBowled % 6}"

    /** Runs per over with two decimals; with no balls bowled it reads "0.00". */
    fun calculateRunRate(runs: Int, ballsBowled: Int): String {
        val rate = if (ballsBowled == 0) 0f else runs * 6f / ballsBowled
        return String.format(Locale.US, "%.2f", rate)
    }

    private fun outcomeOf(kind: BallOutcomeKind, direction: Float): BallOutcome {
        val runs = when (kind) {
            BallOutcomeKind.ONE -> 1
            BallOutcomeKind.TWO -> 2
            BallOutcomeKind.THREE -> 3
            BallOutcomeKind.FOUR -> 4
            BallOutcomeKind.SIX -> 6
            BallOutcomeKind.DOT, BallOutcomeKind.BOWLED, BallOutcomeKind.CAUGHT -> 0
        }
        val isWicket = kind == BallOutcomeKind.BOWLED || kind == BallOutcomeKind.CAUGHT
        return BallOutcome(
            kind = kind,
            runs = runs,
            isWicket = isWicket,
            badge = when {
                isWicket -> "W"
                kind == BallOutcomeKind.DOT -> "•"
                else -> runs.toString()
            },
            shotDirectionX = direction,
            shotDistance = when (kind) {
                BallOutcomeKind.DOT -> 0.15f
                BallOutcomeKind.BOWLED -> 0f
                BallOutcomeKind.CAUGHT -> 0.75f
                else -> (runs / 4f).coerceAtMost(1f)
            },
            loftArc = when (kind) {
                BallOutcomeKind.SIX -> 1f
                BallOutcomeKind.CAUGHT -> 0.7f
                else -> 0f
            }
        )
    }
}
