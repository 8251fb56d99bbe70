/*
 * Renders the game's stadium view from a CricketUiState and turns a completed tap anywhere on the
 * card into a call to onCanvasTap. CricketStadiumCard paints one Canvas by calling private
 * DrawScope helpers in a fixed back-to-front order, then stacks Compose badges, a result banner
 * and TimingMeterOverlay above it. The current phase decides which helpers run, while
 * ballProgress, hitFlightProgress and batSwingProgress drive the animation within each phase. The
 * helpers share no state; each recomputes positions from the same fractions of the canvas size,
 * such as the pitch top at 15% and bottom near 83% of the height. Those fractions must stay
 * consistent across helpers.
 */
package com.example.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.R
import com.example.game.BallOutcome
import com.example.game.BallOutcomeKind
import com.example.game.CricketEngine
import com.example.game.CricketUiState
import com.example.game.DeliveryType
import com.example.game.PitchPhase
import com.example.game.TeamSide
import com.example.ui.theme.StadiumSkyBlueDark
import com.example.ui.theme.batHandle
import com.example.ui.theme.batWillow
import com.example.ui.theme.boundaryRope
import com.example.ui.theme.bowlerJersey
import com.example.ui.theme.cricketBallHighlight
import com.example.ui.theme.cricketBallRed
import com.example.ui.theme.creaseChalk
import com.example.ui.theme.jerseyPrimary
import com.example.ui.theme.jerseyTrim
import com.example.ui.theme.localCricketColors
import com.example.ui.theme.stumpWood
import com.example.ui.theme.stumpWoodShade
import com.example.ui.theme.sweetSpotGold
import com.example.ui.theme.sweetSpotGreen
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Stadium card drawn with a Compose [Canvas]; tapping it calls [onCanvasTap].
 */
