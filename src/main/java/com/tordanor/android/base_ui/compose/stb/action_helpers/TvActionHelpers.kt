package com.tordanor.android.base_ui.compose.stb.action_helpers

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel

/**
 * Opens the live player on the channel, within the channels of type; categoryType is the screen
 * the player goes back to.
 */
fun formTvPlayAction(categoryType: NavigationItems, type: SourceDataType, channelItem: ChannelItem?): TvAction.UpdateModelAction =
    TvAction.UpdateModelAction(TvModel.GlobalTvModelState.PLAYER(type), channelItem, categoryType, false)
