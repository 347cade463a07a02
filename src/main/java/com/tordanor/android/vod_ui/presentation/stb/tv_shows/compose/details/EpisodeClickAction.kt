/*
 * Handles a click on a TV show episode. It builds a play action from the show, the season
 * currently held in selectedSeasonItem and the clicked episode. It then plays the episode at once,
 * shows a guest paywall popup, or asks for a payment check that plays the episode when it
 * succeeds.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_ui.compose.stb.StbGuestPaidPopupDto
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowPlayAction
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager

internal class EpisodeClickAction(
    private val item: TvShow,
    private val type: SourceDataType,
    private val dialogManager: DialogManager,
    private val onActionFunc: (action: Any) -> Unit,
    private val selectedSeason: TvShowSeason?,
    private val selectedSeasonItem: MutableState<TvShowSeason?>,
) : (TvShowEpisode) -> Unit {
    override fun invoke(
        episode: TvShowEpisode,
    ) {
        // The season is read from the mutable state at click time, so a season picked after this
        // object was built is still used.
        val playAction = formTvShowPlayAction(item, NavigationItems.TV_SHOW_PREVIEW, type, false, selectedSeasonItem.value, episode)
        // Wrapped in a lambda so the same dispatch can run now or later as the payment check's
        // onSuccess callback.
        val playVodClick = { onActionFunc(playAction) }

        // Only content that isContentAvailable rejects, judged by the episode's free flag and
        // purchase info, leads to the guest or payment branches.
        if (!isContentAvailable(
                free = episode.free,
                purchaseInfo = episode.purchaseInfo,
            )
        ) {
            // Guests get a popup whose sign-in button sends a sign-in action through
            // SignInClickAction, and no payment check is made.
            if (AppConfigProvider.config.isGuestMode) {
                dialogManager.updateDialogDto(StbGuestPaidPopupDto(item.name, SignInClickAction(onActionFunc)))
            } else {
                // Unlike the play action, the payment check gets the selectedSeason captured when
                // this object was built.
                onActionFunc(
                    CommonAction.CheckPaymentStateAction(
                        item = item,
                        tvShowEpisode = episode,
                        tvShowSeason = selectedSeason,
                        onSuccess = playVodClick,
                    ),
                )
            }
        } else {
            playVodClick()
        }
    }
}
