/*
 * Declares fixed color constants in 0xAARRGGBB form, grouped into brand accents, theme surfaces,
 * outfield, pitch, chalk, equipment and jersey colors. Most groups come as Light/Dark or Day/Night
 * pairs with one value per theme, while chalk, equipment, sweet-spot and jersey colors have a
 * single value.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

// Core brand colors
val TurfPrimaryLight = Color(0xFF0E6B3D)
/**
 * Every value here starts with an FF alpha byte, so all colors in this file are fully opaque.
 */
val TurfPrimaryDark = Color(0xFF34D38B)
val BroadcastGoldLight = Color(0xFFD98A00)
val BroadcastGoldDark = Color(0xFFFFCA3A)
val LeatherCrimsonLight = Color(0xFFC81E2B)
val LeatherCrimsonDark = Color(0xFFFF5A67)
val StadiumSkyBlueLight = Color(0xFF0284C7)
val StadiumSkyBlueDark = Color(0xFF38BDF8)

// Light theme surfaces
val BgDay = Color(0xFFF3F7F4)
val SurfaceDay = Color(0xFFFFFFFF)
val SurfaceMutedDay = Color(0xFFE4EFE7)
val OnSurfaceDay = Color(0xFF102018)
val OnSurfaceMutedDay = Color(0xFF4B6356)

// Dark theme surfaces — night stadium
val BgNight = Color(0xFF0B1419)
val SurfaceNight = Color(0xFF13222A)
val SurfaceMutedNight = Color(0xFF1C313B)
val OnSurfaceNight = Color(0xFFF0F8F4)
val OnSurfaceMutedNight = Color(0xFF9AB4A8)

// Outfield colors
val OutfieldLightA = Color(0xFF1E874B)
/**
 * Outfield colors come as two shades, A and B, for each of the light and dark themes.
 */
val OutfieldLightB = Color(0xFF187641)
val OutfieldDarkA = Color(0xFF115431)   // Night outfield
val OutfieldDarkB = Color(0xFF0C4427)

// Pitch colors
val PitchClayDay = Color(0xFFE2C48D)
val PitchClayDayEdge = Color(0xFFCFA96C)
val PitchClayNight = Color(0xFFC8A670)
val PitchClayNightEdge = Color(0xFFAD8B55)

// Crease/boundary chalk
val boundaryRope = Color(0xFFF9FAFB)
/**
 * Chalk colors have no night variant, so one value serves both themes.
 */
val creaseChalk = Color(0xFFFDFDFD)

// Equipment colors
val stumpWood = Color(0xFFF3C669)
val stumpWoodShade = Color(0xFFB57C25)
val batWillow = Color(0xFFF0C782)
val batHandle = Color(0xFF143C29)
val cricketBallRed = Color(0xFFD71C2A)
val cricketBallHighlight = Color(0xFFFF7A85)

// Sweet spot colors
val sweetSpotGreen = Color(0xFF22C55E)
val sweetSpotGold = Color(0xFFFACC15)

// Jersey colors
val jerseyPrimary = Color(0xFF1D4ED8)
val jerseyTrim = Color(0xFFFACC15)
val bowlerJersey = Color(0xFFDC2626)   // Red bowler shirt
