/*
 * Holds the TV section's channel selection and screen state. The selected channel is stored in the
 * wrapped ChannelModel, and the cached nowProgramme is cleared whenever that selection changes.
 * GlobalTvModelState ties each screen to a fixed NavigationItems value and carries its
 * SourceDataType. getStateByNavAndDataType builds a new state for a navigation target, while
 * getUpdateState swaps only the data type on the current globalTvState.
 */
package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.GlobalModelState
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgramme

class TvModel(val channelModel: ChannelModel) {

    /**
     * Both the selectedChannelItem setter and clearSelectedChannel reset this, so a value does not
     * outlive the channel it was set for.
     */
    private var nowProgramme: BaseEpgProgramme? = null

    private var startPlaying: Long? = 0L

    /**
     * The setter clears nowProgramme before storing, even when the same item is assigned again.
     */
    var selectedChannelItem: ChannelItem?
        get() {
            return channelModel.selectedChannelItem
        }
        set(channelItem) {
            nowProgramme = null
            channelModel.selectedChannelItem = channelItem
        }

    fun clearSelectedChannel() {
        channelModel.selectedChannelItem = null
        nowProgramme = null
    }

    var globalTvState: GlobalTvModelState = GlobalTvModelState.MainScreen(null, null, SourceDataType.DefaultType)

    /**
     * SEARCH passes null for backFromScreen and PLAYER relies on the defaults, so only LIST and
     * MainScreen keep a back target.
     */
    sealed class GlobalTvModelState(open val type: SourceDataType = SourceDataType.DefaultType, open val navValue: NavigationItems, open val backFromScreen: NavigationItems? = null) : GlobalModelState {
        data class SEARCH(override val type: SourceDataType) : GlobalTvModelState(type, NavigationItems.TV_SEARCH, null)
        data class PLAYER(override val type: SourceDataType) : GlobalTvModelState(navValue = NavigationItems.TV_PLAYER)
        data class LIST(override val type: SourceDataType, override val backFromScreen: NavigationItems? = null) : GlobalTvModelState(type, NavigationItems.TV_LIST, backFromScreen)
        data class MainScreen(val extrasId: Int?, override val backFromScreen: NavigationItems?, override val type: SourceDataType) : GlobalTvModelState(type, NavigationItems.TV_MAIN_SCREEN, backFromScreen)
    }

    /**
     * Returns null for any item outside the four TV screens. extrasId is the bundle id only for a
     * CustomBundleType, e.g. bundle id 7 gives MainScreen(7, currentNavItem, type).
     */
    fun getStateByNavAndDataType(navValue: NavigationItems, type: SourceDataType, currentNavItem: NavigationItems): GlobalTvModelState? {
        return when (navValue) {
            NavigationItems.TV_MAIN_SCREEN -> GlobalTvModelState.MainScreen(
                extrasId = when (type) {
                    is CustomSourceType.CustomBundleType -> type.bundleItem?.id
                    else -> null
                }, type = type, backFromScreen = currentNavItem
            )

            NavigationItems.TV_LIST -> GlobalTvModelState.LIST(type, currentNavItem)
            NavigationItems.TV_SEARCH -> GlobalTvModelState.SEARCH(type)
            NavigationItems.TV_PLAYER -> GlobalTvModelState.PLAYER(type)
            else -> null
        }
    }

    /**
     * SEARCH falls to the else branch and is returned with its old type; the other states are
     * copied with the new type, keeping their other fields.
     */
    fun getUpdateState(type: SourceDataType): GlobalTvModelState {
        return when (globalTvState) {
            is GlobalTvModelState.LIST -> {
                (globalTvState as GlobalTvModelState.LIST).copy(type = type)
            }

            is GlobalTvModelState.MainScreen -> {
                (globalTvState as GlobalTvModelState.MainScreen).copy(type = type)
            }

            is GlobalTvModelState.PLAYER -> {
                (globalTvState as GlobalTvModelState.PLAYER).copy(type = type)
            }

            else -> {
                globalTvState
            }
        }
    }
}
