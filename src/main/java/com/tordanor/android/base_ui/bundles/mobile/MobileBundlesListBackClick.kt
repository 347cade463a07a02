/*
 * Turns a back click on the mobile bundles list into BundleAction.BackAction, sent through the
 * supplied callback.
 */
package com.tordanor.android.base_ui.bundles.mobile

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.bundles.BundleAction
import kotlin.reflect.KFunction1

class MobileBundlesListBackClick(private val onAction: KFunction1<Action, Unit>) : Function0<Unit> {
    override fun invoke() {
        onAction(BundleAction.BackAction)
    }
}
