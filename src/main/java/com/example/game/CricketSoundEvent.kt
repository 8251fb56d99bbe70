/*
 * Names the game's sound cues; CricketSoundSynthesizer builds one sound for each.
 */
package com.example.game

enum class CricketSoundEvent {
    BALL_BOWL,
    BAT_CRACK,
    DOT_BALL,
    BOUNDARY_FOUR,
    MASSIVE_SIX,
    WICKET_TIMBER,
    VICTORY_FANFARE,
    SOUND_ON_CHIME
}
