/*
 * Wraps StbCatchupViewModel.onAction as a one-argument function reference, so the handler can be
 * passed as a function value; invoking it forwards the action to the receiver.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.catchup_ui.presentation.stb.StbCatchupViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

private class StbCatchupOnActionReference(receiver: StbCatchupViewModel) : FunctionReferenceImpl(
    1, receiver, StbCatchupViewModel::class.java, "onAction", "onAction(Lcom/tordanor/android/base_core/domain/Action;)V", 0
), Function1<Action, Any?> {
    override fun invoke(action: Action) {
        (receiver as StbCatchupViewModel).onAction(action)
    }
}
