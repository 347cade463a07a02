/*
 * Wraps a channel with its EPG data and an optional catchup entry, so the pair can act as a named
 * entity. The id and name getters read through to the current channel, so reassigning channel
 * changes them at once. externalId is copied from the channel only at construction, so it stays
 * the same after the channel is swapped.
 */
package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgData
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel

data class ChannelItem(
    val epgData: EpgData = EpgData(),
    var channel: BaseChannel,
    var catchupItem: CatchupItem?,
    var externalId: String? = channel.externalId
) : BaseNameEntity {
    override val id: Int
        get() = channel.id
    override val name: String
        get() = channel.name
}
