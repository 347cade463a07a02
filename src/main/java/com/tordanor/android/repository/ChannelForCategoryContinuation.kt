/*
 * Resumption frame for getChannelForCategory that keeps two repository and category pairs across
 * suspensions; invokeSuspend stores the incoming Result, marks label and re-enters the method.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.tv_core.TvCategory
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ChannelForCategoryContinuation(
    private val repository: TVRepositoryImpl,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var savedRepository: TVRepositoryImpl? = null
    var savedCategory: TvCategory? = null
    var secondRepository: TVRepositoryImpl? = null
    var secondCategory: TvCategory? = null
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(suspended: Result<Any?>): Any? {
        result = suspended
        label = label or Integer.MIN_VALUE
        // Passes a null category together with this frame, whose fields carry the saved
        // categories.
        return repository.getChannelForCategory(null, this)
    }
}
