/*
 * Click handler for date cards. It wraps the chosen milliseconds in a SelectCatchupDateAction and
 * dispatches it at once through MobileCatchupsDatesSuccessAction to onAction.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import kotlin.reflect.KFunction

class MobileCatchupsDatesItemClick(
    private val onAction: KFunction<*>,
) : (Long) -> Unit {
    override fun invoke(dateTime: Long) {
        val action = CatchupAction.SelectCatchupDateAction(dateTime)
        MobileCatchupsDatesSuccessAction(onAction, action).invoke()
    }

}
