/*
 * Draws a full-width footer strip: a thin gradient rule above one centered line of credit text
 * that contains two tappable links. Theme colors and the URI handler come from composition locals,
 * and six string resources feed a single annotated string. That string is then laid out under the
 * separator in a column. Muted spans carry the plain connecting words, while each link span styles
 * its own name and opens its URL through the shared handler. The caller's modifier is extended
 * rather than replaced, so outer layout still applies.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.R
import com.example.ui.theme.localCricketColors

@Composable
fun BrandFooter(modifier: Modifier = Modifier) {
    val colors = localCricketColors.current
    // This is read here because composition locals can only be read during composition, while the
    // link listeners run later, on a tap.
    val uriHandler = LocalUriHandler.current

    val prefix = stringResource(R.string.footer_prefix)
    val companyName = stringResource(R.string.footer_company)
    val middleText = stringResource(R.string.footer_middle)
    val partnerName = stringResource(R.string.footer_partner)
    // Each URL string is used twice: once as the annotation's url and once as the target passed to
    // openUri in its listener.
    val friendsBuddyUrl = stringResource(R.string.url_friendsbuddy)
    val wbmsUrl = stringResource(R.string.url_wbms)

    // Spaces sit only inside the muted spans and never inside the links, so underlines cover just
    // the names. With parts A, B, C and D, the text reads "A B C D" and only B and D are
    // underlined.
    val annotatedText = buildAnnotatedString {
        // Prefix with muted style
        withStyle(
            style = SpanStyle(
                color = colors.onSurfaceMuted,
                fontWeight = FontWeight.Medium
            )
        ) {
            append(prefix)
            append(" ")
        }

        // Company link (clickable, primary color)
        withLink(
            link = LinkAnnotation.Url(
                url = friendsBuddyUrl,
                styles = TextLinkStyles(
                    style = SpanStyle(
                        color = colors.footerLinkPrimary,
                        fontWeight = FontWeight.Bold,
                        textDecoration = TextDecoration.Underline
                    )
                ),
                linkInteractionListener = {
                    runCatching { uriHandler.openUri(friendsBuddyUrl) }
                }
            )
        ) {
            // Supplying linkInteractionListener replaces the default link handling, so the tap
            // goes through uriHandler. runCatching drops any exception openUri throws, so a failed
            // open has no effect instead of crashing.
            append(companyName)
        }

        // Middle connecting text with muted style
        withStyle(
            style = SpanStyle(
                color = colors.onSurfaceMuted,
                fontWeight = FontWeight.Medium
            )
        ) {
            // Leading and trailing spaces keep the middle words apart from both links.
            append(" ")
            append(middleText)
            append(" ")
        }

        // Partner link (clickable, secondary color)
        withLink(
            link = LinkAnnotation.Url(
                url = wbmsUrl,
                styles = TextLinkStyles(
                    style = SpanStyle(
                        color = colors.footerLinkSecondary,
                        fontWeight = FontWeight.Bold,
                        textDecoration = TextDecoration.Underline
                    )
                ),
                linkInteractionListener = {
                    runCatching { uriHandler.openUri(wbmsUrl) }
                }
            )
        ) {
            // The partner link repeats the company link's pattern and differs only in color and
            // target.
            append(partnerName)
        }
    }

    // The background is applied before navigationBarsPadding, so the footer color fills the inset
    // area behind the navigation bar while the separator and text stay above it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = colors.footerBg)
            .navigationBarsPadding()
            .testTag("brand_footer"),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Gradient separator line
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            colors.primaryTurf,
                            colors.goldAccent,
                            colors.skyAccent
                        )
                    )
                )
        )

        // Slim, minimal brand credits text
        Text(
            text = annotatedText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 9.dp),
            style = MaterialTheme.typography.labelSmall.copy(
                fontSize = 11.sp,
                lineHeight = 16.sp
            ),
            textAlign = TextAlign.Center
        )
    }
}
