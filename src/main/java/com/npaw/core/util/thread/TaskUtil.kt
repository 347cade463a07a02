package com.npaw.core.util.thread

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

object TaskUtil {

    /**
     * Returns the returning value of a task executed in a specific thread. This will
     * allow to run an operation in a concrete thread and force the
     * program to wait until it's finished.
     * Note: DON'T use this method with tasks that could cause concurrent behavior as it can cause deadlocks
     *
     * @param handler Handler to allocate the task
     * @param callable Task to run
     * @param <T> Return value of the task
     * @return The return of the method, or null if the task returns null
    </T> */
    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    private fun <T> runSyncInTask(handler: Handler, callable: Callable<T>): T? {
        // The flag lets the waiting thread tell a real completion apart from a spurious wake-up.
        val doneNotifier = AtomicBoolean(false)
        // A one-slot holder through which the posted lambda hands its result back.
        val task = arrayOfNulls<Any>(1)
        val failure = arrayOfNulls<Exception>(1)
        handler.post {
            try {
                task[0] = callable.call()
            } catch (e: Exception) {
                failure[0] = e
            } finally {
                // Setting and notifying under the lock used for waiting means the signal cannot be
                // missed, even if the task finishes before the caller starts waiting.
                synchronized(doneNotifier) {
                    doneNotifier.set(true)
                    (doneNotifier as Object).notify()
                }
            }
        }

        // We wait until it's executed
        synchronized(doneNotifier) {
            // The loop re-checks the flag because wait() can return early. Interrupts are
            // swallowed and the wait continues.
            while (!doneNotifier.get()) {
                try {
                    (doneNotifier as Object).wait()
                } catch (e: InterruptedException) {
                    // Nothing here
                }
            }
        }
        failure[0]?.let { throw it }
        @Suppress("UNCHECKED_CAST")
        return task[0] as T?
    }

    /**
     * Returns the returning value of a task executed in a specific handler. This will
     * allow to run an operation in a concrete thread and force the
     * program to wait until it's finished if it's not running in the same thread as
     * the handler.
     * Note: DON'T use this method with tasks that could cause concurrent behavior as it can cause deadlocks
     *
     * @param handler Handler to allocate the task
     * @param callable Task to run
     * @param <T> Return value of the task
     * @return The return of the method, or null if the task returns null
     *
    </T> */
    @Throws(Exception::class)
    fun <T> runSyncIn(handler: Handler?, callable: Callable<T>): T? {
        // Runs inline when there is no handler or looper, or when the caller is already on the
        // handler's thread. Posting and then waiting from that thread would never return, because
        // the task could not run until the wait ended.
        return if (handler == null || handler.looper == null || handler.looper == Looper.myLooper()) {
            callable.call()
        } else {
            runSyncInTask(handler, callable)
        }
    }

    /**
     * Returns the returning value of a task executed in a specific looper. This will
     * allow to run an operation in a concrete thread and force the
     * program to wait until it's finished if it's not running in the same thread as
     * the looper.
     * Note: DON'T use this method with tasks that could cause concurrent behavior as it can cause deadlocks
     *
     * @param looper Looper to allocate the task
     * @param callable Task to run
     * @param <T> Return value of the task
     * @return The return of the method, or null if the task returns null
     *
    </T> */
    fun <T> runSyncIn(looper: Looper?, callable: Callable<T>): T? {
        // The same rule applies to a bare looper: a null looper or the current thread's looper
        // runs the task directly.
        return if (looper == null || looper == Looper.myLooper()) {
            callable.call()
        } else {
            // This Handler exists only to post onto the given looper.
            val handler = Handler(looper)
            runSyncInTask(handler, callable)
        }
    }

}
