package com.tordanor.android.epg_core.entity

import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem

/**
 * Actions of the programme guide. Other features' actions extend this class too, so it stays open.
 */
open class EpgAction : BaseAction() {
    data object InitialAction : EpgAction()

    /**
     * Opens the live player; the player state already names the channel and EPG as the way back.
     */
    data class MoveToPlayerAction(val playerState: TvAction.UpdateModelAction, val channelItem: ChannelItem) : EpgAction()

    data class PlayLive(val item: EpgItem) : EpgAction()

    /**
     * Plays a programme of the guide from its start: a catch-up recording when it has one.
     */
    data class PlayCatchup(val program: SmartCatchUpProgrammeItem, val type: SourceDataType, val item: EpgItem) : EpgAction()
}
