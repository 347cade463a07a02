/*
 * Draws the network message banner as an extension on AnimatedVisibilityScope. The banner is an
 * 800dp rounded box holding a dark row with an 88dp icon stack and the message text. The stack
 * layers a foreground icon over a background image. The foreground icon's size comes from the
 * State read inside graphicsLayer, so a changing scale redraws that layer without recomposing the
 * row.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.StbTextBody2Regular
import kotlin.math.max

@Composable
fun AnimatedVisibilityScope.StbSettingsNetworkMessageContent(
    message: String,
    iconBackgroundId: Int,
    iconImagedId: Int,
    scale: State<Float>
) {
    // Clip comes after width, so the 8dp rounded corners cut the banner at its 800dp bounds; the
    // 149dp start padding lies outside the clip.
    Box(
        modifier = Modifier
            .padding(start = appDimens.value149dp)
            .wrapContentHeight()
            .width(appDimens.value800dp)
            .clip(RoundedCornerShape(appDimens.value8dp)),
        contentAlignment = Alignment.Center
    ) {
        // Background is applied before padding, so the dark surface also fills the 32dp inset
        // around the icon and text.
        Row(
            modifier = Modifier
                .background(appColors.surface.dark)
                .wrapContentHeight()
                .width(appDimens.value800dp)
                .padding(appDimens.value32dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(appDimens.value88dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painterResource(iconBackgroundId), "",
                    modifier = Modifier.size(appDimens.value88dp)
                )
                // Declared after the background image, so it draws on top of it, centred by the
                // enclosing Box.
                Image(
                    painterResource(iconImagedId), "",
                    modifier = Modifier
                        .graphicsLayer {
                            // Negative scale values are clamped to zero: a value of -0.1 becomes
                            // 0, so the icon disappears instead of drawing mirrored.
                            scaleX = max(0f, scale.value)
                            scaleY = max(0f, scale.value)
                        }
                        .width(appDimens.value35dp)
                        .height(appDimens.value30dp)
                )
            }

            // Start padding keeps the text 32dp from the icon stack.
            StbTextBody2Regular(
                message,
                appColors.textAndIcons.secondary,
                10,
                modifier = Modifier.padding(start = appDimens.value32dp)
            )
        }
    }
}
