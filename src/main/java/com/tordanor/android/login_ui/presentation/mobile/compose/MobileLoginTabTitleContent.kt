/*
 * Two composable-lambda wrappers: one forwards the title, its position, the selected position and
 * the click handler to TabTitle. The other forwards onClick, title and position to a notification
 * item reached through Okio.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import okio.Okio

@Composable
internal fun MobileLoginTabTitleContent(title: String, position: Int, selectedPosition: Int, onClick: (Int) -> Unit): @Composable () -> Unit = {
    TabTitle(title, position, selectedPosition, onClick)
}
@Composable
internal fun MobileLoginMoengageNotificationContent(onClick: () -> Unit,
                                 title: String, position: Int): @Composable () -> Unit = {
    Okio.MoengageNotificationItem(onClick, title, position)
}
