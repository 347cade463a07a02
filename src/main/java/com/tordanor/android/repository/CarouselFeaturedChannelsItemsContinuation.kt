/*
 * Resumption frame for getCarouselFeaturedChannelsItems: its fields carry that call's saved
 * values, and resuming re-enters the method with this frame.
 */
package com.tordanor.android.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class CarouselFeaturedChannelsItemsContinuation(
    private val repository: TVRepositoryImpl,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var savedRepository: TVRepositoryImpl? = null
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(suspended: Result<Any?>): Any? {
        result = suspended
        // Sets only the sign bit and keeps the step number, so a label of 1 becomes -2147483647.
        label = label or Integer.MIN_VALUE
        return repository.getCarouselFeaturedChannelsItems(this)
    }
}
