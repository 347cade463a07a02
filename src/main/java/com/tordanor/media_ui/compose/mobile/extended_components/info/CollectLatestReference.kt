/*
 * Wraps a MutableSharedFlow as a bound two-argument function reference to collectLatest. A caller
 * passes a suspend action and a continuation as untyped arguments, and the flow is then collected
 * with that action.
 */
package com.tordanor.media_ui.compose.mobile.extended_components.info

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest

@Suppress("UNUSED")
internal class CollectLatestReference(fl: MutableSharedFlow<*>) :
    FunctionReferenceImpl(2, fl, Class.forName("kotlinx.coroutines.flow.FlowKt"), "collectLatest", "collectLatest(Lkotlinx/coroutines/flow/Flow;Lkotlin/jvm/functions/Function2;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 1), Function2<Any?, Any?, Any?> {

    // Bound reference to Flow.collectLatest: action is the suspend action, continuation the caller's
    @Suppress("UNUSED", "UNCHECKED_CAST") override operator fun invoke(action: Any?, continuation: Any?): Any? {
        // The flow given to the constructor is read back through boundReceiver and cast to Flow,
        // which a MutableSharedFlow always satisfies.
        val flow = boundReceiver as Flow<Any?>
        val suspendAction = action as suspend (Any?) -> Unit
        // Wrapping the call in a suspend lambda lets it start directly on the caller's
        // continuation.
        val collect: suspend () -> Unit = { flow.collectLatest(suspendAction) }
        // Returns COROUTINE_SUSPENDED while collection is suspended, otherwise the lambda's
        // result.
        return collect.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
    }
}
