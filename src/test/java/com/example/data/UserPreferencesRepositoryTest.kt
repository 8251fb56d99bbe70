/*
 * Checks that UserPreferencesRepository folds match results into stored records and maps the
 * stored theme mode to an override, reading back through preferencesFlow.
 */
package com.example.data

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserPreferencesRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val repository = UserPreferencesRepository(context)

    /**
     * Every test starts from an empty store.
     */
    @Before
    fun clear() = runBlocking { context.cricketDataStore.edit { it.clear() }; Unit }

    private fun stored() = runBlocking { repository.preferencesFlow.first() }

    @Test
    fun `match stats keep the best score and add sixes and wins`() = runBlocking {
        // The best score keeps the maximum, while sixes and wins add up. For example, 40 then 35
        // keeps 40, and 52 replaces it; sixes are 3 + 0 + 2 = 5 and wins are 1 + 0 + 1 = 2.
        repository.recordMatchStats(runs = 40, sixesInMatch = 3, wonMatch = true)
        assertEquals(CricketPreferences(highScore = 40, totalSixes = 3, totalWins = 1), stored())

        repository.recordMatchStats(runs = 35, sixesInMatch = 0, wonMatch = false) // lower, no sixes, lost
        assertEquals(CricketPreferences(highScore = 40, totalSixes = 3, totalWins = 1), stored())

        repository.recordMatchStats(runs = 52, sixesInMatch = 2, wonMatch = true)
        assertEquals(CricketPreferences(highScore = 52, totalSixes = 5, totalWins = 2), stored())
    }

    @Test
    fun `the theme mode maps to no override, light or dark`() = runBlocking {
        assertEquals(null, stored().darkThemeOverride)
        repository.setDarkThemeOverride(false)
        assertEquals(false, stored().darkThemeOverride)
        repository.setDarkThemeOverride(true)
        assertEquals(true, stored().darkThemeOverride)
        // A raw theme_mode of 0 reads back as no override.
        context.cricketDataStore.edit { it[intPreferencesKey("theme_mode")] = 0 }
        assertEquals(null, stored().darkThemeOverride)
    }
}
