/*
 * Holds the result of one delivery: its kind, the runs and wicket it adds to the score, the badge
 * shown in the over trail, and where the struck ball flies on the stadium canvas.
 */
package com.example.game

data class BallOutcome(
    val kind: BallOutcomeKind,
    val runs: Int,
    val isWicket: Boolean,
    /** The over trail's label: the runs, "•" for a dot or "W" for a wicket. */
    val badge: String,
    /** Sideways direction of the shot, from -1 (left) to 1 (right). */
    val shotDirectionX: Float,
    /** How far the ball travels, from 0 (at the bat) to 1 (the boundary rope). */
    val shotDistance: Float,
    /** 0 for a ball along the ground, up to 1 for a big lift. */
    val loftArc: Float
)