@Composable
fun CricketStadiumCard(
    uiState: CricketUiState,
    onCanvasTap: () -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = localCricketColors.current
    val canvasCd = stringResource(R.string.cd_stadium_canvas)
    // pointerInput is keyed on Unit, so its gesture loop starts once and is never restarted.
    // Reading the callback through this updated state lets a recomposition that passes a new
    // onCanvasTap take effect without restarting the loop.
    val latestOnTap = rememberUpdatedState(onCanvasTap)

    // This when is an expression over the enum, so adding a DeliveryType will not compile until a
    // label is added here. The label is shown only in the BOWLING badge.
    val deliveryLabel = when (uiState.currentDelivery) {
        DeliveryType.FAST -> stringResource(R.string.delivery_fast)
        DeliveryType.BOUNCER -> stringResource(R.string.delivery_bouncer)
        DeliveryType.OFF_SPIN -> stringResource(R.string.delivery_spin)
        DeliveryType.SLOWER -> stringResource(R.string.delivery_slower)
    }

    Surface(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(22.dp))
            .semantics {
                contentDescription = canvasCd
                role = Role.Button
            }
            .pointerInput(Unit) {
                awaitEachGesture {
                    // requireUnconsumed = false lets the loop see a press even if something else
                    // already consumed it. Whether that press counts is decided after the release.
                    val down = awaitFirstDown(requireUnconsumed = false)
                    val up = waitForUpOrCancellation()
                    // A tap fires only when the pointer is released rather than cancelled (a null
                    // up) and the original down was not consumed. Consuming the release keeps
                    // enclosing handlers from acting on the same tap.
                    if (up != null && !down.isConsumed) {
                        up.consume()
                        latestOnTap.value.invoke()
                    }
                }
            }
            .testTag("stadium_pitch_canvas"),
        shape = RoundedCornerShape(22.dp),
        color = colors.outfieldDark,
        shadowElevation = 4.dp,
        border = BorderStroke(1.5.dp, colors.borderSubtle)
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                // Each later call paints over the earlier ones, so the ball always ends up on top
                // of the batsman and stumps. Because every helper derives positions from fractions
                // of the canvas size, moving the pitch in one helper means moving it in the others
                // too.
                drawStadiumOutfield(colors.outfieldLight, colors.outfieldDark, colors.isDark)
                drawPerspectivePitch(colors.pitchClay, colors.pitchEdge)
                // Jersey colours are swapped between bowler and batsman by battingTeam. With BLUE
                // batting, the bowler wears bowlerJersey and the batsman jerseyPrimary; otherwise
                // it is the reverse, so the two figures never share a colour.
                drawBowlerAndStumps(uiState.phase, uiState.ballProgress, 
                    if (uiState.battingTeam == TeamSide.BLUE) bowlerJersey else jerseyPrimary)
                
                if (uiState.phase == PitchPhase.BOWLING) {
                    drawBounceAndSweetSpotGuides(uiState.currentDelivery, uiState.ballProgress)
                }
                
                // Stumps break only for a BOWLED dismissal during WICKET_FALL; a caught wicket
                // leaves them standing. The break animation reuses hitFlightProgress, and zero is
                // passed otherwise so intact stumps never tilt.
                val stumpsShattered = if (uiState.phase == PitchPhase.WICKET_FALL) {
                    uiState.lastOutcome?.kind == BallOutcomeKind.BOWLED
                } else {
                    false
                }
                drawStrikerStumps(stumpsShattered, if (stumpsShattered) uiState.hitFlightProgress else 0f)
                // The touch halo is requested only when the bot is not batting.
                drawBatsman(
                    swingProgress = uiState.batSwingProgress,
                    phase = uiState.phase,
                    ballProgress = uiState.ballProgress,
                    batsmanJerseyColor = if (uiState.battingTeam == TeamSide.BLUE)
                        jerseyPrimary else bowlerJersey,
                    showTouchHalo = !uiState.isBotBattingNow
                )

                // The phase alone picks which ball renderer runs. This when is exhaustive, so a
                // new PitchPhase must be handled here.
                when (uiState.phase) {
                    PitchPhase.BOWLING -> drawBowledBall(uiState.currentDelivery, uiState.ballProgress)
                    PitchPhase.BALL_IN_FLIGHT -> {
                        // In flight the ball follows the recorded shot; if lastOutcome is null, no
                        // ball is drawn for that frame.
                        uiState.lastOutcome?.let { outcome ->
                            drawStruckBallAndEffects(outcome, uiState.hitFlightProgress)
                        }
                    }
                    PitchPhase.WICKET_FALL -> {
                        uiState.lastOutcome?.let { outcome ->
                            if (outcome.kind == BallOutcomeKind.CAUGHT) {
                                drawStruckBallAndEffects(outcome, uiState.hitFlightProgress)
                            } else {
                                // For a bowled wicket the delivery keeps travelling past its
                                // normal end. Progress starts at 0.94 and reaches the 1.06 cap
                                // when hitFlightProgress is about 0.857 (0.94 + 0.857 × 0.14).
                                // That leaves the ball near 0.88 of the height, just beyond the
                                // usual 0.84 end line.
                                val bowledProgress = (0.94f + uiState.hitFlightProgress * 0.14f).coerceAtMost(1.06f)
                                drawBowledBall(uiState.currentDelivery, bowledProgress)
                            }
                        }
                    }
                    // No ball is drawn between deliveries or after an innings or the match ends.
                    PitchPhase.READY, PitchPhase.INNINGS_BREAK, PitchPhase.MATCH_OVER -> Unit
                }
            }

            // These overlays are Box children placed after the Canvas, so they sit above the
            // drawing. Both top badges appear only while a ball is being bowled.
            if (uiState.phase == PitchPhase.BOWLING) {
                Surface(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(12.dp),
                    shape = RoundedCornerShape(999.dp),
                    color = Color.Black.copy(alpha = 0.58f)
                ) {
                    Text(
                        text = deliveryLabel,
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                        color = sweetSpotGold,
                        style = MaterialTheme.typography.labelSmall.copy(
                            fontWeight = FontWeight.ExtraBold,
                            letterSpacing = 0.8.sp
                        )
                    )
                }
                // The right-hand badge shows who is batting. It is a bowlerJersey-coloured bot
                // badge with white text, or otherwise a green prompt to touch the batsman.
                Surface(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(12.dp),
                    shape = RoundedCornerShape(999.dp),
                    color = (if (uiState.isBotBattingNow) bowlerJersey else sweetSpotGreen).copy(alpha = if (uiState.isBotBattingNow) 0.9f else 0.88f)
                ) {
                    Text(
                        text = if (uiState.isBotBattingNow) stringResource(R.string.badge_bot_batting) else stringResource(R.string.badge_touch_batsman),
                        modifier = Modifier.padding(horizontal = 9.dp, vertical = 5.dp),
                        color = if (uiState.isBotBattingNow) Color.White else Color(0xFF042615),
                        style = MaterialTheme.typography.labelSmall.copy(fontSize = 10.sp, fontWeight = FontWeight.ExtraBold)
                    )
                }
            }

            val lastOutcome = uiState.lastOutcome
            // The result banner shows only while an outcome is animating, during BALL_IN_FLIGHT or
            // WICKET_FALL, and never when lastOutcome is null.
            if (lastOutcome != null &&
                (uiState.phase == PitchPhase.BALL_IN_FLIGHT || uiState.phase == PitchPhase.WICKET_FALL)
            ) {
                // This when is exhaustive over BallOutcomeKind, so a new kind needs its own text
                // and colour here. The two wicket kinds share the crimson accent, and runs of one
                // to three share green.
                val (text, badgeColor) = when (lastOutcome.kind) {
                    BallOutcomeKind.SIX -> "SIX! +6" to sweetSpotGold
                    BallOutcomeKind.FOUR -> "FOUR! +4" to colors.skyAccent
                    BallOutcomeKind.THREE -> "3 RUNS" to sweetSpotGreen
                    BallOutcomeKind.TWO -> "2 RUNS" to sweetSpotGreen
                    BallOutcomeKind.ONE -> "1 RUN" to sweetSpotGreen
                    BallOutcomeKind.DOT -> "DOT BALL" to Color.White
                    BallOutcomeKind.BOWLED -> "BOWLED!" to colors.crimsonAccent
                    BallOutcomeKind.CAUGHT -> "CAUGHT OUT!" to colors.crimsonAccent
                }
                Surface(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 12.dp),
                    shape = RoundedCornerShape(14.dp),
                    color = Color.Black.copy(alpha = 0.74f),
                    border = BorderStroke(2.dp, badgeColor)
                ) {
                    Text(
                        text = text,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                        color = badgeColor,
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontWeight = FontWeight.ExtraBold,
                            letterSpacing = 1.sp
                        )
                    )
                }
            }

            // The meter is always shown; TimingMeterOverlay dims it and hides the ball marker
            // outside BOWLING.
            TimingMeterOverlay(
                uiState.phase,
                uiState.ballProgress,
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp, vertical = 10.dp)
            )
        }
    }
}

