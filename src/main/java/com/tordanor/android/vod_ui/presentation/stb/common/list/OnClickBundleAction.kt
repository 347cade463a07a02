/*
 * Turns a tap on a bundle into one action sent through the given callback: guest mode sends
 * BrainAction.SignRegAction, otherwise CheckPaymentStateAction carrying this bundle, so one
 * callback serves both cases.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.list

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import kotlin.reflect.KFunction

class OnClickBundleAction(private val onActionFunc: KFunction<Any>, private val bundle: BundleItem) : () -> Unit {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        val onAction = onActionFunc as (Any) -> Unit
        // The guest-mode flag is read at each tap rather than at construction.
        if (AppConfigProvider.config.isGuestMode)
            onAction(BrainAction.SignRegAction)
        else onAction(CommonAction.CheckPaymentStateAction(item = bundle))
    }
}
