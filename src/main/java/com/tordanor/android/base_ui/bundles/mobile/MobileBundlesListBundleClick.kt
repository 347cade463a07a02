/*
 * Handles a tap on a bundle by sending exactly one action through the callback, chosen by the
 * app-wide guest-mode flag.
 */
package com.tordanor.android.base_ui.bundles.mobile

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import kotlin.reflect.KFunction1

class MobileBundlesListBundleClick(private val onAction: KFunction1<Action, Unit>) : (BundleItem) -> Unit {
    override fun invoke(item: BundleItem) {
        // The flag is read on every tap, not at construction, so guests always get
        // BrainAction.SignRegAction rather than a payment check for the item.
        if (AppConfigProvider.config.isGuestMode) {
            onAction(BrainAction.SignRegAction)
        } else {
            onAction(CommonAction.CheckPaymentStateAction(item = item))
        }
    }
}
