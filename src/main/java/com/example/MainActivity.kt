/*
 * Hosts the cricket game's Compose UI. The activity gets a CricketViewModel, collects its UI
 * state, and forwards every screen callback to a view model method. One effect collects the view
 * model's sound events, plays each through CricketSoundPlayer and pairs it with a haptic pulse.
 * The player is created in onCreate and released in onDestroy, and onPause notifies the view
 * model.
 */
package com.example

import android.media.AudioManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.game.CricketSoundEvent
import com.example.game.CricketSoundPlayer
import com.example.game.CricketViewModel
import com.example.ui.CricketScreen
import com.example.ui.theme.CricketBashTheme

class MainActivity : ComponentActivity() {
    /**
     * viewModels() keeps this instance across configuration changes, while soundPlayer is rebuilt
     * with each new activity.
     */
    private val viewModel: CricketViewModel by viewModels()
    private lateinit var soundPlayer: CricketSoundPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Use standard edge-to-edge enablement
        enableEdgeToEdge()
        
        // Redirect hardware sound keys to Music stream volume
        volumeControlStream = AudioManager.STREAM_MUSIC
        
        // Assigned before setContent because the sound-event collector below calls it as soon as
        // composition starts.
        soundPlayer = CricketSoundPlayer(applicationContext)

        setContent {
            val uiState by viewModel.uiState.collectAsStateWithLifecycle()
            val systemDark = isSystemInDarkTheme()
            // A null override follows the system setting, so an override of false shows the light
            // theme even when the system is dark.
            val isDarkTheme = uiState.darkThemeOverride ?: systemDark
            val haptic = LocalHapticFeedback.current

            // Consume sound events and trigger soundPlayer & audio-synced haptic feedback
            LaunchedEffect(Unit) {
                // Keyed on Unit, the collection starts once, survives recompositions and is
                // cancelled only when the composition is disposed.
                viewModel.soundEvents.collect { event ->
                    soundPlayer.play(event)

                    // Haptic feedback matching the sound event
                    when (event) {
                        CricketSoundEvent.BOUNDARY_FOUR, 
                        CricketSoundEvent.MASSIVE_SIX, 
                        CricketSoundEvent.WICKET_TIMBER -> {
                            // Strong vibration for exciting wicket/boundary
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        }
                        CricketSoundEvent.BAT_CRACK, 
                        CricketSoundEvent.DOT_BALL -> {
                            // Subtle impact tick
                            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                        }
                        // Events not listed fall to the empty branch, so they play sound with no
                        // vibration.
                        CricketSoundEvent.VICTORY_FANFARE -> {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        }
                        else -> {}
                    }
                }
            }

            CricketBashTheme(darkThemeOverride = uiState.darkThemeOverride) {
                // The theme toggle passes the theme currently shown, so the view model can flip
                // from the effective value even when no override is set yet.
                CricketScreen(
                    uiState = uiState,
                    isDarkTheme = isDarkTheme,
                    onSelectOpponent = { viewModel.selectOpponent(it) },
                    onSelectOvers = { viewModel.selectOvers(it) },
                    onBowl = { viewModel.bowlDelivery() },
                    onBatsmanTouch = { viewModel.onBatsmanTouched() },
                    onPlayShot = { viewModel.playShot(it) },
                    onStartSecondInnings = { viewModel.startSecondInnings() },
                    onSkipBotChase = { viewModel.skipBotChase() },
                    onRestart = { viewModel.restartMatch() },
                    onToggleSound = { viewModel.toggleSound() },
                    onToggleTheme = { 
                        viewModel.toggleDarkTheme(isDarkTheme)
                    }
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.onAppPaused()
    }

    override fun onDestroy() {
        // The lateinit player may never have been assigned, and reading it unassigned would throw.
        if (::soundPlayer.isInitialized) {
            soundPlayer.release()
        }
        super.onDestroy()
    }
}
