/*
 * Holds one date-selection action for later dispatch. invoke casts onAction to a CatchupAction
 * consumer and calls it with the stored action.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import kotlin.reflect.KFunction

class MobileCatchupsDatesSuccessAction(
    private val onAction: KFunction<*>,
    private val action: CatchupAction.SelectCatchupDateAction,
) : () -> Unit {
    override fun invoke() {
        (onAction as (CatchupAction) -> Unit).invoke(action)
    }

}
