/*
 * Wraps an action handler as a no-argument callback that sends BrainAction.ChangeProviderAction to
 * it when invoked.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.main_frame.BrainAction
import kotlin.reflect.KFunction

class StbSettingsGuestChangeProviderAction(val onActionFunc: KFunction<Unit>) : Function0<Unit> {
    /**
     * The cast requires onActionFunc to take exactly one argument.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (onActionFunc as Function1<Any, Unit>).invoke(BrainAction.ChangeProviderAction)
    }
}
