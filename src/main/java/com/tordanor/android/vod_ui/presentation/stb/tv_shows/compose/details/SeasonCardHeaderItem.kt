/*
 * Wraps a paid season header card as a callable composable: the holder keeps the show, season,
 * width and action sink, and each call renders the card with the caller's focus requester and
 * height flag. Clicking the card sends one payment-state check action carrying the show and the
 * season, which may be null.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbTvShowPaidSeasonCard

class SeasonCardHeaderItem(
    private val width: Dp,
    private val tvShow: TvShow,
    private val onActionFunc: (CommonAction) -> Unit,
    private val season: TvShowSeason?,
) {
    @Composable
    operator fun invoke(interactionSource: MutableInteractionSource, requester: FocusRequester, boolean: Boolean) {
        // Remembered with season and tvShow as keys, so this lambda is rebuilt whenever either
        // changes and always uses the current ones.
        val clickPaidCard = remember(season, tvShow) {
            {
                onActionFunc.invoke(
                    CommonAction.CheckPaymentStateAction(
                        tvShowSeason = season,
                        item = tvShow,
                    ),
                )
            }
        }
        // The boolean argument becomes isHeightByWidth, and the show's background image URL is
        // passed by position as the last argument, so it must stay in step with the card's
        // parameter order.
        StbTvShowPaidSeasonCard(
            headerRequester = requester,
            width = width,
            isHeightByWidth = boolean,
            action = clickPaidCard,
            tvShow.backgroundImageUrl,
        )
    }
}
