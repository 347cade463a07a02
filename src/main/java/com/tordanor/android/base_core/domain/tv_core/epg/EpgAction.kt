/*
 * Defines the guide screen's actions as an open class whose nested objects and data classes start
 * the guide, go to the player, or play a channel live or a catch-up programme.
 */
package com.tordanor.android.base_core.domain.tv_core.epg

import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

/**
 * Guide actions. Subclasses outside the guide (settings) pass their own kind.
 */
open class EpgAction : BaseAction() {
    object InitialAction : EpgAction()

    object MoveToPlayerAction : EpgAction()

    data class PlayLive(val item: ChannelItem) : EpgAction()

    /**
     * Carries the programme, its source type and the channel it aired on.
     */
    data class PlayCatchup(val program: SmartCatchUpProgrammeItem, val type: SourceDataType, val item: ChannelItem) : EpgAction()
}
