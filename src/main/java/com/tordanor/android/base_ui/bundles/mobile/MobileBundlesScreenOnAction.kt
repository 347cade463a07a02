/*
 * Forwards every action from the mobile bundles screen unchanged to the view model's use case.
 */
package com.tordanor.android.base_ui.bundles.mobile

import com.tordanor.android.base_core.domain.Action

class MobileBundlesScreenOnAction(private val viewModel: MobileBundleViewModel) : (Action) -> Unit {
    override fun invoke(action: Action) {
        viewModel.useCase.onAction(action)
    }
}
