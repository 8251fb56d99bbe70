/*
 * Shows the match setup as four choices in one row: the opponent (vs bot, two players) and the
 * length (2 or 5 overs). The current choices are marked; picking any choice hands it on.
 */
package com.example.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.example.R
import com.example.game.OpponentType
import com.example.game.OversOption
import com.example.ui.theme.localCricketColors

/**
 * Stateless: each chip's selected look comes from comparing the current choice passed in. A tap
 * calls the matching callback even when that chip is already selected, so the caller decides
 * whether anything changes.
 */
@Composable
fun MatchSetupStrip(
    opponent: OpponentType,
    overs: OversOption,
    onSelectOpponent: (OpponentType) -> Unit,
    onSelectOvers: (OversOption) -> Unit
) {
    // Four equal chips share the width through their weights. Two are for the opponent and two for
    // the match length.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        SetupChoice(stringResource(R.string.opponent_vs_bot), opponent == OpponentType.VS_BOT) {
            onSelectOpponent(OpponentType.VS_BOT)
        }
        SetupChoice(stringResource(R.string.opponent_two_players), opponent == OpponentType.TWO_PLAYERS) {
            onSelectOpponent(OpponentType.TWO_PLAYERS)
        }
        // Only TWO_OVERS and FIVE_OVERS have chips here.
        SetupChoice(stringResource(R.string.overs_2), overs == OversOption.TWO_OVERS) {
            onSelectOvers(OversOption.TWO_OVERS)
        }
        SetupChoice(stringResource(R.string.overs_5), overs == OversOption.FIVE_OVERS) {
            onSelectOvers(OversOption.FIVE_OVERS)
        }
    }
}

/**
 * A selectable chip: filled with the turf colour when selected, outlined otherwise.
 */
@Composable
private fun RowScope.SetupChoice(
    label: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    val colors = localCricketColors.current
    // Uses the selectable Surface overload, which marks the selected state for accessibility. A
    // selected chip keeps a 1 dp border, made transparent, so it stays the same size as its
    // unselected neighbours.
    Surface(
        selected = selected,
        onClick = onClick,
        modifier = Modifier.weight(1f),
        shape = RoundedCornerShape(12.dp),
        color = if (selected) colors.primaryTurf else colors.surface,
        contentColor = if (selected) colors.background else colors.onSurface,
        border = BorderStroke(1.dp, if (selected) Color.Transparent else colors.borderSubtle)
    ) {
        // Centred, with little side padding, so the label fits a quarter of the row.
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 7.dp),
            style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold),
            textAlign = TextAlign.Center
        )
    }
}
