/*
 * Wraps the locked-screen content in a dialog that ignores the platform default width. Dismissing
 * the dialog calls onCancel, and a correct PIN calls onSuccessLockedAction with the item id.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun StbBaseLockedScreen(
    itemId: Int,
    onSuccessLockedAction: (Int) -> Unit,
    onCancel: () -> Unit,
    header: String,
) {
    Dialog(
        onDismissRequest = onCancel,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        StbBaseLockedScreenContent(itemId, onSuccessLockedAction, header)
    }
}
