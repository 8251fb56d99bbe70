/*
 * Names what one delivery came to: runs off the bat, a dot, or one of the two ways out.
 */
package com.example.game

enum class BallOutcomeKind { DOT, ONE, TWO, THREE, FOUR, SIX, BOWLED, CAUGHT }
