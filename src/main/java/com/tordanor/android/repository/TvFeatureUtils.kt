/*
 * Attaches EPG programmes to channels by matching each channel's epgId to a wrapper, copying every
 * programme into a new BaseEpgProgramme and storing the list as either the short list or the full
 * list; only the full-list path updates the channel's loading state.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.LoadingState
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgramme
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgrammeListWrapper

fun setUpEpgProgramms(channels: List<ChannelItem>, programms: List<BaseEpgProgrammeListWrapper>, shortEPG: Boolean) {
    channels.forEach { channel ->
        val epgProgramms = programms.firstOrNull { channel.channel.epgId == it.epgId }?.programmeList?.map { newEpg ->
            BaseEpgProgramme(
                    newEpg.stop,
                    newEpg.start,
                    newEpg.startMillis,
                    newEpg.stopMillis,
                    newEpg.description,
                    newEpg.title,
                    newEpg.subtitle,
                    newEpg.date,
                    newEpg.icon,
                    newEpg.rating,
                    newEpg.episode,
                    newEpg.categories)
        }
        // Short mode replaces only shortProgrammeList and leaves epgProgrammeState as it was.
        if (shortEPG) {
            channel.epgData.shortProgrammeList = epgProgramms as ArrayList<BaseEpgProgramme>?
        } else {
            channel.epgData.programmeList = epgProgramms as ArrayList<BaseEpgProgramme>?
            channel.epgData.epgProgrammeState = if (channel.epgData.programmeList?.isNotEmpty() == true) {
                LoadingState.LOADED(System.currentTimeMillis())
            } else {
                LoadingState.EMPTY(System.currentTimeMillis())
            }
        }
    }
}
