/*
 * Resumption frame for updateCarouselsFeaturedCategoryChannelsCache that keeps a repository and a
 * list between suspensions; resuming stores the Result and re-enters the update with this frame.
 */
package com.tordanor.android.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class UpdateCarouselsFeaturedCategoryChannelsCacheContinuation(
    private val repository: TVRepositoryImpl,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var savedRepository: TVRepositoryImpl? = null
    var savedList: List<*>? = null
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(suspended: Result<Any?>): Any? {
        result = suspended
        label = label or Integer.MIN_VALUE
        // The method is given only this frame.
        return repository.updateCarouselsFeaturedCategoryChannelsCache(this)
    }
}
