/*
 * Handles a click on a catch-up programme: if the selected channel's content is available, it
 * selects the programme at once through ProgramSuccessAction. Otherwise a guest sees the paid
 * dialog, and any other user gets a payment-state check that carries the same success action as
 * its onSuccess callback.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme

internal class ProgramClickAction(
    private val selectedCatchup: Catchup?,
    private val showPaidGuestDialog: (catchup: Catchup) -> Unit,
    private val onAction: (Any) -> Unit,
    private val selectedCatchupValue: MutableState<Catchup?>
) : (CatchupProgramme) -> Unit {
    override fun invoke(item: CatchupProgramme) {
        val actionSuccess = ProgramSuccessAction(item, onAction)
        // The state is read at click time. A missing catchup or channel counts as not free, with
        // null purchase info.
        if (!isContentAvailable(selectedCatchupValue.value?.catchupChannel?.free ?: false, selectedCatchupValue.value?.catchupChannel?.purchaseInfo)) {
            if (AppConfigProvider.config.isGuestMode && selectedCatchup != null) {
                showPaidGuestDialog(selectedCatchup)
            } else {
                onAction(
                    CommonAction.CheckPaymentStateAction(
                        item = selectedCatchupValue.value,
                        onSuccess = actionSuccess
                    )
                )
            }
        } else {
            actionSuccess()
        }
    }
}
