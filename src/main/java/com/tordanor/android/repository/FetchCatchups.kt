/*
 * Fetches the available catchups when the config enables them, stamps the fetch time on impl, and
 * prunes recently watched programmes from the local database. When catchups are disabled, no
 * network call is made and the result is a success with an empty list. Pruning runs only when the
 * shared-preference availability flag and the config flag are both on and the fetch returned data.
 * The fetched result is returned unchanged either way.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.qa.QAUtils

internal suspend fun fetchCatchups(impl: TVRepositoryImpl): DataResult<List<Catchup>> {
    val result = if (AppConfigProvider.config.isCatchupEnable) impl.catchupRepository.netDataSource.api.getAvailableCathupsForPackage()
    else DataResult.success(emptyList())

    // The time is stamped even when the fetch fails or is skipped.
    impl.lastUpdateCatchupsTime = System.currentTimeMillis()

    val catchups = result.data ?: emptyList()
    QAUtils.onMaintenanceAction("updateCatchupContent -> start")
    if (impl.sharedPreferences.isCatchUpAvailability && AppConfigProvider.config.isCatchupEnable && result.data != null) {
        val recentWatchedPrograms = impl.catchupRepository.internalDataSource.dbSource.getRecentlyWatched()
        // Programme ids are collected first so that one batch delete call covers them all.
        val forRemoveProgrammId = mutableListOf<Int>()
        QAUtils.onMaintenanceAction("updateCatchupContent -> request success")

        recentWatchedPrograms.forEach {
            QAUtils.onMaintenanceAction("updateCatchupContent -> validate item ${it.name}")

            // Entries are removed when their catchup is missing from the fetched list or they fall
            // outside CATHUP_RANGE. A failed or disabled fetch skips this check, so no entry is
            // removed.
            if (catchups.find { catchup -> it.catchupId == catchup.id } == null || System.currentTimeMillis() - it.programme.endSec > DateFormatUtils.CATHUP_RANGE) forRemoveProgrammId.add(
                it.programme.id
            )
        }

        // The database call is skipped when nothing needs removing.
        if (forRemoveProgrammId.isNotEmpty()) {
            QAUtils.onMaintenanceAction("updateCatchupContent -> remove not valid catchup from db")
            impl.catchupRepository.internalDataSource.dbSource.deleteNotValidProgramme(forRemoveProgrammId)
        }

        QAUtils.onMaintenanceAction("updateCatchupContent -> finish")
    }

    return result
}
