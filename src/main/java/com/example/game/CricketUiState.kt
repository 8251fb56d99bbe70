/*
 * Holds one immutable snapshot of a cricket match: setup choices, innings progress, both teams'
 * scores, pitch animation fractions, the result and saved totals. The derived getters all read
 * currentInnings, so moving to innings two switches the batting side, the active score and the
 * chase figures together.
 */
package com.example.game

data class CricketUiState(
    // Match Configurations
    val opponentType: OpponentType = OpponentType.VS_BOT,
    val oversOption: OversOption = OversOption.TWO_OVERS,
    
    // Current Match Progression
    val currentInnings: Int = 1, // 1 or 2
    val phase: PitchPhase = PitchPhase.READY,
    
    // Scorecard States
    val blueScore: TeamInningsScore = TeamInningsScore(),
    val redScore: TeamInningsScore = TeamInningsScore(),
    
    // Boundary streak and the current over's ball labels
    val boundaryStreak: Int = 0,
    val currentOverBadges: List<String> = emptyList(),
    
    // Pitch interaction
    val currentDelivery: DeliveryType = DeliveryType.FAST,
    val ballProgress: Float = 0f,
    val hitFlightProgress: Float = 0f,
    val batSwingProgress: Float = 0f,
    val lastOutcome: BallOutcome? = null,

    // Match Result details
    val matchWinner: MatchWinner? = null,
    val isNewHighScore: Boolean = false,

    // Settings & achievements
    val soundEnabled: Boolean = true,
    val darkThemeOverride: Boolean? = null,
    val highScore: Int = 0,
    val totalSixes: Int = 0,
    val totalWins: Int = 0
) {
    // Computed helpers
    val battingTeam: TeamSide
        get() = if (currentInnings == 1) TeamSide.BLUE else TeamSide.RED

    val isBotBattingNow: Boolean
        get() = currentInnings == 2 && opponentType == OpponentType.VS_BOT
    
    val activeScore: TeamInningsScore
        get() = if (currentInnings == 1) blueScore else redScore

    /**
     * The target is first-innings runs plus one, so blue on 24 sets 25; it is null during innings
     * one.
     */
    val targetRuns: Int?
        get() = if (currentInnings == 2) blueScore.runs + 1 else null

    /**
     * Clamped at zero, so with two overs (12 balls) and 13 bowled this shows 0.
     */
    val ballsRemaining: Int
        get() = (oversOption.totalBalls - activeScore.ballsBowled).coerceAtLeast(0)
    
    /**
     * This is null before the chase; a target of 25 with red on 20 leaves 5, and passing the
     * target gives 0.
     */
    val runsNeeded: Int?
        get() = targetRuns?.let { (it - redScore.runs).coerceAtLeast(0) }
}
