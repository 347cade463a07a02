/*
 * Draws color overlays for cards and for the player: a bottom-darkening gradient for cards, and
 * side gradients that each carry a skip button. BottomCardOverlayContent holds a color, a corner
 * radius in pixels and a variant number. Its bottomCardBackground modifier passes a gradient to
 * BottomCardOverlayDraw. Its invoke uses the variant to pick the left or right player overlay.
 * bottomCardOverlay converts a Dp radius to pixels and reaches the modifier through a variant-0
 * instance, because the modifier never reads the variant.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

import co.appmastery.karostream.R

import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import com.tordanor.media_ui.compose.mobile.player_buttons.MobilePlayerBaseOnScreenButton

import com.tordanor.android.base_ui.compose.common.getAppDimens

/**
 * rad is in pixels. classId is read only by invoke, where 1 selects the left overlay and any other
 * value selects the right one.
 */
class BottomCardOverlayContent(
    private val classId: Int,
    private val bgColor: Color,
    private val rad: Float,
)  {
    @Composable
    fun Modifier.bottomCardBackground(): Modifier {
        // The cache lambda is remembered on bgColor and rad, so drawWithCache gets the same
        // instance across recompositions and rebuilds the gradient only when one of them changes.
        val onBuildDrawCache = remember<CacheDrawScope.() -> DrawResult>(bgColor, rad) {
            {
                // Alpha rises from 0.20 at the top to 0.98 at y = 338 px. With the default clamp
                // tile mode, every pixel below that point keeps the 0.98 color, so taller cards
                // stay evenly dark at the bottom.
                val gradient = Brush.verticalGradient(
                    startY = 0f,
                    endY = 338f,
                    colors = listOf(
                        bgColor.copy(alpha = 0.20f),
                        bgColor.copy(alpha = 0.98f),
                    ),
                )
                // The draw object keeps the gradient built here and reuses it until the cache is
                // invalidated.
                onDrawWithContent(
                    BottomCardOverlayDraw(
                        rad = rad,
                        gradient = gradient,
                    ),
                )
            }
        }
        return drawWithCache(onBuildDrawCache)
    }

    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope){
        when(classId) {
            // In the left variant, the gradient fades from bgColor at the start edge to
            // transparent, and the rewind-previous button sits at the vertical centre of that
            // edge.
            1 ->
        //rewind prev
        Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            Canvas(modifier = Modifier
                .fillMaxSize()
                .align(Alignment.CenterStart), onDraw = remember<DrawScope.() -> Unit>(bgColor) {
                {
                    drawRect(Brush.horizontalGradient(listOf(bgColor, Color.Transparent)))
                }
            })
            // Start padding is rad divided by 4 in portrait and by 3 otherwise, and the result is
            // used directly as the Dp value; for example, rad 48 gives 12 in portrait or 16
            // otherwise. The click handler is a remembered no-op.
            MobilePlayerBaseOnScreenButton(
                modifier = Modifier
                    .padding(start = Dp(rad / if(isPortrait()) 4 else 3))
                    .align(Alignment.CenterStart),
                onClick = remember { {} },
                icRes = R.drawable.ic_redesign_rewind_prev,
                true,
                size = getAppDimens().value45dp,
                icHeight = getAppDimens().value32dp,
            )
        }
            else -> Box(
                Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // The right variant mirrors the left one: transparent at the start edge and
                // bgColor at the end edge.
                Canvas(modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.CenterEnd), onDraw = remember<DrawScope.() -> Unit>(bgColor) {
                    {
                        drawRect(Brush.horizontalGradient(listOf(Color.Transparent, bgColor)))
                    }
                })
                // The padding rule is the same as for the left button but applies at the end edge,
                // with the rewind-next icon.
                MobilePlayerBaseOnScreenButton(
                    modifier = Modifier
                        .padding(end = Dp(rad / if(isPortrait()) 4 else 3))
                        .align(Alignment.CenterEnd),
                    onClick = remember { {} },
                    icRes = R.drawable.ic_redesign_rewind_next,
                    true,
                    size = getAppDimens().value45dp,
                    icHeight = getAppDimens().value32dp,
                )
            }
        }
    }
}

/**
 * Darkens the lower part of a card towards color, the backdrop of the text drawn over a poster.
 * paddingBottom is the card's corner radius.
 */
@Composable
fun Modifier.bottomCardOverlay(color: Color, paddingBottom: Dp): Modifier {
    // For example, 12.dp at density 2 gives rad = 24 px.
    val rad = with(LocalDensity.current) { paddingBottom.toPx() }
    // A new instance is created on each call, but the remembered cache inside bottomCardBackground
    // is keyed only on color and radius, so the new instance alone does not rebuild the drawing.
    return with(BottomCardOverlayContent(0, color, rad)) { this@bottomCardOverlay.bottomCardBackground() }
}
