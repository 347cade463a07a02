package com.tordanor.android.base_ui.compose.mobile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * A dialog the mobile main screen draws over everything, in place of a dialog window: its content, clearData,
 * what dismissing it (a tap outside, back) runs, and isCrutchActive, whether it is drawn by this
 * workaround in the screen itself. The content is drawn in a box over the whole screen.
 */
class CrutchDialogWorkaroundContentEntity(
    val content: @Composable BoxScope.() -> Unit,
    val clearData: () -> Unit,
    val isCrutchActive: Boolean,
)

/**
 * Holds the one dialog the screens hand to the main screen; null shows none.
 */
class CrutchDialogController {
    private val _crutchDialogItem = mutableStateOf<CrutchDialogWorkaroundContentEntity?>(null)
    val crutchDialogItem: State<CrutchDialogWorkaroundContentEntity?> = _crutchDialogItem

    fun updateCrutchDialogItem(item: CrutchDialogWorkaroundContentEntity?) {
        _crutchDialogItem.value = item
    }

    fun hideCrutchDialog() {
        _crutchDialogItem.value = null
    }
}

val LocalCrutchDialogController = staticCompositionLocalOf { CrutchDialogController() }
