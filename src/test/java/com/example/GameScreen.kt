/*
 * Drives MainActivity under Robolectric the way a player would, without Compose's test library:
 * reads the screen's merged semantics nodes, taps their centres with touch events and lets the
 * main looper's clock run, which moves the view model's loops and Compose's frames.
 */
package com.example

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.example.data.UserPreferencesRepository
import com.example.data.cricketDataStore
import com.example.game.CricketUiState
import com.example.game.CricketViewModel
import com.example.game.PitchPhase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

class GameScreen(val scenario: ActivityScenario<MainActivity>) : AutoCloseable {
    lateinit var activity: MainActivity
    init {
        scenario.onActivity { activity = it }
        // Frames come as the clock moves, instead of each frame moving the clock.
        ShadowChoreographer.setPaused(true)
        idle(200)
    }

    val viewModel: CricketViewModel get() = ViewModelProvider(activity)[CricketViewModel::class.java]
    val state: CricketUiState get() = viewModel.uiState.value

    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    val root: View get() = composeRoot(activity.window.decorView)!!.view

    fun nodes(): List<SemanticsNode> =
        composeRoot(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    fun texts(): List<String> = nodes().flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    }

    private fun matches(node: SemanticsNode, label: String) =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(label) ||
            node.config.getOrNull(SemanticsProperties.TestTag) == label

    fun find(label: String): SemanticsNode? = nodes().firstOrNull { matches(it, label) }

    fun has(label: String) = find(label) != null

    fun tap(label: String) {
        val node = requireNotNull(find(label)) { "no '$label' on screen: ${texts()}" }
        val centre = node.boundsInWindow.center
        tapAt(centre.x, centre.y)
    }

    fun tapAt(x: Float, y: Float) {
        val time = android.os.SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, x, y, 0)
            activity.window.decorView.dispatchTouchEvent(event)
            event.recycle()
        }
        idle(32)
    }

    /** Lets [ms] pass; Compose lays out what changed, as a drawn frame would on a device. */
    @OptIn(ExperimentalComposeUiApi::class)
    fun idle(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        composeRoot(activity.window.decorView)?.measureAndLayoutForTest()
    }

    /**
     * Lets the clock run in frames until [done] holds, then one frame more for the screen to
     * follow; DataStore's own threads get real time.
     */
    fun waitFor(limitMs: Long = 8_000, done: () -> Boolean) {
        var waited = 0L
        while (!done()) {
            check(waited < limitMs) { "timed out: $state" }
            idle(16)
            Thread.sleep(1)
            waited += 16
        }
        idle(16)
    }

    /** Bowls with the Bowl button and plays [shot] once the ball has come [progress] of the way. */
    fun bowlAndPlay(shot: String, progress: Float = 0.76f) {
        tap("Bowl")
        waitFor { state.ballProgress >= progress }
        tap(shot)
    }

    /** Bowls and lets the ball pass the bat, then waits until the next phase settles. */
    fun bowlAndMiss() {
        tap("Bowl")
        waitUntilSettled()
    }

    fun waitUntilSettled() = waitFor {
        state.phase == PitchPhase.READY || state.phase == PitchPhase.INNINGS_BREAK ||
            state.phase == PitchPhase.MATCH_OVER
    }

    override fun close() {
        // Frames pending on the paused Choreographer run first, or the next launch never shows.
        ShadowChoreographer.setPaused(false)
        idle(100)
        scenario.close()
    }

    companion object {
        /** Launches the app with an empty store, as on a first start. */
        fun open(): GameScreen {
            clearStore()
            return GameScreen(ActivityScenario.launch(MainActivity::class.java))
        }

        /** What the store holds now, read as the app reads it. */
        fun stored() = runBlocking {
            UserPreferencesRepository(RuntimeEnvironment.getApplication()).preferencesFlow.first()
        }

        fun clearStore() = runBlocking {
            RuntimeEnvironment.getApplication().cricketDataStore.edit { it.clear() }
            Unit
        }
    }
}
