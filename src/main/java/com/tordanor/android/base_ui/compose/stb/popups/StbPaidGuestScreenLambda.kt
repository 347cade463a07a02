/*
 * Wraps MobileLockedComponentContent in a tappable full-screen box, handing onClick to both the
 * box and the inner content and passing header and updatePaidPopup through unchanged.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

// Full-screen area without click indication that forwards taps to onClick and centers the locked content.
@Composable
internal fun StbPaidGuestScreenLambda(
    onClick: () -> Unit,
    header: String,
    updatePaidPopup: (Boolean) -> Unit,
) {
    // Remembered so the clickable keeps one interaction source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // Keyed on onClick, so a new callback produces a new wrapper while an unchanged one reuses it.
    val clickAction = remember(onClick) { { onClick() } }
    // imePadding keeps the centered content clear of the on-screen keyboard.
    Box(
        modifier = Modifier
            .imePadding()
            .fillMaxSize()
            .clickable(interactionSource = interactionSource, indication = null, onClick = clickAction),
        contentAlignment = Alignment.Center,
    ) {
        MobileLockedComponentContent(header, onClick, updatePaidPopup)
    }
}
