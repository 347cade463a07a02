package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

sealed class TvAction : BaseAction() {
    /**
     * Open the TV feature in `state` with channelItem selected; backStateForStack is where back
     * returns to.
     */
    data class UpdateModelAction(
        val state: TvModel.GlobalTvModelState,
        val channelItem: ChannelItem?,
        val backStateForStack: NavigationItems?,
        val isNeedNavigate: Boolean = false,
    ) : TvAction()

    object OnBackAction : TvAction()

    data class SelectTypeAction(val type: SourceDataType) : TvAction()

    /**
     * The channel number typed on the remote.
     */
    data class RequestChannelByNumber(val number: String) : TvAction()
}

sealed class TvEvent : Event {
    /**
     * The TV screen's data: its categories and the keys of its paging sources.
     */
    data class StartEvent(val tvCategoryListFullInfo: List<SourceDataType>, val pagingInfo: Map<String, String>) : TvEvent()

    data class RefreshSingleChannelEvent(val item: ChannelItem?) : TvEvent()

    data class RefreshSelectChannel(val item: ChannelItem?, val mediaObject: TordanorMediaObject?) : TvEvent()

    data class RefreshCatchUpProgrammesEvent(val list: List<SmartCatchUpProgrammeItem>) : TvEvent()
}
