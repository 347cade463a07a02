/*
 * Builds a no-argument callback that sends BrainAction.SignRegAction to onAction each time it
 * runs.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import com.tordanor.android.base_core.domain.main_frame.BrainAction

internal class ShowSignRegAction(private val onAction: (Any) -> Unit) : () -> Unit {
    override fun invoke() {
        onAction(BrainAction.SignRegAction)
    }
}
