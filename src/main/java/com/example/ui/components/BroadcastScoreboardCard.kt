/*
 * Shows the match as a broadcast scoreboard: both teams' scores and overs with who is batting,
 * the batting side's overs and run rate, the target and what is still needed in the chase, this
 * over's ball badges with the boundary streak, and one line of commentary.
 */
package com.example.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.R
import com.example.game.BallOutcomeKind
import com.example.game.CricketUiState
import com.example.game.OpponentType
import com.example.game.PitchPhase
import com.example.game.TeamInningsScore
import com.example.game.TeamSide
import com.example.ui.theme.localCricketColors

/**
 * Reads the state and draws it, with no callbacks. The team rows use each side's own
 * TeamInningsScore, while the overs and run-rate figures come from state.activeScore.
 */
@Composable
fun BroadcastScoreboardCard(state: CricketUiState) {
    val colors = localCricketColors.current
    PanelCard {
        Column(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Blue on the left and red on the right, each taking half the row through its weight.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                TeamScore(state, TeamSide.BLUE, state.blueScore, colors.skyAccent)
                TeamScore(state, TeamSide.RED, state.redScore, colors.crimsonAccent)
            }
            // These figures are the activeScore's already formatted oversText and runRateText, in
            // the form formatOvers and calculateRunRate produce, such as "2.1" and "6.00".
            Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                Figure(stringResource(R.string.label_overs), state.activeScore.oversText)
                Figure(stringResource(R.string.label_run_rate), state.activeScore.runRateText)
                // Copied to locals so one null check covers both values. The target and need line
                // appear only when both are set, and the need line also shows ballsRemaining.
                val target = state.targetRuns
                val needed = state.runsNeeded
                if (target != null && needed != null) {
                    Figure(stringResource(R.string.label_target), target.toString())
                    Text(
                        text = stringResource(R.string.format_need_runs, needed, state.ballsRemaining),
                        color = colors.goldAccent,
                        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold)
                    )
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.label_this_over),
                    color = colors.onSurfaceMuted,
                    style = MaterialTheme.typography.labelSmall
                )
                // One round badge per entry, in list order, so the latest ball is drawn rightmost.
                state.currentOverBadges.forEach { badge -> OverBadge(badge) }
                // Two or more boundaries in a row show as a streak.
                if (state.boundaryStreak > 1) {
                    // The fire image has a null description because the multiplier text beside it
                    // carries the meaning. A streak of 3 reads "×3".
                    Image(painterResource(R.drawable.ic_fire), null, Modifier.size(14.dp))
                    Text(
                        text = "×${state.boundaryStreak}",
                        color = colors.goldAccent,
                        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.ExtraBold)
                    )
                }
            }
            // commentaryFor returns a resource id, and it is resolved here inside composition.
            Text(
                text = stringResource(commentaryFor(state)),
                color = colors.onSurfaceMuted,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Draws one team's block: its name in the accent colour, runs and wickets, overs bowled out of the
 * chosen total, and an optional status line.
 */
@Composable
private fun RowScope.TeamScore(
    state: CricketUiState,
    side: TeamSide,
    score: TeamInningsScore,
    accent: Color
) {
    val colors = localCricketColors.current
    // Blue bats first and red second; a side that has batted shows no status.
    val status = when {
        // Once the match is over, neither side shows a status.
        state.phase == PitchPhase.MATCH_OVER -> null
        state.battingTeam == side -> R.string.label_batting_now
        // Red shows yet-to-bat whenever it is not the batting side. Blue, when not batting, falls
        // through to no status.
        side == TeamSide.RED -> R.string.label_yet_to_bat
        else -> null
    }
    Column(modifier = Modifier.weight(1f)) {
        Text(text = teamName(state, side), color = accent, style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.ExtraBold))
        Text(
            text = scoreText(score),
            style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.ExtraBold)
        )
        // Overs text for this side against the match length. One and a half overs of a two-over
        // game reads with "1.3" and 2.
        Text(
            text = stringResource(R.string.format_overs, score.oversText, state.oversOption.totalOvers),
            color = colors.onSurfaceMuted,
            style = MaterialTheme.typography.labelSmall
        )
        if (status != null) {
            Text(text = stringResource(status), color = accent, style = MaterialTheme.typography.labelSmall)
        }
    }
}

/**
 * The card that the scoreboard and the controls panel are drawn on.
 */
@Composable
internal fun PanelCard(content: @Composable () -> Unit) {
    // Full width, 18 dp rounded corners and a 1 dp subtle border, with the content passed straight
    // through as the Surface's content.
    val colors = localCricketColors.current
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = colors.surface,
        contentColor = colors.onSurface,
        border = BorderStroke(1.dp, colors.borderSubtle),
        content = content
    )
}

/** Blue, and red as the bot or the second player. */
@Composable
internal fun teamName(state: CricketUiState, side: TeamSide): String = stringResource(
    when {
        // Blue's name is fixed. Only red's name changes, between the bot and the second player.
        side == TeamSide.BLUE -> R.string.team_blue_name
        state.opponentType == OpponentType.VS_BOT -> R.string.team_red_bot_name
        else -> R.string.team_red_human_name
    }
)

/**
 * Runs and wickets through one format string. The controls panel's result line uses it too, so
 * both places read alike.
 */
@Composable
internal fun scoreText(score: TeamInningsScore): String =
    stringResource(R.string.format_score_wickets, score.runs, score.wickets)

@Composable
private fun Figure(label: String, value: String) {
    // Label muted and value bold, side by side in one small row.
    val colors = localCricketColors.current
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(text = label, color = colors.onSurfaceMuted, style = MaterialTheme.typography.labelMedium)
        Text(text = value, style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold))
    }
}

/**
 * A round ball badge: crimson for a wicket, gold for a boundary, muted otherwise.
 */
@Composable
private fun OverBadge(badge: String) {
    val colors = localCricketColors.current
    // Matches the badge text exactly, as BallOutcome builds it: "W" for a wicket, "4" or "6" for
    // boundaries. "•", "1", "2" and "3" all fall to the muted pair.
    val (background, content) = when (badge) {
        "W" -> colors.crimsonAccent to Color.White
        "4", "6" -> colors.goldAccent to Color.Black
        else -> colors.surfaceMuted to colors.onSurface
    }
    // A fixed 22 dp circle, so one- and two-character badges take the same width.
    Box(
        modifier = Modifier
            .size(22.dp)
            .background(background, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Text(text = badge, color = content, style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold))
    }
}

/**
 * While a ball comes the commentator waits for it; otherwise the last ball is described, or the
 * bowler is at the top of the run-up before the first one.
 */
private fun commentaryFor(state: CricketUiState): Int {
    // Checked before the last outcome so the previous ball's line does not stay up while the next
    // ball is on its way.
    if (state.phase == PitchPhase.BOWLING) return R.string.comm_incoming
    // A null kind, meaning no ball recorded yet, maps to the ready line. Every BallOutcomeKind has
    // its own line.
    return when (state.lastOutcome?.kind) {
        null -> R.string.comm_ready
        BallOutcomeKind.DOT -> R.string.comm_dot
        BallOutcomeKind.ONE -> R.string.comm_one
        BallOutcomeKind.TWO -> R.string.comm_two
        BallOutcomeKind.THREE -> R.string.comm_three
        BallOutcomeKind.FOUR -> R.string.comm_four
        BallOutcomeKind.SIX -> R.string.comm_six
        BallOutcomeKind.BOWLED -> R.string.comm_bowled
        BallOutcomeKind.CAUGHT -> R.string.comm_caught
    }
}
