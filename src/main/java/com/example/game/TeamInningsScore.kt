/*
 * Holds one team's innings tally, and its overs and run-rate text are recomputed from that tally
 * on every read.
 */
package com.example.game

data class TeamInningsScore(
    val runs: Int = 0,
    val wickets: Int = 0,
    val ballsBowled: Int = 0,
    val fours: Int = 0,
    val sixes: Int = 0,
) {
    val oversText: String get() = CricketEngine.formatOvers(ballsBowled)
    val runRateText: String get() = CricketEngine.calculateRunRate(runs, ballsBowled)
}
