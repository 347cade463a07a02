package com.tordanor.android.epg_core

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.ChannelModel

/**
 * The guide's state; the selected channel is the one live TV plays, shared through the channel
 * model.
 */
class EpgModel(val channelModel: ChannelModel) {
    var state: EpgState = EpgState.Main(SourceDataType.DefaultType)

    val selectedChannel: ChannelItem?
        get() = channelModel.selectedChannelItem
}
