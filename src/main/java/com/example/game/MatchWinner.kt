/*
 * Models a finished match as a win by runs or by wickets for one side, or a tie at one score.
 */
package com.example.game

sealed interface MatchWinner {
    data class WonByRuns(val winner: TeamSide, val marginRuns: Int) : MatchWinner
    data class WonByWickets(val winner: TeamSide, val wicketsLeft: Int) : MatchWinner
    data class Tied(val score: Int) : MatchWinner
}