/**
 * Shows a horizontal timing track with a green zone and a narrower gold zone inside it, under
 * Early, Perfect and Late labels spread across the width. While bowling, a ball marker slides
 * along the track at ballProgress of its width.
 */
@Composable
private fun TimingMeterOverlay(
    phase: PitchPhase,
    ballProgress: Float,
    modifier: Modifier = Modifier
) {
    val active = phase == PitchPhase.BOWLING
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        color = Color.Black.copy(alpha = if (active) 0.64f else 0.42f)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 6.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.label_timing_early),
                    color = Color.White.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.labelSmall.copy(fontSize = 9.sp)
                )
                Text(
                    text = stringResource(R.string.label_timing_perfect),
                    color = sweetSpotGold,
                    style = MaterialTheme.typography.labelSmall.copy(
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
                Text(
                    text = stringResource(R.string.label_timing_late),
                    color = Color.White.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.labelSmall.copy(fontSize = 9.sp)
                )
            }
            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(10.dp)
            ) {
                val trackH = size.height
                // A corner radius of half the track height makes both ends fully round.
                val radius = CornerRadius(trackH / 2f, trackH / 2f)
                drawRoundRect(
                    color = Color.White.copy(alpha = 0.18f),
                    cornerRadius = radius
                )
                // Both zones are centred at 78% of the width: green spans ±16.5% and gold ±8.5%.
                // On a 300 px track, green covers 184.5 to 283.5 and gold 208.5 to 259.5. The
                // green half-width matches the sweet-spot band drawn on the pitch.
                val centerX = size.width * CricketEngine.SWEET_SPOT
                val greenHalf = size.width * CricketEngine.GOOD_HALF_WIDTH
                val goldHalf = size.width * CricketEngine.PERFECT_HALF_WIDTH
                drawRoundRect(
                    color = sweetSpotGreen.copy(alpha = 0.82f),
                    topLeft = Offset((centerX - greenHalf).coerceAtLeast(0f), 0f),
                    size = Size((greenHalf * 2f).coerceAtMost(size.width), trackH),
                    cornerRadius = radius
                )
                drawRoundRect(
                    color = sweetSpotGold,
                    topLeft = Offset((centerX - goldHalf).coerceAtLeast(0f), 0f),
                    size = Size((goldHalf * 2f).coerceAtMost(size.width), trackH),
                    cornerRadius = radius
                )
                if (active) {
                    // The marker moves linearly with ballProgress, so a progress of 0.78 sits in
                    // the middle of the gold zone. The clamp keeps the marker centre at least 4 px
                    // from each edge, so a progress of 0 or 1 still shows it.
                    val markerX = (size.width * ballProgress).coerceIn(4f, size.width - 4f)
                    drawCircle(
                        color = Color.White,
                        radius = trackH * 0.82f,
                        center = Offset(markerX, trackH / 2f)
                    )
                    drawCircle(
                        color = cricketBallRed,
                        radius = trackH * 0.52f,
                        center = Offset(markerX, trackH / 2f)
                    )
                }
            }
        }
    }
}

/**
 * Paints the striped grass, two floodlight glows and the boundary markings over the whole canvas,
 * so it must run before every other helper.
 */
private fun DrawScope.drawStadiumOutfield(
    outfieldLight: Color, outfieldDark: Color, isNight: Boolean
) {
    val stripeCount = 10
    // Draws ten alternating horizontal stripes, each one pixel taller than its slot so fractional
    // heights leave no seam between neighbours. On a 305 px tall canvas each slot is 30.5 px and
    // each stripe 31.5 px.
    val stripeH = size.height / stripeCount
    for (i in 0 until stripeCount) {
        val color = if (i % 2 == 0) outfieldLight else outfieldDark
        drawRect(
            color = color,
            topLeft = Offset(0f, i * stripeH),
            size = Size(size.width, stripeH + 1f)
        )
    }
    
    // Two radial glows are centred near the top corners, at 12% and 88% of the width and 6% of the
    // height. The night palette doubles the glow alpha from 0.12 to 0.24. Each gradient fades to
    // transparent exactly at its circle's radius, so no hard edge shows.
    val glowColor = if (isNight) Color.White.copy(alpha = 0.24f) else Color.White.copy(alpha = 0.12f)
    drawCircle(
        brush = Brush.radialGradient(
            colors = listOf(glowColor, Color.Transparent),
            center = Offset(size.width * 0.12f, size.height * 0.06f),
            radius = size.width * 0.55f
        ),
        radius = size.width * 0.55f,
        center = Offset(size.width * 0.12f, size.height * 0.06f)
    )
    drawCircle(
        brush = Brush.radialGradient(
            colors = listOf(glowColor, Color.Transparent),
            center = Offset(size.width * 0.88f, size.height * 0.06f),
            radius = size.width * 0.55f
        ),
        radius = size.width * 0.55f,
        center = Offset(size.width * 0.88f, size.height * 0.06f)
    )

    // A solid outer oval is inset 4% from the sides, and a dashed inner oval (12 px on, 10 px off)
    // spans 68% of the width and height. Both sit just above the vertical middle.
    drawOval(
        color = boundaryRope.copy(alpha = 0.8f),
        topLeft = Offset(size.width * 0.04f, size.height * 0.04f),
        size = Size(size.width * 0.92f, size.height * 0.90f),
        style = Stroke(width = 3.5f)
    )
    drawOval(
        color = boundaryRope.copy(alpha = 0.35f),
        topLeft = Offset(size.width * 0.16f, size.height * 0.14f),
        size = Size(size.width * 0.68f, size.height * 0.68f),
        style = Stroke(
            width = 2f,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(12f, 10f))
        )
    )
}

