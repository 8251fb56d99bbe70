/*
 * Holds the whole match as one immutable state object in a StateFlow and moves it through phases:
 * READY, BOWLING, then BALL_IN_FLIGHT or WICKET_FALL, then back to READY, INNINGS_BREAK or
 * MATCH_OVER. A delivery launches a coroutine in animationJob that advances ballProgress about
 * every 16 ms from the uptime clock. A human tap or the bot's preset timing hands off to
 * resolveDeliveryOutcome, which scores the ball, replaces animationJob with the result animation
 * and then picks the next phase. swingJob runs the separate bat swing, and both jobs are cancelled
 * before any reset so a leftover loop cannot write into a new match. Sound cues go out on a
 * buffered SharedFlow, and settings and records are read from and written to the preferences
 * repository.
 */
package com.example.game

import android.app.Application
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.UserPreferencesRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel driving the cricket game.
 * Runs the loops of bowling balls, evaluating swings by timing, frame-timed
 * animations, sound events and the bot batsman.
 */
class CricketViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Built from the application context, so the repository is tied to the app rather than to any
     * screen.
     */
    private val prefsRepo = UserPreferencesRepository(application.applicationContext)

    /** Public observable active gameplay UI state */
    private val _uiState = MutableStateFlow(CricketUiState())
    /**
     * Read-only view for the UI. Every write goes through _uiState.update with copy, so each
     * change replaces the whole state in one step.
     */
    val uiState: StateFlow<CricketUiState> = _uiState.asStateFlow()

    /** Emitted sound cues for the audio layer */
    private val _soundEvents = MutableSharedFlow<CricketSoundEvent>(extraBufferCapacity = 16)
    /**
     * extraBufferCapacity of 16 lets tryEmit return without suspending while up to 16 cues wait
     * for a slow collector. With no subscriber, the cues are simply dropped.
     */
    val soundEvents: SharedFlow<CricketSoundEvent> = _soundEvents.asSharedFlow()

    /**
     * Holds whichever loop currently writes ballProgress or hitFlightProgress: either the delivery
     * flight or the result animation. Each launcher cancels the previous job first, so at most one
     * runs at a time.
     */
    private var animationJob: Job? = null
    /**
     * Holds the bat swing loop, which writes only batSwingProgress and can overlap with animationJob.
     */
    private var swingJob: Job? = null

    init {
        // Restore stored settings and records
        viewModelScope.launch {
            // This collect runs for the life of viewModelScope. Each preference emission
            // overwrites only these five fields, so a match in progress keeps its scores and
            // phase.
            prefsRepo.preferencesFlow.collect { prefs ->
                _uiState.update { state ->
                    state.copy(
                        soundEnabled = prefs.soundEnabled,
                        darkThemeOverride = prefs.darkThemeOverride,
                        highScore = prefs.highScore,
                        totalSixes = prefs.totalSixes,
                        totalWins = prefs.totalWins
                    )
                }
            }
        }
    }

    /** Selects oppponent mode (Vs Bot or Two Players) and reboots match settings */
    fun selectOpponent(opponentType: OpponentType) {
        // Keeps the current overs setting, but any match in progress is thrown away.
        startNewMatch(opponentType = opponentType, oversOption = _uiState.value.oversOption)
    }

    /** Selects match duration (overs option) and boots match */
    fun selectOvers(oversOption: OversOption) {
        startNewMatch(opponentType = _uiState.value.opponentType, oversOption = oversOption)
    }

    /** Starts a new match with the current opponent and overs settings and clears scoreboards */
    fun restartMatch() {
        // Passes both current settings explicitly, so the reset is the same as startNewMatch with
        // its defaults.
        startNewMatch(
            opponentType = _uiState.value.opponentType,
            oversOption = _uiState.value.oversOption
        )
    }

    /** Initializes a match configuration or Restart loop back to READY Pitch Phase */
    fun startNewMatch(
        opponentType: OpponentType = _uiState.value.opponentType,
        oversOption: OversOption = _uiState.value.oversOption
    ) {
        // Cancelling first stops an old flight or result loop from later calling
        // resolveDeliveryOutcome or bowlBotDelivery against the freshly reset scores.
        animationJob?.cancel()
        swingJob?.cancel()
        // Clears both scoreboards and the match result and returns to innings 1 in READY. Stored
        // records such as highScore and totalSixes are left as they are.
        _uiState.update { state ->
            state.copy(
                opponentType = opponentType,
                oversOption = oversOption,
                currentInnings = 1,
                phase = PitchPhase.READY,
                blueScore = TeamInningsScore(),
                redScore = TeamInningsScore(),
                boundaryStreak = 0,
                currentOverBadges = emptyList(),
                currentDelivery = CricketEngine.pickDelivery(),
                ballProgress = 0f,
                hitFlightProgress = 0f,
                batSwingProgress = 0f,
                lastOutcome = null,
                matchWinner = null,
                isNewHighScore = false
            )
        }
    }

    /**
     * Moves from the innings break to the second innings.
     */
    fun startSecondInnings() {
        val state = _uiState.value
        // Only acts from INNINGS_BREAK, so a stray call mid-innings cannot skip balls.
        if (state.phase != PitchPhase.INNINGS_BREAK) return

        animationJob?.cancel()
        swingJob?.cancel()
        // Both scores are kept, because the chase target is read from blueScore. Only the over
        // trail, the streak and the animation progress are cleared.
        _uiState.update { current ->
            current.copy(
                currentInnings = 2,
                phase = PitchPhase.READY,
                boundaryStreak = 0,
                currentOverBadges = emptyList(),
                ballProgress = 0f,
                hitFlightProgress = 0f,
                batSwingProgress = 0f,
                lastOutcome = null
            )
        }

        // When the state reports the bot batting, its first ball is bowled at once. Every later
        // ball is chained from the end of resolveDeliveryOutcome.
        if (_uiState.value.isBotBattingNow) {
            bowlBotDelivery()
        }
    }

    /**
     * Plays out the rest of the bot's chase instantly, with no animation or sound except the final
     * fanfare.
     */
    fun skipBotChase() {
        val currentState = _uiState.value
        // Does nothing unless the bot is batting and the match has not ended.
        if (!currentState.isBotBattingNow || currentState.phase == PitchPhase.MATCH_OVER) return

        animationJob?.cancel()
        swingJob?.cancel()

        // chaseScore is a local copy of the red innings. Each simulated ball replaces it, and the
        // state is written once, at the end.
        var chaseScore = currentState.redScore
        // The chase needs one run more than blue scored: if blue made 42, red must reach 43.
        val targetScore = currentState.blueScore.runs + 1
        val totalBallLimit = currentState.oversOption.totalBalls
        val wicketLimit = currentState.oversOption.maxWickets
        val overBadges = currentState.currentOverBadges.toMutableList()

        // Auto-simulate balls immediately without animations to skip wait times
        while (chaseScore.ballsBowled < totalBallLimit &&
            chaseScore.wickets < wicketLimit &&
            chaseScore.runs < targetScore
        ) {
            // The loop stops at the ball limit, the wicket limit or the target, the same three
            // ends that resolveDeliveryOutcome checks.
            val ballsPlayedSoFar = chaseScore.ballsBowled
            // When a multiple of six balls has already been bowled, a new over begins. For
            // example, before ball 7 the trail is cleared, so it shows only the current over.
            if (ballsPlayedSoFar > 0 && ballsPlayedSoFar % 6 == 0) {
                overBadges.clear()
            }

            // Both counts are kept at least 1. For example, with 12 total balls and 7 bowled,
            // requiredBalls is 5.
            val requiredRuns = (targetScore - chaseScore.runs).coerceAtLeast(1)
            val requiredBalls = (totalBallLimit - chaseScore.ballsBowled).coerceAtLeast(1)
            val (botShot, botTimingProgress) = CricketEngine.chooseBotShotAndTiming(
                requiredRuns = requiredRuns,
                requiredBalls = requiredBalls
            )
            // Uses the same shot choice and evaluation as the animated bot path, so skipped balls
            // follow the same rules.
            val outcome = CricketEngine.evaluateShot(botShot, botTimingProgress)

            chaseScore = chaseScore.copy(
                runs = chaseScore.runs + outcome.runs,
                wickets = chaseScore.wickets + if (outcome.isWicket) 1 else 0,
                ballsBowled = chaseScore.ballsBowled + 1,
                fours = chaseScore.fours + if (outcome.kind == BallOutcomeKind.FOUR) 1 else 0,
                sixes = chaseScore.sixes + if (outcome.kind == BallOutcomeKind.SIX) 1 else 0
            )
            overBadges.add(outcome.badge)
        }

        // takeLast(6) caps the trail at six badges, as resolveDeliveryOutcome does. finishMatch
        // then sets MATCH_OVER and records stats.
        finishMatch(currentState.blueScore, chaseScore, overBadges.takeLast(6))
    }

    /** Triggers when players tap the batsman directly */
    fun onBatsmanTouched() {
        // While the bot bats, taps are ignored.
        val state = _uiState.value
        if (state.isBotBattingNow) return // Ignore local taps while the bot bats

        when (state.phase) {
            // In READY, a tap plays the setup swing and bowls at once.
            PitchPhase.READY -> {
                // Short bat readiness swing animation
                triggerQuickBatSwing()
                // Bowl the delivery right after the setup swing
                bowlDelivery()
            }
            // During flight, a tap is a shot. Taps in any other phase, such as during the result
            // animation, do nothing.
            PitchPhase.BOWLING -> {
                // Tap during the ball's flight plays a shot
                playShot(ShotType.BATSMAN_TOUCH)
            }
            else -> {}
        }
    }

    /** Bowls a single delivery down the pitch */
    fun bowlDelivery() {
        val state = _uiState.value
        // Bowls only from READY with a human batting, so repeated taps cannot start two flights.
        if (state.phase != PitchPhase.READY || state.isBotBattingNow) return

        val nextDelivery = CricketEngine.pickDelivery()
        val activeTeam = state.activeScore
        // The trail resets when a new over starts. For example, with 6 balls bowled it becomes
        // empty; with 0 it is already empty.
        val over = if (activeTeam.ballsBowled > 0 && activeTeam.ballsBowled % 6 == 0) {
            emptyList() // Reset over trails on over transitions
        } else {
            state.currentOverBadges
        }

        _uiState.update {
            it.copy(
                phase = PitchPhase.BOWLING,
                currentOverBadges = over,
                currentDelivery = nextDelivery,
                ballProgress = 0f,
                hitFlightProgress = 0f,
                lastOutcome = null
            )
        }
        // The sound is emitted after the phase change, so a listener reading the state sees
        // BOWLING.
        emitSound(CricketSoundEvent.BALL_BOWL)

        animationJob?.cancel()
        // Progress comes from elapsed uptime rather than from counting frames, so a late delay
        // does not slow the ball. For example, a 1000 ms delivery at 500 ms elapsed gives 0.5.
        animationJob = viewModelScope.launch {
            val start = SystemClock.uptimeMillis()
            val duration = nextDelivery.travelDurationMs.toFloat()

            // Short initial delay before the first frame
            delay(16)
            while (true) {
                val elapsed = (SystemClock.uptimeMillis() - start).toFloat()
                val progress = (elapsed / duration).coerceIn(0f, 1f)

                // The loop stops once anything else has left BOWLING, such as a played shot or
                // onAppPaused.
                if (_uiState.value.phase != PitchPhase.BOWLING) break
                _uiState.update { it.copy(ballProgress = progress) }

                // If the ball reaches the end with no shot, it resolves as the missed outcome with
                // swung false, so no swing animation follows.
                if (progress >= 1f) {
                    // Ball flew entirely past without player touch => Missed/Bowled
                    resolveDeliveryOutcome(CricketEngine.missedBowledOutcome(), false)
                    break
                }
                delay(16) // ~60fps
            }
        }
    }

    /** Bowls a delivery to the bot batsman, which plays its chosen shot at its chosen timing */
    private fun bowlBotDelivery() {
        val state = _uiState.value
        // Runs only for the bot in READY. It is reached from startSecondInnings and after each bot
        // ball's result animation.
        if (!state.isBotBattingNow || state.phase != PitchPhase.READY) return

        val nextDelivery = CricketEngine.pickDelivery()
        val team = state.redScore
        // Resets the over trail at each new over, the same way as bowlDelivery.
        val over = if (team.ballsBowled > 0 && team.ballsBowled % 6 == 0) {
            emptyList()
        } else {
            state.currentOverBadges
        }
        // Runs still needed to win. For example, with blue at 30 and red at 24, the bot needs 7.
        val requiredRuns = (state.blueScore.runs + 1 - team.runs).coerceAtLeast(1)
        val requiredBalls = (state.oversOption.totalBalls - team.ballsBowled).coerceAtLeast(1)
        // The shot and timing are chosen once, before the flight, from the match situation. The
        // loop then only waits for the ball to reach that timing.
        val (botShot, botTimingProgress) = CricketEngine.chooseBotShotAndTiming(
            requiredRuns = requiredRuns,
            requiredBalls = requiredBalls
        )

        _uiState.update {
            it.copy(
                phase = PitchPhase.BOWLING,
                currentOverBadges = over,
                currentDelivery = nextDelivery,
                ballProgress = 0f,
                hitFlightProgress = 0f,
                batSwingProgress = 0f,
                lastOutcome = null
            )
        }
        emitSound(CricketSoundEvent.BALL_BOWL)

        animationJob?.cancel()
        animationJob = viewModelScope.launch {
            val start = SystemClock.uptimeMillis()
            // Bot deliveries travel at 78% of normal time, but never faster than 620 ms. For
            // example, 1000 ms becomes 780 ms, while 700 ms would be 546 ms and is raised to 620.
            val duration = (nextDelivery.travelDurationMs * 0.78f).coerceAtLeast(620f)
            delay(16)

            while (true) {
                val elapsed = (SystemClock.uptimeMillis() - start).toFloat()
                val progress = (elapsed / duration).coerceIn(0f, 1f)

                if (_uiState.value.phase != PitchPhase.BOWLING) break
                _uiState.update { it.copy(ballProgress = progress) }

                // The shot is evaluated with the actual progress, which can pass botTimingProgress
                // by up to one frame's step.
                if (progress >= botTimingProgress) {
                    val botOutcome = CricketEngine.evaluateShot(botShot, progress)
                    resolveDeliveryOutcome(botOutcome, swung = true)
                    break
                }
                delay(16)
            }
        }
    }

    /** Evaluates a shot played on screen */
    fun playShot(shotType: ShotType) {
        val state = _uiState.value
        // Shots count only while a human-faced ball is in flight.
        if (state.phase != PitchPhase.BOWLING || state.isBotBattingNow) return

        // Swung before 38% of the delivery => too early, counts as a dot
        if (state.ballProgress < 0.38f) {
            // An early tap only animates and plays a dot sound. Nothing is scored and the flight
            // continues, so the ball can still be hit later or run out as a miss.
            triggerQuickBatSwing()
            emitSound(CricketSoundEvent.DOT_BALL)
            return
        }

        // Stops the flight loop before scoring, so it cannot also reach 1 and resolve the same
        // ball a second time as a miss.
        animationJob?.cancel()
        swingJob?.cancel()

        // The tap's timing is the ball progress at the moment of the tap.
        val outcome = CricketEngine.evaluateShot(shotType, state.ballProgress)
        resolveDeliveryOutcome(outcome, true)
    }

    /**
     * Animates batSwingProgress linearly from 0 to 1 over 240 ms, then resets it to 0. A new call
     * restarts the swing.
     */
    private fun triggerQuickBatSwing() {
        swingJob?.cancel()
        swingJob = viewModelScope.launch {
            val swingStart = SystemClock.uptimeMillis()
            val duration = 240f
            while (true) {
                val elapsed = (SystemClock.uptimeMillis() - swingStart).toFloat()
                val progress = (elapsed / duration).coerceIn(0f, 1f)
                _uiState.update { it.copy(batSwingProgress = progress) }
                if (progress >= 1f) break
                delay(16)
            }
            _uiState.update { it.copy(batSwingProgress = 0f) }
        }
    }

    /**
     * Scores one delivery for the batting side, updates the over trail and streak, then animates
     * the result and decides what comes next.
     */
    private fun resolveDeliveryOutcome(outcome: BallOutcome, swung: Boolean) {
        val prev = _uiState.value
        val currentTeamScore = prev.activeScore

        val updatedTeamScore = currentTeamScore.copy(
            runs = currentTeamScore.runs + outcome.runs,
            wickets = currentTeamScore.wickets + if (outcome.isWicket) 1 else 0,
            ballsBowled = currentTeamScore.ballsBowled + 1,
            fours = currentTeamScore.fours + if (outcome.kind == BallOutcomeKind.FOUR) 1 else 0,
            sixes = currentTeamScore.sixes + if (outcome.kind == BallOutcomeKind.SIX) 1 else 0
        )

        // Innings 1 scores blue and innings 2 scores red; the other side's score is carried over
        // unchanged.
        val nextBlueScore = if (prev.currentInnings == 1) updatedTeamScore else prev.blueScore
        val nextRedScore = if (prev.currentInnings == 2) updatedTeamScore else prev.redScore

        // Counts consecutive fours and sixes. Any other result, wickets included, resets the
        // streak to 0.
        val nextStreak = if (outcome.kind == BallOutcomeKind.FOUR || outcome.kind == BallOutcomeKind.SIX) {
            prev.boundaryStreak + 1
        } else {
            0
        }

        // Adds the new badge, then keeps only the last six.
        val nextBadges = (prev.currentOverBadges + outcome.badge).takeLast(6)

        val allRanOut = updatedTeamScore.wickets >= prev.oversOption.maxWickets
        val oversFinished = updatedTeamScore.ballsBowled >= prev.oversOption.totalBalls
        // The chase succeeds only when red is strictly ahead: red 41 beats blue 40, but 40 against
        // 40 does not end the innings.
        val chaseSuccess = prev.currentInnings == 2 && nextRedScore.runs > nextBlueScore.runs
        // Decided from the new scores now, but acted on only after the result animation ends.
        val inningsResolved = allRanOut || oversFinished || chaseSuccess

        // Both new phases differ from BOWLING, so a flight loop still running exits on its next
        // check.
        _uiState.update {
            it.copy(
                phase = if (outcome.isWicket) PitchPhase.WICKET_FALL else PitchPhase.BALL_IN_FLIGHT,
                blueScore = nextBlueScore,
                redScore = nextRedScore,
                boundaryStreak = nextStreak,
                currentOverBadges = nextBadges,
                hitFlightProgress = 0f,
                batSwingProgress = if (swung) 0.12f else 0f,
                lastOutcome = outcome
            )
        }

        // Sound cue for the outcome
        when (outcome.kind) {
            // Each outcome kind maps to one cue, and emitSound drops the cue while sound is off.
            BallOutcomeKind.SIX -> emitSound(CricketSoundEvent.MASSIVE_SIX)
            BallOutcomeKind.FOUR -> emitSound(CricketSoundEvent.BOUNDARY_FOUR)
            BallOutcomeKind.BOWLED, BallOutcomeKind.CAUGHT -> emitSound(CricketSoundEvent.WICKET_TIMBER)
            BallOutcomeKind.ONE, BallOutcomeKind.TWO, BallOutcomeKind.THREE -> emitSound(CricketSoundEvent.BAT_CRACK)
            BallOutcomeKind.DOT -> emitSound(CricketSoundEvent.DOT_BALL)
        }

        // Replaces the flight job with the result animation, so pausing or restarting cancels
        // whichever is running.
        animationJob?.cancel()
        animationJob = viewModelScope.launch {
            // Bot balls always animate for 760 ms. Human results run from 800 ms up to 1120 ms for
            // a six.
            val animMs: Long = when {
                prev.isBotBattingNow -> 760L
                outcome.kind == BallOutcomeKind.SIX -> 1120L
                outcome.kind == BallOutcomeKind.FOUR -> 940L
                outcome.kind == BallOutcomeKind.BOWLED ||
                    outcome.kind == BallOutcomeKind.CAUGHT -> 980L
                else -> 800L
            }
            val start = SystemClock.uptimeMillis()
            delay(16) // Start animation after a frame

            while (true) {
                val elapsed = (SystemClock.uptimeMillis() - start).toFloat()
                val progress = (elapsed / animMs).coerceIn(0f, 1f)
                // The swing finishes in 300 ms, faster than the result animation, and stays at 1
                // until the loop ends.
                val swingVal = if (swung) (elapsed / 300f).coerceIn(0f, 1f) else 0f

                _uiState.update {
                    it.copy(
                        hitFlightProgress = progress,
                        batSwingProgress = swingVal
                    )
                }

                if (progress >= 1f) break
                delay(16)
            }

            // After the animation, a finished first innings waits in INNINGS_BREAK for
            // startSecondInnings, while a finished second innings ends the match.
            if (inningsResolved) {
                if (prev.currentInnings == 1) {
                    _uiState.update {
                        it.copy(
                            phase = PitchPhase.INNINGS_BREAK,
                            ballProgress = 0f,
                            hitFlightProgress = 0f,
                            batSwingProgress = 0f
                        )
                    }
                } else {
                    finishMatch(nextBlueScore, nextRedScore, nextBadges)
                }
            } else {
                _uiState.update {
                    it.copy(
                        phase = PitchPhase.READY,
                        ballProgress = 0f,
                        hitFlightProgress = 0f,
                        batSwingProgress = 0f
                    )
                }
                // After a 260 ms pause, the next bot ball is bowled from inside this coroutine,
                // and bowlBotDelivery then replaces animationJob.
                if (_uiState.value.isBotBattingNow) {
                    delay(260)
                    bowlBotDelivery()
                }
            }
        }
    }

    /**
     * Ends the match: it stores the final scores and winner, plays the fanfare and saves the human
     * stats.
     */
    private fun finishMatch(
        finalBlue: TeamInningsScore,
        finalRed: TeamInningsScore,
        overBadges: List<String>
    ) {
        val prev = _uiState.value
        val winnerResult = CricketEngine.determineMatchWinner(
            blue = finalBlue,
            red = finalRed,
            maxWickets = prev.oversOption.maxWickets
        )

        // Stats recorded for the human player(s)
        val humanBestRuns = if (prev.opponentType == OpponentType.TWO_PLAYERS) {
            // With two players, the better of the two innings counts as the human score. Against
            // the bot, only blue's runs count.
            maxOf(finalBlue.runs, finalRed.runs)
        } else {
            finalBlue.runs
        }
        // With two players, sixes from both innings are added up.
        val humanSixes = if (prev.opponentType == OpponentType.TWO_PLAYERS) {
            finalBlue.sixes + finalRed.sixes
        } else {
            finalBlue.sixes
        }
        // blueWon is true when the result, by runs or by wickets, names TeamSide.BLUE.
        val blueWon = (winnerResult as? MatchWinner.WonByRuns)?.winner == TeamSide.BLUE ||
            (winnerResult as? MatchWinner.WonByWickets)?.winner == TeamSide.BLUE
        // With two players both sides are human, so any result other than a tie counts as a human
        // win.
        val humanWonMatch = if (prev.opponentType == OpponentType.VS_BOT) {
            blueWon
        } else {
            winnerResult !is MatchWinner.Tied
        }
        // The score must be strictly higher than the stored high score; equalling it does not
        // count.
        val isBestScore = humanBestRuns > prev.highScore

        _uiState.update {
            it.copy(
                phase = PitchPhase.MATCH_OVER,
                blueScore = finalBlue,
                redScore = finalRed,
                ballProgress = 0f,
                hitFlightProgress = 0f,
                batSwingProgress = 0f,
                currentOverBadges = overBadges,
                matchWinner = winnerResult,
                isNewHighScore = isBestScore
            )
        }

        // The fanfare plays whatever the result.
        emitSound(CricketSoundEvent.VICTORY_FANFARE)

        // Saving runs in the background, so the new records arrive later through the preferences
        // collector.
        viewModelScope.launch {
            prefsRepo.recordMatchStats(
                runs = humanBestRuns,
                sixesInMatch = humanSixes,
                wonMatch = humanWonMatch
            )
        }
    }

    /** Configures audio state */
    fun toggleSound() {
        // The state changes at once and is saved in the background; the chime plays only when
        // sound is switched on.
        val nextVal = !_uiState.value.soundEnabled
        _uiState.update { it.copy(soundEnabled = nextVal) }
        viewModelScope.launch {
            prefsRepo.setSoundEnabled(nextVal)
        }
        if (nextVal) {
            _soundEvents.tryEmit(CricketSoundEvent.SOUND_ON_CHIME)
        }
    }

    /** Configures visual preference */
    fun toggleDarkTheme(currentlyDark: Boolean) {
        // The new value is the opposite of the darkness the caller reports, and it is stored as an
        // override.
        val nextVal = !currentlyDark
        _uiState.update { it.copy(darkThemeOverride = nextVal) }
        viewModelScope.launch {
            prefsRepo.setDarkThemeOverride(nextVal)
        }
    }

    /** Pause cleanup */
    fun onAppPaused() {
        // Only a human-faced ball in flight is reset to READY, with no score change, so the next
        // tap bowls again. Bot deliveries and result animations keep running.
        if (_uiState.value.phase == PitchPhase.BOWLING && !_uiState.value.isBotBattingNow) {
            animationJob?.cancel()
            swingJob?.cancel()
            _uiState.update { it.copy(phase = PitchPhase.READY, ballProgress = 0f, batSwingProgress = 0f) }
        }
    }

    /**
     * Checks soundEnabled when the cue is emitted, so cues stop as soon as sound is switched off.
     */
    private fun emitSound(event: CricketSoundEvent) {
        if (_uiState.value.soundEnabled) {
            _soundEvents.tryEmit(event)
        }
    }

    /**
     * Cancels both animation loops before the ViewModel is cleared.
     */
    override fun onCleared() {
        animationJob?.cancel()
        swingJob?.cancel()
        super.onCleared()
    }
}
