package com.tordanor.android.base_ui.compose.mobile.components.popups

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.popups.handleRefreshPaymentStateEvent
import kotlinx.coroutines.flow.Flow

/**
 * Listens to a screen's special events: content reported as not bought gets its payment popup
 * through the dialog manager, and a payment the server reports closes it.
 */
@Composable
fun MobileUnAvailableContentPopupDialog(linkSpecialEventSharedFlow: () -> Flow<Event>) {
    val dialogManager = LocalDialogManager.current
    LaunchedEffect(Unit) {
        linkSpecialEventSharedFlow().collect { event ->
            handleRefreshPaymentStateEvent(event, dialogManager, dialogManager::updateDialogDto)
        }
    }
}
