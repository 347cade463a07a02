/*
 * Builds per-channel programme lists for EPG and catch-up screens and groups them by day.
 * getEpgByRange picks EPG entries overlapping a time window. getSmartCatchupList merges those
 * entries with the channel's finished catch-up recordings into one list sorted by start time,
 * adding placeholder EPG entries for recordings that match no programme. The transform functions
 * then bucket items by the start of the day in which each programme begins.
 */
package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgramme

import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableMap

fun ChannelItem.getEpgByRange(minStartMillis: Long, maxStartMillis: Long): List<BaseEpgProgramme> {
    val programmes: MutableList<BaseEpgProgramme> = ArrayList()
    val epgList = epgData.programmeList ?: return emptyList()

    for (programme in epgList) {
        // Overlap test: a programme running 10:00–11:00 is kept for a window starting at 10:30,
        // but one ending exactly at minStartMillis is not.
        if (programme.stopMillis > minStartMillis && programme.startMillis <= maxStartMillis) {
            programmes.add(programme)
        }
    }

    return programmes
}

fun ChannelItem.getSmartCatchupList(maxStartMillis: Long, minStartMillis: Long, isOnlyCatchup: Boolean): List<SmartCatchUpProgrammeItem> {
    val now = System.currentTimeMillis()
    val catchups: MutableList<CatchupProgramme> = ArrayList()
    // Takes map keys from minStartMillis up to but not including now; maxStartMillis is not
    // applied to catch-ups here.
    catchupItem?.let {
        for (programme in it.programmesMap
                ?.filter { it.key >= minStartMillis && it.key < now }
                ?.values ?: emptyList()) {
            catchups.addAll(programme)
        }
    }

    var result: MutableList<SmartCatchUpProgrammeItem> = mutableListOf()
    val epg = getEpgByRange(minStartMillis, maxStartMillis)

    // Each EPG programme is given the first catch-up whose startSec equals its startMillis and
    // that has already ended.
    val epgProgrammesWithCatchups: MutableList<SmartCatchUpProgrammeItem> = epg.map { programme ->
        SmartCatchUpProgrammeItem(
            timeForSort = programme.startMillis,
            catchupProgramme = catchups.firstOrNull { it.startSec == programme.startMillis && it.endSec < now },
            epgProgramme = programme,
            startMillis = programme.startMillis,
            stopMillis = programme.stopMillis,
        )
    }.toMutableList()
    // A catch-up that no EPG item picked up and that has already ended gets an entry of its own;
    // ones still running are dropped.
    val catchupWithoutEpg: MutableList<CatchupProgramme> = catchups.filter { catchupProgramme ->
        epgProgrammesWithCatchups.firstOrNull { it.catchupProgramme?.id == catchupProgramme.id } == null && catchupProgramme.endSec < now
    }.toMutableList()
    catchupWithoutEpg.sortBy {
        it.startSec
    }
    result.addAll(epgProgrammesWithCatchups)
    if (catchupWithoutEpg.isNotEmpty()) {
        result.addAll(
            catchupWithoutEpg.map { cp: CatchupProgramme ->
                SmartCatchUpProgrammeItem(
                    catchupProgramme = cp, epgProgramme = BaseEpgProgramme(
                        start = DateFormatUtils.programmeTimeFromMillis(cp.startSec),
                        stop = DateFormatUtils.programmeTimeFromMillis(cp.endSec),
                        startMillis = cp.startSec,
                        stopMillis = cp.endSec,
                        title = "No EPG Data",
                        description = cp.name ?: ""
                    ),
                    timeForSort = cp.startSec,
                    startMillis = cp.startSec,
                    stopMillis = cp.endSec,
                )
            }
        )
    }
    // Placeholder items always carry a catch-up, so this filter removes only EPG entries that have
    // no recording.
    if (isOnlyCatchup) result = result.filter { it.catchupProgramme != null }.toMutableList()
    // Sorting here places placeholder items among the EPG items by start time.
    result.sortBy { it.timeForSort }
    return result
}


fun transformToProgrammeMap(programmesResponse: List<SmartCatchUpProgrammeItem>): ImmutableMap<Long, List<SmartCatchUpProgrammeItem>> {
    val groupedProgrammeMap = mutableMapOf<Long, MutableList<SmartCatchUpProgrammeItem>>()
    for (programme in programmesResponse) {
        // The !! throws if an item has no epgProgramme, so every input needs one, as
        // getSmartCatchupList provides.
        val startMillisOfDay = DateFormatUtils.formatMillisToMillisOfStartDay(programme.epgProgramme?.startMillis!!)
        if (groupedProgrammeMap.containsKey(startMillisOfDay)) {
            groupedProgrammeMap[startMillisOfDay]?.add(programme)
        } else {
            groupedProgrammeMap[startMillisOfDay] = mutableListOf()
            groupedProgrammeMap[startMillisOfDay]?.add(programme)
        }
    }

    return groupedProgrammeMap.toImmutableMap()
}

fun transformToProgrammeMapWithPersistent(programmesResponse: List<SmartCatchUpProgrammeItem>): ImmutableMap<Long, PersistentList<SmartCatchUpProgrammeItem>> {
    val groupedProgrammeMap = mutableMapOf<Long, PersistentList<SmartCatchUpProgrammeItem>>()
    for (programme in programmesResponse) {
        val startMillisOfDay = DateFormatUtils.formatMillisToMillisOfStartDay(programme.epgProgramme?.startMillis!!)
        if (groupedProgrammeMap.containsKey(startMillisOfDay)) {
            // PersistentList.add returns a new list, so the result has to be stored back into the
            // map.
            groupedProgrammeMap[startMillisOfDay] = (groupedProgrammeMap[startMillisOfDay]?.add(programme) ?: persistentListOf(programme))
        } else {
            groupedProgrammeMap[startMillisOfDay] = persistentListOf()
            groupedProgrammeMap[startMillisOfDay] = persistentListOf(programme)
        }
    }

    return groupedProgrammeMap.toImmutableMap()
}
