package com.example.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Semantic colors for decorative gaming / cricket imagery, for light and dark themes.
 */
data class CricketPalette(
    val isDark: Boolean,
    val background: Color,
    val surface: Color,
    val surfaceMuted: Color,
    val onSurface: Color,
    val onSurfaceMuted: Color,
    val primaryTurf: Color,
    val goldAccent: Color,
    val crimsonAccent: Color,
    val skyAccent: Color,
    val outfieldLight: Color,
    val outfieldDark: Color,
    val pitchClay: Color,
    val pitchEdge: Color,
    val borderSubtle: Color,
    val footerBg: Color,
    val footerLinkPrimary: Color,
    val footerLinkSecondary: Color,
)
