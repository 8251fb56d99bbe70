/*
 * Defines four delivery styles, each with a travel time in milliseconds, a signed sideways swing
 * and the fraction of its path at which the ball bounces.
 */
package com.example.game

enum class DeliveryType(
    val travelDurationMs: Long,
    val lateralSwing: Float,
    val bounceProgress: Float
) {
    FAST(travelDurationMs = 1060L, lateralSwing = 0f, bounceProgress = 0.66f),
    BOUNCER(travelDurationMs = 1160L, lateralSwing = -0.06f, bounceProgress = 0.54f),
    OFF_SPIN(travelDurationMs = 1340L, lateralSwing = 0.14f, bounceProgress = 0.64f),
    SLOWER(travelDurationMs = 1460L, lateralSwing = -0.09f, bounceProgress = 0.60f)
}
