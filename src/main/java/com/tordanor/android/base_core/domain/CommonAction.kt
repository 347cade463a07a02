package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason

/**
 * Actions every feature's use case understands.
 */
sealed class CommonAction : BaseAction() {
    /**
     * Before playing paid content: check it is bought (item, and for a series the season and
     * episode) and run onSuccess when it is; otherwise the payment offer is shown.
     */
    data class CheckPaymentStateAction(
        val item: BaseIdEntity? = null,
        val tvShowSeason: TvShowSeason? = null,
        val tvShowEpisode: TvShowEpisode? = null,
        val onSuccess: (() -> Unit)? = null,
    ) : CommonAction()

    /**
     * Go straight from `from` to navigateItems with preSetupAction set up there.
     */
    data class DirectNavigateAction(val navigateItems: NavigationItems, val preSetupAction: Action?, val from: NavigationItems) : CommonAction()

    /**
     * Opened from outside the app (a push): pushDirection says where to.
     */
    data class ExternalAction(val pushDirection: PushDirection?) : CommonAction()

    sealed class LifeCircle : CommonAction() {
        object Configure : LifeCircle()
    }

    data class OnItemClickAction(val item: BaseNameEntity, val navigationItems: NavigationItems, val sourceType: SourceDataType) : CommonAction()

    data class ProvideErrorData(val requestData: DataResult<*>) : CommonAction()

    object RefreshFromData : CommonAction()

    data class RefreshBackFromFragmentMerge(val backFromScreen: NavigationItems?) : CommonAction()

    data class SearchAction(val to: NavigationItems) : CommonAction()

    /**
     * Select row `type` and, in it, `item` when the screen opens.
     */
    data class SelectAction(val type: SourceDataType, val item: BaseNameEntity?) : CommonAction()

    data class SelectPlayerByIdAction(val doItAfterActionFinished: suspend () -> Unit) : CommonAction()

    data class UpdateFavoriteStateAction(val item: BaseNameEntity, val state: Boolean) : CommonAction()

    object UpdateScreenState : CommonAction()
}

/**
 * Where a push sends the user.
 */
data class PushDirection(val channelId: Int?)
