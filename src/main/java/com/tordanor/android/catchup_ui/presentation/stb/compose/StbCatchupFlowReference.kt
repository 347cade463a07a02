/*
 * Wraps one of two StbCatchupViewModel flows as a zero-argument function reference, so a caller
 * gets the flow by invoking it. The name and signature given to the base class describe the
 * referenced getter, and invoke returns the matching property of the receiver.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose

import com.tordanor.android.catchup_ui.presentation.stb.StbCatchupViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

// classId 0 references the media object state flow, any other id the special event flow
private class StbCatchupFlowReference(receiver: StbCatchupViewModel, val classId: Int) :
    FunctionReferenceImpl(
        0,
        receiver,
        StbCatchupViewModel::class.java,
        if (classId == 0) "linkMediaObjectStateFlow" else "linkSpecialEventSharedFlow",
        if (classId == 0) "linkMediaObjectStateFlow\$catchup_ui_release()Lkotlinx/coroutines/flow/StateFlow;" else "linkSpecialEventSharedFlow\$catchup_ui_release()Lkotlinx/coroutines/flow/SharedFlow;",
        0
    ),
    Function0<Any?> {

    override fun invoke(): Any? {
        // This branch must agree with the constructor's choice: with classId 2 the name is
        // linkSpecialEventSharedFlow and the result is specialEventFlow.
        return when (classId) {
            0 -> (receiver as StbCatchupViewModel).mediaObjectStateFlow
            else -> (receiver as StbCatchupViewModel).specialEventFlow
        }
    }
}
