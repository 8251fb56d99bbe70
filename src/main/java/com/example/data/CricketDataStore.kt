/*
 * The app's one Preferences DataStore, holding the sound and theme choices and the match records.
 */
package com.example.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.cricketDataStore: DataStore<Preferences> by preferencesDataStore(name = "cricket_preferences")
