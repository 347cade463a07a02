package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.Stat
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A statistics session as the server takes it (StatisticRequest) and as the app keeps the ones not
 * yet sent (OldStatisticData): both are Stat.
 */
typealias StatisticRequest = Stat
typealias OldStatisticData = Stat

/**
 * Gathers viewing sessions (what played, from when to when) and sends each finished one to the
 * statistics service; sessions the server did not take are kept and sent with the next one.
 */
object StatisticEngine {
    private var repository: MainFrameRepository? = null
    private val scope = DefaultDomainScope()
    private val sendMutex = Mutex()

    fun setRepository(repository: MainFrameRepository) {
        this.repository = repository
    }

    val statGatherImpl = StatGather()

    class StatGather {
        private var id: Long? = null
        private var type: MediaStatisticsType? = null
        private var startTime: Long? = null

        /**
         * The player got the URL of item id.
         */
        fun onGetUrl(id: Long, type: MediaStatisticsType) {
            onMediaStop()
            this.id = id
            this.type = type
        }

        fun onMediaStart() {
            if (id != null && startTime == null) startTime = System.currentTimeMillis()
        }

        fun onMediaStop() {
            val id = id
            val type = type
            val start = startTime
            startTime = null
            if (id != null && type != null && start != null) {
                send(Stat(id, type, start, System.currentTimeMillis()))
            }
        }
    }

    private fun send(stat: Stat) {
        val repository = repository ?: return
        scope.launch {
            sendMutex.withLock {
                val stats = (repository.oldSessionStatisticData ?: emptyList()) + stat
                val result = repository.sendStatistic(stats, repository.currentPackage ?: "")
                if (result.requestStatus == RequestStatus.SUCCESS) {
                    repository.clearOldSessionStatisticData()
                } else {
                    repository.saveStatistic(stats)
                }
            }
        }
    }
}
