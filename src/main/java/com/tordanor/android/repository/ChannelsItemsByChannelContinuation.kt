/*
 * Resumption frame for getChannelsItemsByChannel that keeps a list between suspensions; resuming
 * stores the Result and calls the method again with this frame.
 */
package com.tordanor.android.repository

import java.util.ArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ChannelsItemsByChannelContinuation(
    private val repository: TVRepositoryImpl,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var savedList: ArrayList<*>? = null
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(suspended: Result<Any?>): Any? {
        // Kept as the Result wrapper, so a failure is stored here rather than thrown.
        result = suspended
        label = label or Integer.MIN_VALUE
        return repository.getChannelsItemsByChannel(null, false, this)
    }
}
