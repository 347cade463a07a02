/*
 * Builds the click callback for a settings screen item. The SIGN_IN item sends
 * BrainAction.SignRegAction, and every other item sends SettingsAction.UpdateModelAction.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.SettingsScreens
import kotlin.reflect.KFunction

class StbSettingsGuestScreenItemAction(val item: SettingsScreens, val onActionFunc: KFunction<Unit>, val namedItems: List<SettingsScreens>, val index: Int)
    : Function0<Unit> {
        @Suppress("UNCHECKED_CAST")
        override fun invoke() {
            val onAction = onActionFunc as Function1<Any, Unit>
            // For an enum, valueOf(item.name) returns the same constant as item, so this compares
            // item with SIGN_IN.
            if (SettingsScreens.valueOf(item.name) == SettingsScreens.SIGN_IN) {
                onAction.invoke(BrainAction.SignRegAction)
                return
            }
            // The state comes from namedItems[index], not from item, so index must lie within
            // namedItems or the call throws.
            onAction.invoke(SettingsAction.UpdateModelAction(namedItems[index].state))
        }
    }
