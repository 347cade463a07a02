/*
 * Resumption frame for getCustomChannelsData: it holds the repository, custom data, content, a
 * list, a mutex and a flag across suspensions, and resuming calls that method again with this
 * frame.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.MutexImpl

internal class CustomChannelsDataContinuation(
    private val repository: TVRepositoryImpl,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var savedRepository: TVRepositoryImpl? = null
    var savedCustomData: CustomData? = null
    var savedContent: Content? = null
    var savedList: List<*>? = null
    /**
     * Keeps the mutex reachable while the call is suspended.
     */
    var savedMutex: MutexImpl? = null
    var savedFlag: Boolean = false
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(suspended: Result<Any?>): Any? {
        result = suspended
        label = label or Integer.MIN_VALUE
        return repository.getCustomChannelsData(null, null, false, false, this)
    }
}
