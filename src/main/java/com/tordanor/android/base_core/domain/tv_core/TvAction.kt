package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType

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
