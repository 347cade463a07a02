/*
 * Holds only label and result; resuming hands this frame back to saveChannelsCacheForCategory
 * along with two null arguments.
 */
package com.tordanor.android.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SaveChannelsCacheForCategoryContinuation(
    private val repository: TVRepositoryImpl,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(suspended: Result<Any?>): Any? {
        result = suspended
        // Sets the sign bit but keeps the step bits.
        label = label or Integer.MIN_VALUE
        return repository.saveChannelsCacheForCategory(null, null, this)
    }
}
