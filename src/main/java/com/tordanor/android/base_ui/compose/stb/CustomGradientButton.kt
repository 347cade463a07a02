/*
 * Keeps a single interaction source, read for focus and shared by the clickable and focusable
 * modifiers, so the button's own focus drives its look. The isFocused flag can force the focused
 * look, and the two conditions are checked the same way for both the colors and the background.
 * The row is a fixed height with horizontal padding, and holds an optional icon followed by one
 * line of text.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens

/**
 * The STB's button: an icon and a text on the accent gradient while focused (or when isFocused
 * says so), on the dark surface otherwise.
 */
@Composable
fun CustomGradientButton(
    modifier: Modifier = Modifier,
    icon: Int? = null,
    text: String,
    onClick: () -> Unit,
    isFocused: Boolean = false,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Center,
) {
    // Remembered so that the same source lives across recompositions, since focus interactions are
    // tracked on this one object.
    val interactionSource = remember { MutableInteractionSource() }
    // Becomes true once focusable emits a focus interaction on this source, and recomposes the
    // button when focus comes or goes.
    val hasFocus by interactionSource.collectIsFocusedAsState()
    val shape = RoundedCornerShape(appDimens.value8dp)
    // One tint serves both the icon and the text, so the two always change together.
    val content = if (isFocused || hasFocus) appColors.textAndIcons.primary else appColors.textAndIcons.secondary
    Row(
        modifier = modifier
            .height(appDimens.value60dp)
            .then(
                if (isFocused || hasFocus) {
                    // The shape is passed to background, so the gradient is drawn only inside the
                    // rounded corners.
                    Modifier.background(Brush.horizontalGradient(listOf(appColors.accent.primary.startColor, appColors.accent.primary.endColor)), shape)
                } else {
                    Modifier.background(appColors.surface.dark2, shape)
                }
            )
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .focusable(interactionSource = interactionSource)
            .padding(horizontal = appDimens.value24dp),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When there is no icon, the spacer is also skipped, and the text stands alone in the row.
        if (icon != null) {
            Icon(painterResource(icon), contentDescription = null, tint = content, modifier = Modifier.size(appDimens.value24dp))
            Spacer(Modifier.width(appDimens.value12dp))
        }
        // The text keeps to one line, whatever its length.
        StbTextBody1Bold(text = text, color = content, maxLines = 1)
    }
}
