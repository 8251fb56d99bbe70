/*
 * Turns the first pointer press, even one already consumed, into one call of the tap callback.
 */
package com.example.ui.components

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * Waits for the first down, even one that is already consumed, consumes it and calls the
 * latest tap callback.
 */
internal suspend fun AwaitPointerEventScope.awaitCricketStadiumTap(latestOnTap: State<() -> Unit>) {
    val down = awaitFirstDown(requireUnconsumed = false)
    down.consume()
    // Reading the State here runs whichever callback is current when the tap arrives.
    latestOnTap.value()
}
