/*
 * Keeps the dialog controller in step with the "more" flag. While the flag is true, the controller
 * gets content that shows the selected item's description. Otherwise its item is cleared.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.moengage.core.internal.utils.MoEUtils
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogWorkaroundContentEntity
import com.tordanor.android.base_ui.compose.mobile.components.poster.DescriptionData

fun updateMoreDialogItem(
    selectedItem: BaseNameEntity,
    context: Context,
    dialogCrutchHelper: CrutchDialogController,
    isMoreActive: MutableState<Boolean>,
    updateMoreState: (Boolean) -> Unit
) {
    if (isMoreActive.value) {
        // This is computed once, before the content lambda is built, so the lambda captures the
        // finished data instead of rebuilding it on each composition.
        val extraData: DescriptionData = MoEUtils.formDescriptionData(selectedItem, context)

        // Dismissing the dialog calls updateMoreState(false), which hands the state change back to
        // the caller instead of writing isMoreActive here.
        dialogCrutchHelper.updateCrutchDialogItem(
            CrutchDialogWorkaroundContentEntity(
                content = {
                    MobileBaseMoreDescriptionContent(
                        data = extraData,
                        updateMoreState = updateMoreState
                    )
                },
                onDismiss = { updateMoreState(false) },
                isCrutchActive = false
            )
        )
    } else {
        // Passing null removes any dialog item set earlier.
        dialogCrutchHelper.updateCrutchDialogItem(null)
    }
}
