package com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens

/**
 * The scale of an item when focused and when not.
 */
data class StbDpadScales(val focused: Float, val default: Float)

/**
 * The background modifiers of an item when focused and when not.
 */
data class StbDpadColors(val focusedBgMod: Modifier, val defaultBgMod: Modifier)

/**
 * Makes the element take D-pad focus through focusRequester. The centre and Enter keys click it on
 * release; with extraTouchHandling a tap clicks it too. onFocusChanged gets every focus change and
 * onSelected runs each time the element gains focus. nextFocus sets where the focus goes from here;
 * isDefault asks for the focus when the element first appears.
 */
fun Modifier.dpadFocusable(
    onClick: () -> Unit = {},
    onFocusChanged: (Boolean) -> Unit = {},
    focusRequester: FocusRequester? = null,
    isDefault: Boolean = false,
    nextFocus: FocusProperties.() -> Unit = {},
    extraTouchHandling: Boolean = true,
    onSelected: () -> Unit = {},
): Modifier = composed {
    val requester = focusRequester ?: remember { FocusRequester() }
    val interactionSource = remember { MutableInteractionSource() }
    if (isDefault) {
        LaunchedEffect(Unit) { requester.requestFocus() }
    }
    // A clickable is focusable itself, so it is the focus target when taps are handled too.
    val target = if (extraTouchHandling) {
        Modifier.clickable(interactionSource, null, onClick = onClick)
    } else {
        Modifier.focusable(interactionSource = interactionSource)
    }
    this
        .focusRequester(requester)
        .focusProperties(nextFocus)
        .onFocusChanged {
            onFocusChanged(it.isFocused)
            if (it.isFocused) onSelected()
        }
        .onKeyEvent {
            if (it.key == Key.DirectionCenter || it.key == Key.Enter || it.key == Key.NumPadEnter) {
                if (it.type == KeyEventType.KeyUp) onClick()
                true
            } else {
                false
            }
        }
        .then(target)
}

/**
 * The frame of a focused STB card: a 4 dp border in the primary text colour while isFocused, a
 * transparent one otherwise (so the card keeps its size).
 */
@Composable
fun Modifier.stbFocusBorder(isFocused: Boolean, shape: Shape): Modifier =
    border(appDimens.value4dp, if (isFocused) appColors.textAndIcons.primary else Color.Transparent, shape)
