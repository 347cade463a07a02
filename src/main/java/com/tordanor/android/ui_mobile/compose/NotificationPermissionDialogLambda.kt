/*
 * A composable function object that shows one of two permission dialogs, both bound to the same
 * showDialog state. The classId picks the dialog: 0 gives NotificationPermissionDialog and any
 * other value gives QRCodePermissionDialog.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.tordanor.android.settings_ui.presentation.mobile.compose.QRCodePermissionDialog

internal class NotificationPermissionDialogLambda(
    private val showDialog: MutableState<Boolean>,
    private val classId: Int,
) :
    Function2<Composer, Int, Unit> {
    @Composable
    override operator fun invoke(composer: Composer, i: Int) {
        when (classId) {
            0 -> NotificationPermissionDialog(showDialog)
            else -> QRCodePermissionDialog(showDialog)
        }
    }
}