/**
 * Draws the pitch as a trapezoid that narrows toward the top to suggest depth. Its half-width is
 * 9.5% of the width at 15% of the height and 19.5% at 83%.
 */
private fun DrawScope.drawPerspectivePitch(pitchClay: Color, pitchEdge: Color) {
    val cx = size.width / 2f
    val topY = size.height * 0.15f
    val bottomY = size.height * 0.83f
    val topHalfW = size.width * 0.095f
    val bottomHalfW = size.width * 0.195f
    
    val pitchPath = Path().apply {
        moveTo(cx - topHalfW, topY)
        lineTo(cx + topHalfW, topY)
        lineTo(cx + bottomHalfW, bottomY)
        lineTo(cx - bottomHalfW, bottomY)
        close()
    }
    // The four gradient stops are evenly spaced, so the clay colour holds through the middle third
    // and shades to pitchEdge toward both ends.
    drawPath(
        path = pitchPath,
        brush = Brush.verticalGradient(
            colors = listOf(pitchEdge, pitchClay, pitchClay, pitchEdge),
            startY = topY,
            endY = bottomY
        )
    )
    drawPath(
        path = pitchPath,
        color = pitchEdge.copy(alpha = 0.65f),
        style = Stroke(width = 2f)
    )
    
    // Creases sit at fractions of the pitch length. On a 1000 px tall canvas the pitch runs from
    // 150 to 830, so the bowler crease is at 150 + 680 × 0.09 = 211.2 and the striker crease at
    // 150 + 680 × 0.82 = 707.6. Each crease extends a little past the pitch edge.
    val bowlerCreaseY = topY + (bottomY - topY) * 0.09f
    drawLine(
        color = creaseChalk.copy(alpha = 0.9f),
        start = Offset(cx - topHalfW * 1.18f, bowlerCreaseY),
        end = Offset(cx + topHalfW * 1.18f, bowlerCreaseY),
        strokeWidth = 2.6f
    )
    
    val strikerCreaseY = topY + (bottomY - topY) * 0.82f
    drawLine(
        color = creaseChalk,
        start = Offset(cx - bottomHalfW * 1.06f, strikerCreaseY),
        end = Offset(cx + bottomHalfW * 1.06f, strikerCreaseY),
        strokeWidth = 3.5f
    )
    
    // Return creases run from the striker crease to the pitch bottom, flaring slightly outward
    // from 0.78 to 0.82 of the bottom half-width to follow the trapezoid's slope.
    drawLine(
        color = creaseChalk.copy(alpha = 0.75f),
        start = Offset(cx - bottomHalfW * 0.78f, strikerCreaseY),
        end = Offset(cx - bottomHalfW * 0.82f, bottomY),
        strokeWidth = 2.5f
    )
    drawLine(
        color = creaseChalk.copy(alpha = 0.75f),
        start = Offset(cx + bottomHalfW * 0.78f, strikerCreaseY),
        end = Offset(cx + bottomHalfW * 0.82f, bottomY),
        strokeWidth = 2.5f
    )
}

/**
 * Draws the far stumps and a bowler beside them. During a delivery the bowler steps down the pitch
 * and raises the arm early.
 */
private fun DrawScope.drawBowlerAndStumps(
    phase: PitchPhase, ballProgress: Float, bowlerJerseyColor: Color
) {
    val cx = size.width / 2f
    val topY = size.height * 0.15f
    val stumpH = size.height * 0.055f
    val spacing = size.width * 0.018f
    
    // The three stumps grow upward from a point 6 px below the pitch top, and the bail line joins
    // the tops of the outer two.
    for (i in -1..1) {
        val x = cx + i * spacing
        drawLine(
            color = stumpWood,
            start = Offset(x, topY + 6f),
            end = Offset(x, topY + 6f - stumpH),
            strokeWidth = 3.2f,
            cap = StrokeCap.Round
        )
    }
    drawLine(
        color = stumpWoodShade,
        start = Offset(cx - spacing, topY + 6f - stumpH),
        end = Offset(cx + spacing, topY + 6f - stumpH),
        strokeWidth = 2.5f
    )

    // During BOWLING the bowler slides down by up to 14 px. ballProgress × 3.5 reaches 1 at about
    // 0.29, so a progress of 0.1 gives 0.35 × 14 = 4.9 px, and from 0.29 onward the shift stays at
    // 14. Outside BOWLING the figure stands still.
    val runUpShift = if (phase == PitchPhase.BOWLING) (ballProgress * 3.5f).coerceIn(0f, 1f) * 14f else 0f
    val bx = cx + size.width * 0.065f
    val by = topY - 12f + runUpShift

    // Figure offsets scale with the smaller canvas side (a 400 px side gives 0.92), while stroke
    // widths and the corner radius stay in raw pixels.
    val scale = size.minDimension * 0.0023f
    drawLine(
        color = Color.White,
        start = Offset(bx - 4f * scale, by + 10f * scale),
        end = Offset(bx - 7f * scale, by + 24f * scale),
        strokeWidth = 4f
    )
    drawLine(
        color = Color.White,
        start = Offset(bx + 4f * scale, by + 10f * scale),
        end = Offset(bx + 8f * scale, by + 22f * scale),
        strokeWidth = 4f
    )

    drawRoundRect(
        color = bowlerJerseyColor,
        topLeft = Offset(bx - 7f * scale, by - 4f * scale),
        size = Size(14f * scale, 16f * scale),
        cornerRadius = CornerRadius(4f, 4f)
    )

    // Bowling arm is raised during the first quarter of the delivery
    val armAngle = if (phase == PitchPhase.BOWLING && ballProgress < 0.25f) -1.2f else 0.5f
    // The arm is a 14-unit segment from the shoulder at armAngle radians. Since y grows downward,
    // -1.2 points it up and to the right, and 0.5 points it down and to the right.
    drawLine(
        color = Color(0xFFE0AC69),
        start = Offset(bx - 5f * scale, by),
        end = Offset(bx - 5f * scale + cos(armAngle) * 14f * scale, by + sin(armAngle) * 14f * scale),
        strokeWidth = 3.6f,
        cap = StrokeCap.Round
    )

    // The head is drawn last so it covers the top of the body.
    drawCircle(
        color = Color(0xFFE0AC69),
        radius = 5.5f * scale,
        center = Offset(bx, by - 10f * scale)
    )
}

