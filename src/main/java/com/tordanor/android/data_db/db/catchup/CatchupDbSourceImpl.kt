/*
 * Adapts the catch-up Room DAO to CatchupDbSource. Reads turn each flat CatchupProgrammeDb row
 * into a dashboard item with a nested channel and programme, and inserts flatten a channel and
 * programme back into one row.
 */
package com.tordanor.android.data_db.db.catchup

import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupChannel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupDashboardItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.data_db.db.catchup.entity.CatchupProgrammeDb
import com.tordanor.android.repository.catchup.data_source.CatchupDbSource

/**
 * The catch-up programmes watched lately, newest first, with the channel each was watched on.
 */
class CatchupDbSourceImpl(private val dao: CatchupDao) : CatchupDbSource {

    /**
     * Keeps the order the DAO returns; a null channel or programme name becomes an empty string.
     */
    override fun getRecentlyWatched(): List<CatchupDashboardItem> = dao.getRecentlyWatched().map {
        CatchupDashboardItem(
            catchupId = it.catchupId,
            channel = CatchupChannel(it.catchupChannelId, it.catchupChannelName ?: "", it.catchupChannelLogo, it.channelNumber),
            programme = CatchupProgramme(it.id, it.name ?: "", it.startSec, it.endSec),
            time = it.lastWatchedTime,
        )
    }

    override fun deleteNotValidProgramme(programme: List<Int>) = dao.deleteProgrammes(programme)

    /**
     * The arguments are positional in the entity's field order, with end before start. A channel
     * with no number is stored as 0, so reading it back gives 0, not null.
     */
    override fun insertRecentlyWatchedProgramme(channel: CatchupChannel, catchupId: Int, programme: CatchupProgramme, lastWatchedTime: Long) =
        dao.insertProgramme(
            CatchupProgrammeDb(programme.endSec, programme.startSec, programme.name, channel.id, channel.logoUrl, channel.name,
                catchupId, programme.id, lastWatchedTime, channel.number ?: 0)
        )

    override fun clearAll() = dao.clearAll()
}
