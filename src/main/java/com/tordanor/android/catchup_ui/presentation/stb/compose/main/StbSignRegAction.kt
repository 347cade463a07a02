/*
 * Wraps onAction as a no-argument callable that dispatches BrainAction.SignRegAction on every
 * call.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import com.tordanor.android.base_core.domain.main_frame.BrainAction

class StbSignRegAction(private val onAction: (BrainAction) -> Unit) : () -> Unit {

    override fun invoke() {
        onAction.invoke(BrainAction.SignRegAction)
    }
}
