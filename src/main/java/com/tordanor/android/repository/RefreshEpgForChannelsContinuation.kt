/*
 * Resumption frame for refreshEpgForChannels: it keeps two lists and a flag while the refresh is
 * suspended and, once resumed, re-enters refreshEpgForChannels with itself.
 */
package com.tordanor.android.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class RefreshEpgForChannelsContinuation(
    private val repository: TVRepositoryImpl,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var savedList: List<*>? = null
    var savedArrayList: ArrayList<*>? = null
    var savedFlag: Boolean = false
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(suspended: Result<Any?>): Any? {
        result = suspended
        label = label or Integer.MIN_VALUE
        // Calls the repository that was passed to the constructor.
        return repository.refreshEpgForChannels(null, false, this)
    }
}
