package com.tordanor.android.base_core.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlin.coroutines.CoroutineContext

/**
 * The scope domain classes run their work in: background threads, and one failed job does not
 * cancel the others.
 */
class DefaultDomainScope : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default

    /**
     * Starts over: the jobs still running in the scope are cancelled.
     */
    fun onStart() {
        coroutineContext.cancelChildren()
    }

    /**
     * Stops the jobs still running in the scope; it stays usable for new ones.
     */
    fun onStop() {
        coroutineContext.cancelChildren()
    }
}
