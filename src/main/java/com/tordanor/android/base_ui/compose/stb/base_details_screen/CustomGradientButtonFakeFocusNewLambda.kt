/*
 * Saves every argument of one CustomGradientButtonFakeFocusNew call so that the same call can be
 * made again later through a Composer, in the (Composer, Int) -> Unit shape. When invoked, it
 * repeats the call with the saved values and the given composer, and passes the saved change and
 * default bitmasks along.
 */
package com.tordanor.android.base_ui.compose.stb.base_details_screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import kotlinx.collections.immutable.PersistentList

internal class CustomGradientButtonFakeFocusNewLambda(
    private val buttonHeight: Dp,
    private val additionalModifier: Modifier,
    private val icRes: Int?,
    private val text: String,
    private val buttonClick: () -> Unit,
    private val contentColor: Color,
    private val icSize: Size,
    private val topPadding: Dp,
    private val bottomPadding: Dp,
    private val startPadding: Dp,
    private val endPadding: Dp,
    private val id: Int,
    private val parentIndex: Int,
    private val fakeFocusEngine: StbFakeFocusEngine,
    private val fakeIds: PersistentList<Int>,
    private val changed: Int,
    private val changed1: Int,
    private val defaultBits: Int,
) : (Composer, Int) -> Unit {

    /**
     * Each call rebuilds both change masks with updateChangedFlags. Only the first mask gets its
     * lowest bit set first (changed or 1), which is the Compose force flag. The second mask and
     * defaultBits are passed on as they were saved.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        CustomGradientButtonFakeFocusNew(
            buttonHeight = buttonHeight,
            additionalModifier = additionalModifier,
            icRes = icRes,
            text = text,
            buttonClick = buttonClick,
            contentColor = contentColor,
            icSize = icSize,
            topPadding = topPadding,
            bottomPadding = bottomPadding,
            startPadding = startPadding,
            endPadding = endPadding,
            id = id,
            parentIndex = parentIndex,
            fakeFocusEngine = fakeFocusEngine,
            fakeIds = fakeIds,
            composer,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed1),
            defaultBits
        )
    }
}
