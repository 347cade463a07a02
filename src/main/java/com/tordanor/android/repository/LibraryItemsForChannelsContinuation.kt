/*
 * Resumption frame for getLibraryItemsForChannels that keeps an untyped state value, content and a
 * flag between suspensions; on resumption it calls the method again with this frame.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.Content
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LibraryItemsForChannelsContinuation(
    private val repository: TVRepositoryImpl,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var savedState: Any? = null
    var savedContent: Content? = null
    var savedFlag: Boolean = false
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(suspended: Result<Any?>): Any? {
        result = suspended
        // For example, a label of 3 becomes -2147483645, and the low bits stay intact.
        label = label or Integer.MIN_VALUE
        return repository.getLibraryItemsForChannels(0, 0, false, false, false, this)
    }
}
