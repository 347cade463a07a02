package com.tordanor.android.data_net.catchups

import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme

fun CatchupPayload.transform(): Catchup = Catchup(id, name ?: "", channelId, logoUrl, categoryIds)

/**
 * Groups the programmes by the start of the day they begin on, in their given order. The server
 * gives seconds; the app's programmes carry milliseconds (the guide matches them to EPG times).
 */
fun List<CatchupProgrammePayloadResponse>.transformToProgrammeMap(): Map<Long, List<CatchupProgramme>> =
    groupBy(
        { DateFormatUtils.formatMillisToMillisOfStartDay(it.startSec * 1000) },
        { CatchupProgramme(it.id, it.name ?: "", it.startSec * 1000, it.endSec * 1000, it.description) },
    )
