/*
 * Wraps the view model as an (Action) -> Unit function, so composables can forward every action to
 * its use case.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.catchup_ui.presentation.mobile.MobileCatchupViewModel

internal class MobileCatchupActionReference(private val viewModel: MobileCatchupViewModel) : (Action) -> Unit {
    override fun invoke(action: Action) {
        viewModel.useCase.onAction(action)
    }
}