/**
 * While bowling, draws a pulsing ring where the delivery will pitch and a faint band marking the
 * ideal hitting zone near the striker.
 */
private fun DrawScope.drawBounceAndSweetSpotGuides(delivery: DeliveryType, ballProgress: Float) {
    val cx = size.width / 2f
    val topY = size.height * 0.15f
    val bottomY = size.height * 0.83f
    val pitchLen = bottomY - topY
    
    // The ring sits at the delivery's bounceProgress along the pitch, offset sideways by
    // lateralSwing × 0.35 of the width. That is the same sideways offset drawBowledBall reaches at
    // its bounce point, so the ball lands inside the ring horizontally.
    val bounceY = topY + delivery.bounceProgress * pitchLen
    val bounceX = cx + (size.width * delivery.lateralSwing * 0.35f)
    // The ring's scale oscillates between 0.86 and 1.14, completing about 2.9 cycles as
    // ballProgress goes from 0 to 1. At full scale the ring measures about 41 by 16 px.
    val pulse = 1f + sin(ballProgress * 18f) * 0.14f
    drawOval(
        color = sweetSpotGold.copy(alpha = 0.62f),
        topLeft = Offset(bounceX - (18f * pulse), bounceY - (7f * pulse)),
        size = Size(36f * pulse, 14f * pulse),
        style = Stroke(width = 2.6f)
    )

    // The band is centred at 78% of the pitch length and uses the timing meter's green half-width.
    // It is a fixed 28 px tall whatever the canvas size.
    val sweetY = topY + (pitchLen * CricketEngine.SWEET_SPOT)
    val halfW = size.width * CricketEngine.GOOD_HALF_WIDTH
    drawRoundRect(
        color = sweetSpotGreen.copy(alpha = 0.28f),
        topLeft = Offset(cx - halfW, sweetY - 14f),
        size = Size(halfW * 2f, 28f),
        cornerRadius = CornerRadius(8f, 8f)
    )
}

/**
 * Draws the striker's three stumps and bails. When shattered is true, shatterProgress from 0 to 1
 * tips two stumps over and throws the bails apart.
 */
private fun DrawScope.drawStrikerStumps(shattered: Boolean, shatterProgress: Float) {
    val cx = size.width / 2f
    val baseY = size.height * 0.835f
    val stumpH = size.height * 0.095f
    val spacing = size.width * 0.028f
    
    for (i in -1..1) {
        val x = cx + i * spacing
        // Tilt is in degrees, clockwise about each stump's base. At full progress the middle stump
        // reaches 46° and the right one 18°, while the left stump never moves.
        val tilt = when {
            shattered && i == 0 -> (46f * shatterProgress)
            shattered && i == 1 -> (18f * shatterProgress)
            else -> 0f
        }
        // The rotation applies only inside this block, so the next stump starts upright again.
        withTransform({
            rotate(tilt, pivot = Offset(x, baseY))
        }) {
            drawLine(
                color = stumpWood,
                start = Offset(x, baseY),
                end = Offset(x, baseY - stumpH),
                strokeWidth = 5.4f,
                cap = StrokeCap.Round
            )
            drawLine(
                color = Color.White.copy(alpha = 0.35f),
                start = Offset(x - 1f, baseY - 2f),
                end = Offset(x - 1f, baseY - stumpH + 2f),
                strokeWidth = 1.6f
            )
        }
    }
    
    // Intact stumps get a single bail bar across their tops. Once shattered, it is replaced by two
    // loose bails.
    if (!shattered) {
        drawLine(
            color = stumpWoodShade,
            start = Offset(cx - spacing, baseY - stumpH),
            end = Offset(cx + spacing, baseY - stumpH),
            strokeWidth = 3.8f,
            cap = StrokeCap.Round
        )
    } else {
        // Bails fly apart in a spinning arc
        val lift = 42f * sin(shatterProgress * PI).toFloat()
        // The bails rise and fall on a sine arc that peaks at 42 px at progress 0.5 and returns to
        // stump height at 1, while drifting 54 px outward. At 0.25 the lift is about 29.7 px and
        // the spread 13.5 px.
        val spread = shatterProgress * 54f
        // Each bail spins about its own centre: the left one 320° clockwise, the right one 280°
        // the other way. The right bail rises only 0.8 as high, so the two never move in step.
        val rotation = shatterProgress * 320f

        withTransform({
            rotate(rotation, pivot = Offset(cx - spacing - spread, baseY - stumpH - lift))
        }) {
            drawLine(
                color = sweetSpotGold,
                start = Offset(cx - spacing - spread - 8f, baseY - stumpH - lift),
                end = Offset(cx - spacing - spread + 8f, baseY - stumpH - lift),
                strokeWidth = 4f,
                cap = StrokeCap.Round
            )
        }

        val rotation2 = -shatterProgress * 280f
        withTransform({
            rotate(rotation2, pivot = Offset(cx + spacing + spread, baseY - stumpH - lift * 0.8f))
        }) {
            drawLine(
                color = sweetSpotGold,
                start = Offset(cx + spacing + spread - 8f, baseY - stumpH - lift * 0.8f),
                end = Offset(cx + spacing + spread + 8f, baseY - stumpH - lift * 0.8f),
                strokeWidth = 4f,
                cap = StrokeCap.Round
            )
        }
    }
}

