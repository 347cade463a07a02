/*
 * Exposes StbSettingsViewModel.onAction as a one-argument Kotlin function reference bound to the
 * given model, so it can be handed around as an action callback.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/** Reference to [StbSettingsViewModel.onAction]; every [kind] behaves the same. */
class StbSettingsActionHandler(
    model: StbSettingsViewModel,
    kind: Int
) : FunctionReferenceImpl(
    1,
    model,
    StbSettingsViewModel::class.java,
    "onAction",
    "onAction(Lcom/tordanor/android/base_core/domain/Action;)V",
    0
), Function1<Action, Unit> {
    /**
     * The bound receiver is the model passed to the constructor, cast back on every call.
     */
    override fun invoke(p1: Action) {
        (receiver as StbSettingsViewModel).onAction(p1)
    }
}
