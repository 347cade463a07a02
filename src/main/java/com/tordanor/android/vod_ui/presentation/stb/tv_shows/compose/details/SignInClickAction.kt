/*
 * Sends BrainAction.SignRegAction through onActionFunc; it serves as the sign-in callback of the
 * guest paid popup.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import com.tordanor.android.base_core.domain.main_frame.BrainAction

internal class SignInClickAction(
    private val onActionFunc: (action: Any) -> Unit,
) : () -> Unit {
    override fun invoke(): Unit = onActionFunc.invoke(
        BrainAction.SignRegAction,
    )
}
