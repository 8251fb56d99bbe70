/*
 * Shows the controls that fit the match phase: the Bowl button before a ball, the three shots
 * while a human bats, the skip button while the bot chases, the innings break with the way into
 * the second innings, and the result with play again once the match is over.
 */
package com.example.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.example.R
import com.example.game.CricketUiState
import com.example.game.MatchWinner
import com.example.game.OpponentType
import com.example.game.PitchPhase
import com.example.game.ShotType
import com.example.game.TeamSide
import com.example.ui.theme.localCricketColors

/**
 * Holds no state of its own: each button only forwards one of the callbacks, so what happens on a
 * tap is decided by the caller. Exactly one branch of the phase check is drawn per recomposition,
 * and everything sits on the shared PanelCard.
 */
@Composable
fun BattingControlsPanel(
    state: CricketUiState,
    onBowl: () -> Unit,
    onPlayShot: (ShotType) -> Unit,
    onStartSecondInnings: () -> Unit,
    onSkipBotChase: () -> Unit,
    onRestart: () -> Unit
) {
    val colors = localCricketColors.current
    PanelCard {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The branches are tried in order, so a finished match or an innings break wins over
            // every other flag, and the bot chase check comes before READY and the shot row. While
            // isBotBattingNow is true, no Bowl or shot button is drawn, whatever the phase.
            when {
                state.phase == PitchPhase.MATCH_OVER -> {
                    // Read into a local so the null check covers the call below. With no winner
                    // set, only the score line, the high-score banner and the play-again button
                    // appear.
                    val winner = state.matchWinner
                    if (winner != null) {
                        Text(
                            text = resultText(state, winner),
                            color = colors.primaryTurf,
                            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.ExtraBold),
                            textAlign = TextAlign.Center
                        )
                    }
                    // Always shows both sides, blue first, each as runs and wickets through
                    // scoreText.
                    Text(
                        text = stringResource(
                            R.string.result_score_line,
                            teamName(state, TeamSide.BLUE),
                            scoreText(state.blueScore),
                            teamName(state, TeamSide.RED),
                            scoreText(state.redScore)
                        ),
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // Shown only when the state flags a new high score. The top bar's best figure
                    // comes from separate parameters.
                    if (state.isNewHighScore) {
                        Text(
                            text = stringResource(R.string.outcome_new_high),
                            color = colors.goldAccent,
                            style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.ExtraBold)
                        )
                    }
                    WideButton(stringResource(R.string.action_play_again), onRestart)
                }
                state.phase == PitchPhase.INNINGS_BREAK -> {
                    Text(
                        text = stringResource(R.string.innings_break_title),
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.ExtraBold)
                    )
                    // The target is one more than blue's runs, because determineMatchWinner gives
                    // red the win only when red.runs is greater than blue.runs. Blue on 47 reads
                    // as a target of 48, and 47 for red is a tie.
                    Text(
                        text = stringResource(R.string.innings_break_subtitle, state.blueScore.runs + 1),
                        color = colors.onSurfaceMuted,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // Only the label depends on the opponent; both labels call
                    // onStartSecondInnings.
                    WideButton(
                        stringResource(
                            if (state.opponentType == OpponentType.VS_BOT) R.string.action_watch_bot_chase
                            else R.string.action_start_second_innings
                        ),
                        onStartSecondInnings
                    )
                }
                state.isBotBattingNow -> {
                    Hint(stringResource(R.string.hint_bot_batting))
                    WideButton(stringResource(R.string.action_skip_bot), onSkipBotChase)
                }
                state.phase == PitchPhase.READY -> {
                    WideButton(stringResource(R.string.action_bowl), onBowl)
                    Hint(stringResource(R.string.hint_tap_bowl))
                }
                // BOWLING, and the result animation after a ball, when the shots are disabled.
                else -> {
                    // Outside BOWLING, such as during the result animation, the three buttons stay
                    // laid out but ignore taps, so the row does not jump between balls.
                    val enabled = state.phase == PitchPhase.BOWLING
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Only DEFEND, DRIVE and LOFT have buttons here; BATSMAN_TOUCH is not
                        // offered from this panel.
                        ShotButton(R.drawable.ic_shield, R.string.cd_defend_icon, R.string.action_defend, R.string.action_defend_sub, enabled) {
                            onPlayShot(ShotType.DEFEND)
                        }
                        ShotButton(R.drawable.ic_bolt, R.string.cd_drive_icon, R.string.action_drive, R.string.action_drive_sub, enabled) {
                            onPlayShot(ShotType.DRIVE)
                        }
                        ShotButton(R.drawable.ic_sparkle, R.string.cd_loft_icon, R.string.action_loft, R.string.action_loft_sub, enabled) {
                            onPlayShot(ShotType.LOFT)
                        }
                    }
                    Hint(stringResource(R.string.hint_watch_meter))
                }
            }
        }
    }
}

/**
 * A composable only because stringResource needs composition. Margins come from CricketEngine:
 * blue 52 against red 40 gives WonByRuns with 12, and red passing blue with 3 wickets down out of
 * 10 gives WonByWickets with 7.
 */
@Composable
private fun resultText(state: CricketUiState, winner: MatchWinner): String = when (winner) {
    is MatchWinner.WonByRuns -> stringResource(R.string.result_team_won_runs, teamName(state, winner.winner), winner.marginRuns)
    is MatchWinner.WonByWickets -> stringResource(R.string.result_team_won_wickets, teamName(state, winner.winner), winner.wicketsLeft)
    is MatchWinner.Tied -> stringResource(R.string.result_match_tied, winner.score)
}

/**
 * Full-width button used for every single-action branch: play again, second innings, skip and
 * bowl.
 */
@Composable
private fun WideButton(label: String, onClick: () -> Unit) {
    Button(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Text(text = label, style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.ExtraBold))
    }
}

/**
 * Small, muted, centred guidance line placed under or beside the buttons.
 */
@Composable
private fun Hint(text: String) {
    Text(
        text = text,
        color = localCricketColors.current.onSurfaceMuted,
        style = MaterialTheme.typography.labelSmall,
        textAlign = TextAlign.Center
    )
}

/**
 * Declared on RowScope so weight(1f) is available. The three shot buttons therefore split the
 * row's width equally. The Int parameters are string resource ids resolved inside.
 */
@Composable
private fun RowScope.ShotButton(
    @DrawableRes icon: Int,
    iconDescription: Int,
    label: Int,
    subLabel: Int,
    enabled: Boolean,
    onClick: () -> Unit
) {
    val colors = localCricketColors.current
    // Uses the clickable Surface overload, so when enabled is false the tap is ignored and the
    // Material disabled handling applies.
    Surface(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.weight(1f),
        shape = RoundedCornerShape(14.dp),
        color = colors.surfaceMuted,
        contentColor = colors.onSurface
    ) {
        Column(
            modifier = Modifier.padding(vertical = 8.dp, horizontal = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon's description comes from its own resource, separate from the visible label.
            Image(painterResource(icon), stringResource(iconDescription), Modifier.size(22.dp))
            Text(text = stringResource(label), style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.ExtraBold))
            // Second line under the shot name, muted and centred so it can wrap within the narrow
            // weighted column.
            Text(
                text = stringResource(subLabel),
                color = colors.onSurfaceMuted,
                style = MaterialTheme.typography.labelSmall,
                textAlign = TextAlign.Center
            )
        }
    }
}
