/*
 * Lays out the cricket game screen as a stateless composable that shows only what is in one
 * CricketUiState and passes every user action to lambdas supplied by the caller. A top bar sits
 * above a weighted area, and the width of that area chooses between two layouts. Wide areas get a
 * row with setup, scoreboard and controls on the left and the stadium on the right. Narrow areas
 * stack the same pieces in one column. Both branches receive the same state and callbacks, so a
 * new component or callback has to be wired into both.
 */
package com.example.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.game.CricketUiState
import com.example.game.OpponentType
import com.example.game.OversOption
import com.example.game.ShotType
import com.example.ui.components.BattingControlsPanel
import com.example.ui.components.BrandFooter
import com.example.ui.components.BroadcastScoreboardCard
import com.example.ui.components.CricketStadiumCard
import com.example.ui.components.CricketTopBar
import com.example.ui.components.MatchSetupStrip
import com.example.ui.theme.localCricketColors

/**
 * Nothing here is remembered, so what the screen shows changes only when uiState or isDarkTheme
 * changes. onBatsmanTouch goes to the stadium card as its touch-square callback. onRestart is
 * given to both the top bar and the controls panel, so both trigger the same action. The caller's
 * modifier applies only to the Scaffold, with fillMaxSize added after it.
 */
@Composable
fun CricketScreen(
    uiState: CricketUiState,
    isDarkTheme: Boolean,
    onSelectOpponent: (OpponentType) -> Unit,
    onSelectOvers: (OversOption) -> Unit,
    onBowl: () -> Unit,
    onBatsmanTouch: () -> Unit,
    onPlayShot: (ShotType) -> Unit,
    onStartSecondInnings: () -> Unit,
    onSkipBotChase: () -> Unit,
    onRestart: () -> Unit,
    onToggleSound: () -> Unit,
    onToggleTheme: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The colours are read from a composition local, so this screen must be composed under a
    // provider for localCricketColors.
    val cricketColors = localCricketColors.current

    // With safeDrawing as contentWindowInsets, paddingValues covers the system bars and cutouts.
    // The Column draws its background before applying that padding, so the inset area behind the
    // bars is filled with the same colour.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        containerColor = cricketColors.background,
        contentWindowInsets = WindowInsets.safeDrawing,
        bottomBar = { BrandFooter() }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(cricketColors.background)
                .padding(paddingValues),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 920dp cap keeps the bar from stretching on very wide screens, and the parent
            // Column centres it.
            CricketTopBar(
                highScore = uiState.highScore,
                totalSixes = uiState.totalSixes,
                totalWins = uiState.totalWins,
                soundEnabled = uiState.soundEnabled,
                isDarkTheme = isDarkTheme,
                onToggleSound = onToggleSound,
                onToggleTheme = onToggleTheme,
                onRestart = onRestart,
                modifier = Modifier.widthIn(max = 920.dp)
            )
            // weight(1f) gives this box all the height left under the top bar. BoxWithConstraints
            // exposes the box's width after its 14dp side padding as maxWidth, which the layout
            // choice below reads.
            BoxWithConstraints(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                // The 660dp threshold applies to the padded box, not to the window. For example, a
                // 680dp-wide area leaves 652dp after 2 × 14dp of padding, which selects the narrow
                // layout.
                val isTwoCol = maxWidth >= 660.dp
                // In the narrow branch the stadium has weight(1f). It takes whatever height the
                // setup strip, scoreboard and controls leave, with 8dp between each item.
                if (isTwoCol) {
                    // The row's width is split 0.46 to 0.54 after the 16dp gap. For example, 900dp
                    // leaves 884dp, which gives about 406.6dp to the left column and 477.4dp to
                    // the stadium.
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .widthIn(max = 980.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // LEFT PANEL: Match Setup + Scoreboard + Controls
                        Column(
                            modifier = Modifier
                                .weight(0.46f)
                                .fillMaxHeight(),
                            verticalArrangement = Arrangement.SpaceBetween
                        ) {
                            // The inner column keeps setup and scoreboard together at the top.
                            // SpaceBetween on the outer column pushes the controls panel to the
                            // bottom of the full height.
                            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                                // The strip is handed the current opponent and overs from uiState,
                                // and its choices go back through the two callbacks.
                                MatchSetupStrip(
                                    opponent = uiState.opponentType,
                                    overs = uiState.oversOption,
                                    onSelectOpponent = onSelectOpponent,
                                    onSelectOvers = onSelectOvers
                                )
                                BroadcastScoreboardCard(state = uiState)
                            }
                            // This is the same panel and wiring as in the narrow layout, placed
                            // here at the bottom of the left column.
                            BattingControlsPanel(
                                state = uiState,
                                onBowl = onBowl,
                                onPlayShot = onPlayShot,
                                onStartSecondInnings = onStartSecondInnings,
                                onSkipBotChase = onSkipBotChase,
                                onRestart = onRestart
                            )
                        }

                        // RIGHT PANEL: Native Canvas Stadium
                        CricketStadiumCard(
                            uiState = uiState,
                            onCanvasTap = onBatsmanTouch,
                            modifier = Modifier
                                .weight(0.54f)
                                .fillMaxHeight()
                        )
                    }
                } else {
                    // Narrow layout (single column, stacked components)
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .widthIn(max = 560.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Setup settings
                        MatchSetupStrip(
                            opponent = uiState.opponentType,
                            overs = uiState.oversOption,
                            onSelectOpponent = onSelectOpponent,
                            onSelectOvers = onSelectOvers
                        )

                        // Scoreboard
                        BroadcastScoreboardCard(state = uiState)

                        // Stadium
                        CricketStadiumCard(
                            uiState = uiState,
                            onCanvasTap = onBatsmanTouch,
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                        )

                        // Controls
                        BattingControlsPanel(
                            state = uiState,
                            onBowl = onBowl,
                            onPlayShot = onPlayShot,
                            onStartSecondInnings = onStartSecondInnings,
                            onSkipBotChase = onSkipBotChase,
                            onRestart = onRestart
                        )
                    }
                }
            }
        }
    }
}
