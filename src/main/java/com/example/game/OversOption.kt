/*
 * Sets the match length in overs together with its wicket limit.
 */
package com.example.game

enum class OversOption(val totalOvers: Int, val maxWickets: Int) {
    TWO_OVERS(totalOvers = 2, maxWickets = 3),
    FIVE_OVERS(totalOvers = 5, maxWickets = 5);

    /**
     * There are six balls per over, so FIVE_OVERS gives 30.
     */
    val totalBalls: Int get() = totalOvers * 6
}
