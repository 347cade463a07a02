/*
 * Draws a clickable icon with no ripple and no content description, tinted with the app's
 * secondary text and icon color.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.TextFieldValue
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.noRippleClickable

internal class MobileCatchupIcon(
    private val onClick: () -> Unit,
    private val isTopBarEnableForMain: Boolean,
    private val textFieldValue: TextFieldValue,
    private val icon: ImageVector,
) {
    @Composable
    fun Content() {
        // The click lambda is remembered per onClick. Alpha only affects drawing, so at 0 the icon
        // keeps its space and its click handler still fires.
        Icon(
            imageVector = icon,
            contentDescription = null,
            // Hidden while the top bar is enabled and the text field is empty
            modifier = Modifier.noRippleClickable(remember(onClick) {
                { onClick() }
            }).alpha(if (isTopBarEnableForMain && textFieldValue.annotatedString.text.isEmpty()) 0f else 1f),
            tint = getAppColors().textAndIcons.secondary,
        )
    }
}
