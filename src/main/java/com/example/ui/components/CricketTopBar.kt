/*
 * Draws the top bar: the app name over the saved records (best score, total sixes, wins), and
 * icon buttons for sound, theme and restart whose images and descriptions follow their state.
 */
package com.example.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.R
import com.example.ui.theme.localCricketColors

/**
 * Stateless: the records, both toggle states and all three actions come from the caller, and the
 * bar only draws them.
 */
@Composable
fun CricketTopBar(
    highScore: Int,
    totalSixes: Int,
    totalWins: Int,
    soundEnabled: Boolean,
    isDarkTheme: Boolean,
    onToggleSound: () -> Unit,
    onToggleTheme: () -> Unit,
    onRestart: () -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = localCricketColors.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted column takes the width left over, which pushes the three icon buttons to
        // the right end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.app_name),
                color = colors.primaryTurf,
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold)
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each record reads as its label, a space, then the number. A best of 120 shows
                // the best label followed by " 120".
                RecordLabel(R.drawable.ic_trophy, stringResource(R.string.cd_trophy_icon), stringResource(R.string.label_best), highScore)
                // The fire image has no description, so only the text beside it is announced.
                RecordLabel(R.drawable.ic_fire, null, stringResource(R.string.label_sixes), totalSixes)
                // Passing null for the icon leaves only the text.
                RecordLabel(null, null, stringResource(R.string.label_wins), totalWins)
            }
        }
        // The sound and theme images show the current state; their descriptions say it too.
        TopBarButton(
            if (soundEnabled) R.drawable.ic_volume_up else R.drawable.ic_volume_off,
            stringResource(if (soundEnabled) R.string.cd_sound_on else R.string.cd_sound_off),
            onToggleSound
        )
        // In dark theme the button shows the light-mode image with the switch-to-light
        // description, and the reverse in light theme.
        TopBarButton(
            if (isDarkTheme) R.drawable.ic_light_mode else R.drawable.ic_dark_mode,
            stringResource(if (isDarkTheme) R.string.cd_switch_to_light else R.string.cd_switch_to_dark),
            onToggleTheme
        )
        // Calls onRestart directly, with no confirmation step in this bar.
        TopBarButton(R.drawable.ic_restart, stringResource(R.string.cd_restart_game), onRestart)
    }
}

/**
 * The icon and its description are optional; the text is always drawn, muted and bold.
 */
@Composable
private fun RecordLabel(@DrawableRes icon: Int?, iconDescription: String?, label: String, value: Int) {
    val colors = localCricketColors.current
    Row(
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon != null) {
            Image(painterResource(icon), iconDescription, Modifier.size(14.dp))
        }
        Text(
            text = "$label $value",
            color = colors.onSurfaceMuted,
            style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold)
        )
    }
}

@Composable
private fun TopBarButton(@DrawableRes icon: Int, description: String, onClick: () -> Unit) {
    // The 30 dp image is the IconButton's whole content; the description passed in is its
    // accessibility label.
    IconButton(onClick = onClick) {
        Image(painterResource(icon), description, Modifier.size(30.dp))
    }
}
