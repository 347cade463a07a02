/*
 * Renders one extended season card. The holder fixes the show, width, description and click
 * callbacks, and the left-right blocking flag, while each call supplies the season, focus
 * requester and selection flag. The card's logo comes from the show's background image, not from
 * the season.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import unnamed.StbTvShowSeasonExtendedCard

class SeasonCardItem(
    private val tvShow: TvShow,
    private val width: Dp,
    private val onShowExpandedDescriptionLambda: ((Boolean, () -> Unit) -> Unit),
    private val clickedLambda: ((FocusRequester) -> Unit)?,
    private val isNeedBlockForRightLeftExtendedCard: Boolean,
) {
    @Composable
    operator fun invoke(interactionSource: MutableInteractionSource, season: TvShowSeason, requester: FocusRequester, boolean: Boolean, index: Int) {
        // The boolean argument becomes isSelected, and a null clickedLambda is handed on
        // unchanged.
        StbTvShowSeasonExtendedCard(
            season = season,
            logoUrl = tvShow.backgroundImageUrl,
            headerRequester = requester,
            isSelected = boolean,
            width = width,
            onShowExpandedDescriptionLambda = onShowExpandedDescriptionLambda,
            clickedLambda = clickedLambda,
            isNeedBlockForRightLeftExtendedCard = isNeedBlockForRightLeftExtendedCard,
        )
    }
}
