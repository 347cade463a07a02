/*
 * Tracks which popup is showing, either a PopupDto or a StbDefaultDialogDto, each in its own
 * observable state. Each update method clears the other state before setting its own, so after
 * either call at most one of the two is non-null.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf

import com.tordanor.android.base_ui.compose.stb.PopupDto

class DialogManager {
    val _dialogDto = mutableStateOf<PopupDto?>(null)
    val dialogDto = _dialogDto
    val _dialogDefaultDto = mutableStateOf<StbDefaultDialogDto?>(null)
    val dialogDefaultDto = _dialogDefaultDto

    fun updateDefaultDialogDto(dialogDto: StbDefaultDialogDto?) {
        _dialogDto.value = null
        _dialogDefaultDto.value = dialogDto
    }

    fun updateDialogDto(dialogDto: PopupDto?) {
        _dialogDefaultDto.value = null
        _dialogDto.value = dialogDto
    }
}

/**
 * The default factory creates a fresh DialogManager wherever no provider supplies one.
 */
val LocalDialogManager = compositionLocalOf { DialogManager() }