/**
 * Draws the striker: an optional touch halo, then shadow, pads, body, helmet and the bat, which
 * rotates about the hands with swingProgress.
 */
private fun DrawScope.drawBatsman(
    swingProgress: Float,
    phase: PitchPhase,
    ballProgress: Float,
    batsmanJerseyColor: Color,
    showTouchHalo: Boolean
) {
    val cx = size.width / 2f
    val footY = size.height * 0.800f
    val bx = cx - size.width * 0.135f
    // The figure's scale comes from the smaller canvas side but never drops below 1. A 200 px side
    // therefore still draws at 1 rather than 0.76, while a 400 px side gives 1.52.
    val s = (size.minDimension * 0.0038f).coerceAtLeast(1f)

    // The halo shows only for a human batsman in READY or BOWLING. While bowling it is gold, more
    // opaque and pulsing between 0.88 and 1.12 of its size; otherwise it is green, fainter and
    // still.
    if (showTouchHalo && (phase == PitchPhase.READY || phase == PitchPhase.BOWLING)) {
        val pulse = when (phase) {
            PitchPhase.BOWLING -> 1f + sin(ballProgress * 20f) * 0.12f
            else -> 1f
        }
        val haloColor = if (phase == PitchPhase.BOWLING) sweetSpotGold else sweetSpotGreen
        drawCircle(
            color = haloColor.copy(alpha = if (phase == PitchPhase.BOWLING) 0.22f else 0.14f),
            radius = 38f * s * pulse,
            center = Offset(bx + 4f * s, footY - 30f * s)
        )
        drawCircle(
            color = haloColor.copy(alpha = if (phase == PitchPhase.BOWLING) 0.72f else 0.45f),
            radius = 38f * s * pulse,
            center = Offset(bx + 4f * s, footY - 30f * s),
            style = Stroke(
                width = 2.6f,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 8f))
            )
        )
    }

    // The shapes are drawn in this order so the pads cover the shadow, the body covers the pad
    // tops and the helmet covers the collar.
    drawOval(
        color = Color.Black.copy(alpha = 0.28f),
        topLeft = Offset(bx - 18f * s, footY - 4f * s),
        size = Size(36f * s, 11f * s)
    )

    drawRoundRect(
        color = Color.White,
        topLeft = Offset(bx - 11f * s, footY - 25f * s),
        size = Size(9f * s, 25f * s),
        cornerRadius = CornerRadius(4f, 4f)
    )
    drawRoundRect(
        color = Color(0xFFE5E7EB),
        topLeft = Offset(bx + 2f * s, footY - 25f * s),
        size = Size(9f * s, 25f * s),
        cornerRadius = CornerRadius(4f, 4f)
    )

    drawRoundRect(
        color = batsmanJerseyColor,
        topLeft = Offset(bx - 12f * s, footY - 49f * s),
        size = Size(24f * s, 27f * s),
        cornerRadius = CornerRadius(6f, 6f)
    )
    drawLine(
        color = jerseyTrim,
        start = Offset(bx - 11f * s, footY - 44f * s),
        end = Offset(bx + 11f * s, footY - 44f * s),
        strokeWidth = 3.2f * s
    )

    drawCircle(
        color = batsmanJerseyColor,
        radius = 10.5f * s,
        center = Offset(bx + 1f * s, footY - 59f * s)
    )
    drawLine(
        color = jerseyTrim,
        start = Offset(bx + 5f * s, footY - 57f * s),
        end = Offset(bx + 14f * s, footY - 55f * s),
        strokeWidth = 2.8f * s,
        cap = StrokeCap.Round
    )

    val pivot = Offset(bx + 10f * s, footY - 34f * s)
    // swingWave rises from 0 as swingProgress grows, peaks at 1 near a progress of 0.54, then
    // falls to about 0.25 at 1 because the sine argument stops at 0.92π. The cap at π only matters
    // above a progress of about 1.09. A progress of 0 or less gives 0.
    val swingWave = if (swingProgress > 0f) {
        sin((swingProgress * PI * 0.92).coerceAtMost(PI)).toFloat()
    } else {
        0f
    }

    // Swing trails appear only while swingWave exceeds 0.08, which for progress up to 1 means from
    // about 0.03 onward. Their sweep, width and alpha all scale with the wave, so they fade as the
    // swing ends.
    if (swingWave > 0.08f) {
        val arcR = 38f * s
        drawArc(
            color = sweetSpotGold.copy(alpha = swingWave * 0.72f),
            startAngle = -55f,
            sweepAngle = swingWave * 145f,
            useCenter = false,
            topLeft = Offset(pivot.x - arcR, pivot.y - arcR),
            size = Size(arcR * 2f, arcR * 2f),
            style = Stroke(width = 7f * s * swingWave, cap = StrokeCap.Round)
        )
        drawArc(
            color = Color.White.copy(alpha = swingWave * 0.85f),
            startAngle = -45f,
            sweepAngle = swingWave * 125f,
            useCenter = false,
            topLeft = Offset(pivot.x - arcR * 0.82f, pivot.y - arcR * 0.82f),
            size = Size(arcR * 1.64f, arcR * 1.64f),
            style = Stroke(width = 3.5f * s * swingWave, cap = StrokeCap.Round)
        )
    }

    // The bat angle, in degrees about the hands, is 42 at rest while bowling and 24 otherwise.
    // During a swing it is 42 − swingWave × 175, reaching −133 at the peak and about −1.6 at the
    // end of the swing.
    val batAngle = when {
        swingProgress > 0f -> 42f - (swingWave * 175f)
        phase == PitchPhase.BOWLING -> 42f
        else -> 24f
    }

    // The bat is built hanging below the pivot and then rotated as one piece, so the handle, blade
    // and edge line always turn together.
    withTransform({
        rotate(batAngle, pivot = pivot)
    }) {
        drawCircle(color = Color.White, radius = 4.2f * s, center = pivot)
        drawLine(
            color = batHandle,
            start = pivot,
            end = Offset(pivot.x + 4f * s, pivot.y + 13f * s),
            strokeWidth = 5f * s,
            cap = StrokeCap.Round
        )
        drawRoundRect(
            color = batWillow,
            topLeft = Offset(pivot.x - 1.5f * s, pivot.y + 12f * s),
            size = Size(12f * s, 32f * s),
            cornerRadius = CornerRadius(3.5f, 3.5f)
        )
        drawLine(
            color = stumpWoodShade,
            start = Offset(pivot.x + 4.5f * s, pivot.y + 14f * s),
            end = Offset(pivot.x + 4.5f * s, pivot.y + 42f * s),
            strokeWidth = 1.8f * s
        )
    }
}

