package com.tordanor.android

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import kotlinx.coroutines.CoroutineScope
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import kotlin.math.sqrt

/**
 * Splash screen logo.
 */
@Composable
private fun BoxWithConstraintsScope.CustomSplashScreenComponentLogo(
    logoUrl: LogoUrlDto,
    maxWidthDp: Int,
    scope: CoroutineScope,
    loader: ImageLoader,
    context: Context,
) {
    // For example, a maxWidthDp of 400 gives 10. It is remembered without a key, so later width
    // changes are ignored.
    val normalContentWidth = remember { maxWidthDp * 2.5f / 100 }
    val logoAnimation = remember { Animatable(0f) }
    // Stays null until a load succeeds, and nothing is drawn while it is null.
    val drawableValue = remember { mutableStateOf<Drawable?>(null) }
    val updateDrawableValue: (Drawable?) -> Unit = remember {
        {
            drawableValue.value = it
        }
    }

    val d = drawableValue.value
    // A new logoUrl disposes the old job, clears the drawable and starts a new request.
    DisposableEffect(logoUrl) {
        CustomSplashScreenComponentLogoEffect(
            0,
            scope,
            loader,
            drawableValue,
            context,
            logoUrl,
            updateDrawableValue
        ).onDisposeEffect(this)
    }

    if (d != null) {
        // Fades in from 0 to 1 once the drawable first appears.
        LaunchedEffect(Unit) {
            logoAnimation.animateTo(1f)
        }
        val dHeight = d.intrinsicHeight.toFloat()
        val dWidth = d.intrinsicWidth.toFloat()

        // Keyless remembers here keep values from the first non-null drawable.
        val dRatio = remember { dHeight / dWidth }

        // sqrt(10) ≈ 3.16.
        val normalContentHeight = remember { sqrt(normalContentWidth) }
        val size = remember {
            when {
                d.intrinsicHeight == d.intrinsicWidth -> {
                    Size(normalContentHeight, normalContentHeight)
                }

                // With a width of 10 and a ratio of 2, the height is 3.16 + 6.32 = 9.49 and the
                // width is 10 / 9.49 ≈ 1.05.
                d.intrinsicHeight > d.intrinsicWidth -> {
                    val height = normalContentHeight + normalContentHeight * dRatio
                    val width = normalContentWidth / height
                    Size(width, height)
                }

                else -> {
                    // With a ratio of 0.5, the width is 3.16 + 1.58 = 4.74 and the height is 10 /
                    // 4.74 ≈ 2.11.
                    val height = normalContentHeight + normalContentHeight * dRatio
                    val width = height
                    val normalContentHeightMax = normalContentWidth / width
                    Size(width, normalContentHeightMax)
                }
            }
        }
        // Size values are used directly as dp. Inside only scales an image down, never up.
        ImageCoilComponent(
            modifier = Modifier
                .align(Alignment.Center)
                .height(size.height.dp)
                .width(size.width.dp)
                .graphicsLayer { alpha = logoAnimation.value },
            logoUrlDto = LogoUrlDto(drawableValue.value),
            contentScale = ContentScale.Inside
        )
    }
}
