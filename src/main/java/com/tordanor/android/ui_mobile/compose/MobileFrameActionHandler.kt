package com.tordanor.android.ui_mobile.compose

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel

/** adapts an action callback to the main-frame view model action dispatcher */
class MobileFrameActionHandler(
    private val receiver: MobileMainFrameViewModel,
) : (Action) -> Unit {

    /**
     * lets the view model's dispatcher be passed wherever an (Action) -> Unit callback is expected
     */
    override fun invoke(action: Action) {
        receiver.onAction(action)
    }
}