/**
 * Draws the delivered ball moving down the pitch from 15% to 84% of the height as progress goes
 * from 0 to 1. It swings sideways, bounces and casts a shadow on the ground.
 */
private fun DrawScope.drawBowledBall(delivery: DeliveryType, progress: Float) {
    val cx = size.width / 2f
    val startY = size.height * 0.15f
    val endY = size.height * 0.84f
    val y = startY + (endY - startY) * progress

    val swingOffset: Float
    // Both branches divide by bounceProgress and by 1 − bounceProgress, so a delivery's
    // bounceProgress must lie strictly between 0 and 1. The sideways offset grows linearly to
    // lateralSwing × 0.35 of the width at the bounce, then returns to centre by progress 1. With
    // bounce 0.5, swing 0.1 and a 400 px width, progress 0.25 and 0.75 both give 7 px.
    if (progress <= delivery.bounceProgress) {
        val pitchLocalProgress = progress / delivery.bounceProgress
        swingOffset = size.width * delivery.lateralSwing * 0.35f * pitchLocalProgress
    } else {
        val airLocalProgress = (progress - delivery.bounceProgress) / (1f - delivery.bounceProgress)
        swingOffset = size.width * delivery.lateralSwing * (0.35f - airLocalProgress * 0.35f)
    }
    val x = cx + swingOffset

    val heightLift: Float
    // Before the bounce the height falls from 28 px to 0 along 1 − t². After it, the ball rises on
    // a half-sine to 34 px for BOUNCER or 18 px otherwise, and lands again at progress 1. With
    // bounce 0.5, progress 0.25 gives (1 − 0.25) × 28 = 21 px.
    if (progress <= delivery.bounceProgress) {
        val pitchProgress = progress / delivery.bounceProgress
        heightLift = (1f - pitchProgress * pitchProgress) * 28f
    } else {
        val travelProgress = (progress - delivery.bounceProgress) / (1f - delivery.bounceProgress)
        val peakHeight = if (delivery == DeliveryType.BOUNCER) 34f else 18f
        heightLift = sin(travelProgress * PI).toFloat() * peakHeight
    }

    // The radius grows from 6 to 13 px as the ball approaches. The shadow stays on the ground line
    // while the ball is lifted by heightLift, so the gap between them shows the ball's height.
    val radius = 6f + progress * 7f
    drawOval(
        color = Color.Black.copy(alpha = 0.28f),
        topLeft = Offset(x - radius * 0.9f, y - radius * 0.35f),
        size = Size(radius * 1.8f, radius * 0.7f)
    )
    drawCricketBall(Offset(x, y - heightLift), radius)
}

