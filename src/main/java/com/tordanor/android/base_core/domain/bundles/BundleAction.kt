/*
 * The actions the bundles use case takes: start, go back, restore its model from a saved bundle,
 * state and back target, or open a chosen bundle elsewhere.
 */
package com.tordanor.android.base_core.domain.bundles

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.NavigationItems

sealed class BundleAction : BaseAction() {
    object InitialAction : BundleAction()

    object BackAction : BundleAction()

    /**
     * Carries all three model fields at once, so the model can be restored in a single step; each
     * may be null except state.
     */
    data class UpdateModelAction(
        val selectedBundle: BundleItem?,
        val state: BundleState,
        val previousNavItem: NavigationItems?,
    ) : BundleAction()

    /**
     * A bundle was chosen: go to `to` with `action` set up there.
     */
    data class SelectBundle(
        val bundleItem: BundleItem,
        val action: Action?,
        val to: NavigationItems,
        val from: NavigationItems,
    ) : BundleAction()
}
