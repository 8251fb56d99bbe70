package com.example.data

/**
 * User preferences and achievement data
 */
data class CricketPreferences(
    val soundEnabled: Boolean = true,
    val darkThemeOverride: Boolean? = null,
    val highScore: Int = 0,
    val totalSixes: Int = 0,
    val totalWins: Int = 0
)