/**
 * Draws a struck ball flying from near the striker toward a target set by the outcome. It adds a
 * fading trail, a ground shadow and, for boundaries, a rotating ring of sparks.
 */
private fun DrawScope.drawStruckBallAndEffects(outcome: BallOutcome, flightProgress: Float) {
    val startX = size.width / 2f
    val startY = size.height * 0.76f
    // The target lies shotDistance of the way to a point 46% of the width sideways (scaled by
    // shotDirectionX) and 68% of the height up. On a 400 × 600 canvas with direction 0.5 and
    // distance 1, the ball travels from (200, 456) to (292, 48).
    val targetX = startX + (outcome.shotDirectionX * (size.width * 0.46f) * outcome.shotDistance)
    val targetY = startY - (size.height * 0.68f * outcome.shotDistance)

    val curX = startX + (targetX - startX) * flightProgress
    val curY = startY + (targetY - startY) * flightProgress
    // Ground position moves linearly with flightProgress, and the lift is a half-sine peaking
    // mid-flight at 28% of the height times loftArc. A loftArc of 0 therefore gives a flat,
    // ground-level shot.
    val arcLift = sin(flightProgress * PI).toFloat() * (size.height * 0.28f * outcome.loftArc)
    // The radius shrinks from 11 toward 7.5 px over the flight, swells by up to 4 × loftArc
    // mid-flight and never drops below 5.5 px. With loftArc 1 at progress 0.5 it is 11 − 1.75 + 4
    // = 13.25.
    val ballRadius = (11f - flightProgress * 3.5f + outcome.loftArc * sin(flightProgress * PI).toFloat() * 4f).coerceAtLeast(5.5f)

    // The trail runs from the strike point to the ball and fades in from transparent at the start.
    // It is thicker and gold for a SIX, blue for a FOUR and white otherwise.
    drawLine(
        brush = Brush.linearGradient(
            colors = listOf(Color.Transparent, when (outcome.kind) {
                BallOutcomeKind.SIX -> sweetSpotGold
                BallOutcomeKind.FOUR -> StadiumSkyBlueDark
                else -> Color.White
            }.copy(alpha = 0.78f)),
            start = Offset(startX, startY),
            end = Offset(curX, curY - arcLift)
        ),
        start = Offset(startX, startY),
        end = Offset(curX, curY - arcLift),
        strokeWidth = if (outcome.kind == BallOutcomeKind.SIX) 5.5f else 3.5f,
        cap = StrokeCap.Round
    )

    // The shadow stays at the unlifted ground position, so it separates from the ball as the arc
    // rises.
    drawOval(
        color = Color.Black.copy(alpha = 0.24f),
        topLeft = Offset(curX - ballRadius * 0.8f, curY - ballRadius * 0.3f),
        size = Size(ballRadius * 1.6f, ballRadius * 0.6f)
    )
    drawCricketBall(Offset(curX, curY - arcLift), ballRadius)

    // Boundaries get a ring of sparks around the ball
    if (outcome.kind == BallOutcomeKind.SIX || outcome.kind == BallOutcomeKind.FOUR) {
        val burstCenter = Offset(curX, curY - arcLift)
        // A SIX gets 12 sparks and a FOUR 8, spaced evenly on a circle. The circle's radius grows
        // from 14 to 58 px over the flight while alpha drops from 1 to 0.35.
        val rayCount = if (outcome.kind == BallOutcomeKind.SIX) 12 else 8
        val burstR = 14f + flightProgress * 44f
        val alpha = (1f - flightProgress * 0.65f).coerceIn(0f, 1f)
        val burstColor = when (outcome.kind) {
            BallOutcomeKind.SIX -> sweetSpotGold
            BallOutcomeKind.FOUR -> StadiumSkyBlueDark
            else -> Color.White
        }
        for (i in 0 until rayCount) {
            // Each spark's angle is its even share of the circle plus 1.6 radians times
            // flightProgress, so the whole ring turns as it spreads.
            val angle = (i * (PI * 2 / rayCount) + flightProgress * 1.6)
            val px = burstCenter.x + (burstR * cos(angle)).toFloat()
            val py = burstCenter.y + (burstR * sin(angle)).toFloat()
            drawCircle(
                color = burstColor.copy(alpha = alpha),
                radius = if (outcome.kind == BallOutcomeKind.SIX) 4.2f else 3.2f,
                center = Offset(px, py)
            )
        }
    }
}

/**
 * Draws a ball of the given radius: a red disc, a highlight offset up and left, and a diagonal
 * seam. The seam is never thinner than 1.4 px, so it stays visible on small balls.
 */
private fun DrawScope.drawCricketBall(center: Offset, radius: Float) {
    drawCircle(color = cricketBallRed, radius = radius, center = center)
    drawCircle(
        color = cricketBallHighlight.copy(alpha = 0.65f),
        radius = radius * 0.36f,
        center = Offset(center.x - radius * 0.28f, center.y - radius * 0.28f)
    )
    drawLine(
        color = Color.White.copy(alpha = 0.85f),
        start = Offset(center.x - radius * 0.65f, center.y + radius * 0.35f),
        end = Offset(center.x + radius * 0.65f, center.y - radius * 0.35f),
        strokeWidth = (radius * 0.18f).coerceAtLeast(1.4f),
        cap = StrokeCap.Round
    )
}
