/*
 * Handles a click on a catchup as a callable object. Every outcome either dispatches a select
 * action through onAction or shows a dialog. Which one happens depends on the current selection
 * and on the channel's PIN lock, access list and payment state. The branches are checked in order,
 * and the first match wins.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.LockedDialogDto

class StbCatchupItemClick(
    private val updateDialogDtoFunc: (dto: LockedDialogDto) -> Unit,
    private val dialogManager: DialogManager,
    private val showPaidGuestDialog: (catchup: Catchup) -> Unit,
    private val onAction: (action: CatchupAction.SelectCatchupAction) -> Unit,
    private val resultSelectedId: MutableState<Int?>,
) : (Catchup) -> Unit {

    override fun invoke(item: Catchup) {
        // The action carries only the catchup, and both of its other arguments are null.
        val action = CatchupAction.SelectCatchupAction(item, null, null)
        val actionMod = {
            onAction.invoke(action)
        }

        // A click on an item that is not yet selected only selects it;
        // the lock, ACL and payment checks run for the already selected item.
        when {
            resultSelectedId.value != item.id -> {
                actionMod.invoke()
            }

            // A PIN lock is checked before the access list. A locked channel shows the PIN dialog
            // unless PinCodeLockedUtils reports that channel as enabled.
            item.catchupChannel.locked && !PinCodeLockedUtils.isLockedChannelEnable(item.catchupChannel.id) -> {
                updateDialogDtoFunc(
                    LockedDialogDto(
                        item = item.catchupChannel
                    )
                )
            }

            item.catchupChannel.isBlockedByAcl -> {
                // A channel with a null name gets an empty title in the popup.
                dialogManager.updateDialogDto(PopupDto(item.catchupChannel.name ?: "", null, true))
            }

            !isContentAvailable(item.catchupChannel.free, item.catchupChannel.purchaseInfo) -> {
                // For paid content that is not available, guests get the paid-guest dialog, while
                // other users still dispatch the select action.
                if (AppConfigProvider.config.isGuestMode) {
                    showPaidGuestDialog.invoke(item)
                } else {
                    actionMod.invoke()
                }
            }

            else -> {
                actionMod.invoke()
            }
        }
    }
}
