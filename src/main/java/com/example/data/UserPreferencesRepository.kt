/*
 * Keeps sound, theme and lifetime match stats in a Preferences DataStore, exposing them as a Flow
 * of CricketPreferences that re-emits after each edit; missing keys read as defaults.
 */
package com.example.data

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Persisted user settings & lifetime stats, backed by Preferences DataStore.
 */
class UserPreferencesRepository(private val context: Context) {

    private object Keys {
        val SOUND_ENABLED = booleanPreferencesKey("sound_enabled")
        val THEME_MODE = intPreferencesKey("theme_mode") // 0 = system, 1 = light, 2 = dark
        val HIGH_SCORE = intPreferencesKey("high_score")
        val TOTAL_SIXES = intPreferencesKey("total_sixes")
        val TOTAL_WINS = intPreferencesKey("chases_won")
    }

    /**
     * Defaults: sound on, counters zero.
     */
    val preferencesFlow: Flow<CricketPreferences> = context.cricketDataStore.data.map { prefs ->
        CricketPreferences(
            soundEnabled = prefs[Keys.SOUND_ENABLED] ?: true,
            darkThemeOverride = when (prefs[Keys.THEME_MODE] ?: 0) {
                // Mode 1 gives a false override, 2 a true one; 0, absent or other values give
                // null.
                1 -> false
                2 -> true
                else -> null
            },
            highScore = prefs[Keys.HIGH_SCORE] ?: 0,
            totalSixes = prefs[Keys.TOTAL_SIXES] ?: 0,
            totalWins = prefs[Keys.TOTAL_WINS] ?: 0
        )
    }

    suspend fun setSoundEnabled(enabled: Boolean) {
        context.cricketDataStore.edit { prefs ->
            prefs[Keys.SOUND_ENABLED] = enabled
        }
    }

    /**
     * Stores only 1 or 2, never the system mode 0.
     */
    suspend fun setDarkThemeOverride(dark: Boolean) {
        context.cricketDataStore.edit { prefs ->
            prefs[Keys.THEME_MODE] = if (dark) 2 else 1
        }
    }

    suspend fun recordMatchStats(runs: Int, sixesInMatch: Int, wonMatch: Boolean) {
        // One edit block makes these reads and increments atomic against the latest stored values.
        context.cricketDataStore.edit { prefs ->
            val currentHigh = prefs[Keys.HIGH_SCORE] ?: 0
            // Strictly greater: stored 40 survives a 35-run match; 52 replaces it.
            if (runs > currentHigh) {
                prefs[Keys.HIGH_SCORE] = runs
            }
            // Zero or negative counts write nothing; else e.g. 12 + 3 stores 15.
            if (sixesInMatch > 0) {
                prefs[Keys.TOTAL_SIXES] = (prefs[Keys.TOTAL_SIXES] ?: 0) + sixesInMatch
            }
            if (wonMatch) {
                prefs[Keys.TOTAL_WINS] = (prefs[Keys.TOTAL_WINS] ?: 0) + 1
            }
        }
    }
}
