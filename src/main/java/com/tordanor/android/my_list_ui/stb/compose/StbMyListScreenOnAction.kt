/*
 * Binds a view model as a one-argument function over Action, so it can be passed as the screen's
 * action callback. Each invoke casts the receiver to StbMyListViewModel and calls onAction.
 */
package com.tordanor.android.my_list_ui.stb.compose

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

class StbMyListScreenOnAction(
    viewModel: Any?,
) : FunctionReferenceImpl(
    1,
    viewModel,
    StbMyListViewModel::class.java,
    "onAction",
    "onAction(Lcom/tordanor/android/base_core/domain/Action;)V",
    0,
), Function1<Action, Any?> {

    override fun invoke(action: Action) {
        (receiver as StbMyListViewModel).onAction(action)
    }
}
