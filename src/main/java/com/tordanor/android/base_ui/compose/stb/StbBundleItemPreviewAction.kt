/*
 * Click handler for a bundle item. A guest gets BrainAction.SignRegAction sent to onAction. Any
 * other user gets the dialog manager filled with popup data built from the bundle's name and price
 * settings.
 */
package com.tordanor.android.base_ui.compose.stb

import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager

class StbBundleItemPreviewAction(
    private val isGuestMode: Boolean,
    private val onAction: (action: BrainAction) -> Unit,
    private val dialogManager: DialogManager,
    private val name: String,
    private val priceSettings: List<PriceSettings>,
) : () -> Unit {
    override fun invoke() {
        if (isGuestMode) {
            onAction(BrainAction.SignRegAction)
        } else {
            /* update pop up info*/
            val actionContentSet = priceSettings.firstOrNull()?.contentSet

            val popupDto = PopupDto(
                name = name,
                priceSettings = priceSettings,
                isBlocked = false,
                externalId = actionContentSet?.externalId,
            )
            // The popup is always marked as not blocked here.
            dialogManager.updateDialogDto(dialogDto = popupDto)
        }
    }
}
