// Stand-in for com.moengage:moe-android-sdk (not served here): the SDK's background work. Jobs run
// one after another, in order, on the instance's own thread; a synchronous job is not queued again
// while one with the same tag is still waiting or running.
package com.moengage.core.internal.executor

import com.moengage.core.internal.logger.Logger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class Job(val tag: String, val isSynchronous: Boolean, val runnable: Runnable)

class TaskHandler internal constructor(appId: String, private val logger: Logger) {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "MoEngage-$appId").apply { isDaemon = true }
    }
    private val pendingSynchronousTags = HashSet<String>()

    /** Queues [job]; false when it is synchronous and a job with its tag is still pending. */
    fun execute(job: Job): Boolean = submit(job)

    /** Queues [job]; false when it is synchronous and a job with its tag is still pending. */
    fun submit(job: Job): Boolean {
        if (job.isSynchronous) {
            synchronized(pendingSynchronousTags) {
                if (!pendingSynchronousTags.add(job.tag)) {
                    logger.log { "TaskHandler submit() : ${job.tag} is already pending, skipped" }
                    return false
                }
            }
        }
        executor.execute {
            try {
                job.runnable.run()
            } catch (t: Throwable) {
                logger.log(1, t) { "TaskHandler ${job.tag} failed" }
            } finally {
                if (job.isSynchronous) synchronized(pendingSynchronousTags) { pendingSynchronousTags.remove(job.tag) }
            }
        }
        return true
    }

    fun submitRunnable(runnable: Runnable) {
        executor.execute(runnable)
    }
}
