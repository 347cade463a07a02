/*
 * Resumption frame for saveChannelsCacheForAllCategory that keeps a repository and content while
 * suspended, then re-enters the save with itself when resumed.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.Content
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SaveChannelsCacheForAllCategoryContinuation(
    private val repository: TVRepositoryImpl,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var savedRepository: TVRepositoryImpl? = null
    var savedContent: Content? = null
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(suspended: Result<Any?>): Any? {
        result = suspended
        label = label or Integer.MIN_VALUE
        // Calls the constructor's repository, not savedRepository, with four null arguments.
        return repository.saveChannelsCacheForAllCategory(null, null, null, null, this)
    }
}
