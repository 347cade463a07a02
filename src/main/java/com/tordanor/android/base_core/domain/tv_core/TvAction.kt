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
     * The channel number typed on the remote, looked up in the selected category only or in all
     * of them; isRequestByExternalModule when another screen (the player) asks.
     */
    data class RequestChannelByNumber(val number: Int, val isNeedDoOnlyInSelectedCategory: Boolean, val isRequestByExternalModule: Boolean) : TvAction()

    /**
     * The TV screen starts: send its data for the current state.
     */
    object InitialAction : TvAction()
}
