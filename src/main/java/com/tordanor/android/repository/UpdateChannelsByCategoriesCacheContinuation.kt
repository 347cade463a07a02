/*
 * Resumption frame for updateChannelsByCategoriesCache that holds a repository, list, category and
 * mutex while the update is suspended; on resumption it stores the Result, flags label and calls
 * the update again with this frame.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.tv_core.TvCategory
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.MutexImpl

internal class UpdateChannelsByCategoriesCacheContinuation(
    private val repository: TVRepositoryImpl,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var savedRepository: TVRepositoryImpl? = null
    var savedList: List<*>? = null
    var savedCategory: TvCategory? = null
    var savedMutex: MutexImpl? = null
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(suspended: Result<Any?>): Any? {
        result = suspended
        label = label or Integer.MIN_VALUE
        // Uses the constructor's repository; savedRepository is not read here.
        return repository.updateChannelsByCategoriesCache(null, null, this)
    }
}
