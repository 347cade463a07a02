/*
 * Shows the network check's message and drives its icon scale from a remembered stage. A launched
 * effect hands `visible` and that stage to animateStbSettingsNetworkMessageVisibility. A
 * transition animates the scale toward the new stage.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator

/**
 * The network check's result message: a badge whose glyph bounces in once the message is shown,
 * then the primary text and, when given, the secondary one.
 */
@Composable
fun StbSettingsNetworkMessage(textIdPrimary: Int, visible: Boolean, iconBackgroundId: Int, iconImagedId: Int, textIdSecondary: Int? = null) {
    // Remembered across recompositions and starting at StageHidden, so the icon starts at scale 0
    // on first show.
    val currentState = remember { mutableStateOf(BounceAnimationState.StageHidden) }
    // Keyed on `visible`, so each change cancels the running call and starts a new one.
    LaunchedEffect(visible) { animateStbSettingsNetworkMessageVisibility(visible, currentState) }
    val transition = updateTransition(currentState.value, label = "network message")
    // The spec is built by StbSettingsNetworkMessageScale from the transition segment, so the
    // curve can differ per pair of stages.
    val scale = transition.animateFloat(transitionSpec = { StbSettingsNetworkMessageScale(this, currentComposer, 0) }, label = "icon scale") {
        // Only StageRevealed gives full size; every other stage, the initial one included, maps to
        // 0.
        if (it == BounceAnimationState.StageRevealed) 1f else 0f
    }
    val localizator = LocalAppLocalizator.current
    // With no secondary id the text is just the primary string; otherwise it is
    // "primary\nsecondary".
    val message = localizator.translateStringRes(textIdPrimary) + (textIdSecondary?.let { "\n" + localizator.translateStringRes(it) } ?: "")
    AnimatedVisibility(visible = visible) {
        StbSettingsNetworkMessageContent(message, iconBackgroundId, iconImagedId, scale)
    }
}
