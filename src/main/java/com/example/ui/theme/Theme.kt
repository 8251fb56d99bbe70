/*
 * Builds the light and dark CricketPalette from the colours in Color.kt, provides the chosen one
 * through localCricketColors and wraps the content in a MaterialTheme of the same choice.
 */
package com.example.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Day palette: borderSubtle is the day text colour at 12% alpha, and the footer takes the muted
 * surface and the turf and sky accents rather than colours of its own.
 */
private val LightCricketPalette = CricketPalette(
    isDark = false,
    background = BgDay,
    surface = SurfaceDay,
    surfaceMuted = SurfaceMutedDay,
    onSurface = OnSurfaceDay,
    onSurfaceMuted = OnSurfaceMutedDay,
    primaryTurf = TurfPrimaryLight,
    goldAccent = BroadcastGoldLight,
    crimsonAccent = LeatherCrimsonLight,
    skyAccent = StadiumSkyBlueLight,
    outfieldLight = OutfieldLightA,
    outfieldDark = OutfieldLightB,
    pitchClay = PitchClayDay,
    pitchEdge = PitchClayDayEdge,
    borderSubtle = OnSurfaceDay.copy(alpha = 0.12f),
    footerBg = SurfaceMutedDay,
    footerLinkPrimary = TurfPrimaryLight,
    footerLinkSecondary = StadiumSkyBlueLight,
)

/**
 * Sets every role the day palette sets, with the night colours, so code reading localCricketColors
 * finds the same fields whichever theme is chosen.
 */
private val DarkCricketPalette = CricketPalette(
    isDark = true,
    background = BgNight,
    surface = SurfaceNight,
    surfaceMuted = SurfaceMutedNight,
    onSurface = OnSurfaceNight,
    onSurfaceMuted = OnSurfaceMutedNight,
    primaryTurf = TurfPrimaryDark,
    goldAccent = BroadcastGoldDark,
    crimsonAccent = LeatherCrimsonDark,
    skyAccent = StadiumSkyBlueDark,
    outfieldLight = OutfieldDarkA,
    outfieldDark = OutfieldDarkB,
    pitchClay = PitchClayNight,
    pitchEdge = PitchClayNightEdge,
    borderSubtle = OnSurfaceNight.copy(alpha = 0.12f),
    footerBg = SurfaceMutedNight,
    footerLinkPrimary = TurfPrimaryDark,
    footerLinkSecondary = StadiumSkyBlueDark,
)

/**
 * Content read outside CricketBashTheme gets the day palette as the default; because the local is
 * static, a change of the provided palette recomposes everything under the provider, not only the
 * readers.
 */
val localCricketColors = staticCompositionLocalOf { LightCricketPalette }

/**
 * Dark when darkThemeOverride is true, light when it is false, and the system setting when it is
 * null.
 */
@Composable
fun CricketBashTheme(darkThemeOverride: Boolean?, content: @Composable () -> Unit) {
    // For example, null on a device set to dark gives dark, while false gives the day theme even
    // there.
    val dark = darkThemeOverride ?: isSystemInDarkTheme()
    val palette = if (dark) DarkCricketPalette else LightCricketPalette
    // The Material scheme draws on the same constants as the chosen palette (turf as primary, gold
    // as secondary, sky as tertiary, crimson as error), so Material components and palette-drawn
    // parts agree.
    val colorScheme = if (dark) {
        darkColorScheme(
            primary = TurfPrimaryDark,
            secondary = BroadcastGoldDark,
            tertiary = StadiumSkyBlueDark,
            error = LeatherCrimsonDark,
            background = BgNight,
            onBackground = OnSurfaceNight,
            surface = SurfaceNight,
            onSurface = OnSurfaceNight,
            surfaceVariant = SurfaceMutedNight,
            onSurfaceVariant = OnSurfaceMutedNight,
        )
    } else {
        lightColorScheme(
            primary = TurfPrimaryLight,
            secondary = BroadcastGoldLight,
            tertiary = StadiumSkyBlueLight,
            error = LeatherCrimsonLight,
            background = BgDay,
            onBackground = OnSurfaceDay,
            surface = SurfaceDay,
            onSurface = OnSurfaceDay,
            surfaceVariant = SurfaceMutedDay,
            onSurfaceVariant = OnSurfaceMutedDay,
        )
    }
    // The palette is provided around MaterialTheme, so the content sees both the CricketPalette
    // and the matching colour scheme.
    CompositionLocalProvider(localCricketColors provides palette) {
        MaterialTheme(colorScheme = colorScheme, content = content)
    }
}
