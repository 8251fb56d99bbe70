/*
 * Enumerates the stages a match moves through, from ready to over.
 */
package com.example.game

enum class PitchPhase { READY, BOWLING, BALL_IN_FLIGHT, WICKET_FALL, INNINGS_BREAK, MATCH_OVER }
