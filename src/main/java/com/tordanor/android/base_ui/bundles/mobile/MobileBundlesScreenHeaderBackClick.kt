/*
 * Sends BundleAction.BackAction through the callback when the header's back control is clicked,
 * the same as the list and screen back handlers.
 */
package com.tordanor.android.base_ui.bundles.mobile

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.bundles.BundleAction
import kotlin.reflect.KFunction1

class MobileBundlesScreenHeaderBackClick(private val onAction: KFunction1<Action, Unit>) : Function0<Unit> {
    override fun invoke() {
        onAction(BundleAction.BackAction)
    }
}
