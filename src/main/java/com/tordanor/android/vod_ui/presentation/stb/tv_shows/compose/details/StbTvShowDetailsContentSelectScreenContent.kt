package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.StbVodPreviewContent
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowPlayAction
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.vod_ui.presentation.stb.common.StbContentButton
import com.tordanor.android.vod_ui.presentation.stb.common.StbMyListButton
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbEpisodes
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbSeasons

/**
 * A series' details: its picture, name and description, then its seasons (the chosen one's
 * episodes are loaded) and the episodes of the chosen season (none while the series is locked by the parental PIN); OK on an
 * episode plays it, one not paid for after the payment check (EpisodeClickAction); a season not
 * paid for leads with its paid card. Its trailer when it has one and, signed in, My List. The details
 * keep no content state of their own (updateDetailsContentState is not called).
 */
@Composable
internal fun StbTvShowDetailsContentSelectScreenContent(
    item: TvShow,
    selectedEpisode: TvShowEpisode?,
    selectedSeason: TvShowSeason?,
    onActionFunc: (action: Any) -> Unit,
    seasonsSource: PagingSource<*>?,
    episodes: PagingSource<*>?,
    type: SourceDataType,
    updateDetailsContentState: (newDetails: Any?) -> Unit,
) {
    val show = item
    val onAction: (Action) -> Unit = onActionFunc
    val localizator = LocalAppLocalizator.current
    val isFavorite = remember(show) { mutableStateOf(show.isFavorite) }
    val dialogManager = LocalDialogManager.current
    Column(modifier = Modifier.fillMaxSize().provideDefaultBg()) {
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) { StbVodPreviewContent(show, true) }
        Column(modifier = Modifier.padding(appDimens.value48dp), verticalArrangement = Arrangement.spacedBy(appDimens.value16dp)) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp)) {
                if (show.isTrailerExists == true) {
                    item {
                        StbContentButton(localizator.translateStringRes(R.string.trailer)) {
                            onAction(formTvShowPlayAction(show, NavigationItems.TV_SHOW_PREVIEW, type, true, selectedSeason, null))
                        }
                    }
                }
                if (!AppConfigProvider.config.isGuestMode && !show.isLocked) {
                    item { StbMyListButton(show, isFavorite, onAction) }
                }
            }
            seasonsSource?.let { source -> StbSeasons(source, selectedSeason, remember(show) { SeasonClickAction(show, onActionFunc) }) }
            if (!show.isLocked) {
                episodes?.let { source ->
                    val episodeClick = remember(show, selectedSeason) {
                        EpisodeClickAction(show, type, dialogManager, onActionFunc, selectedSeason, mutableStateOf(selectedSeason))
                    }
                    // A season not paid for leads its episodes with its "How to watch" card (its payment check).
                    val paidSeason = selectedSeason?.takeIf { !isContentAvailable(it.free, it.purchaseInfo) }
                    val cardWidth = appDimens.value240dp
                    val paidCard = paidSeason?.let { season -> remember(show, season) { SeasonCardHeaderItem(cardWidth, show, onAction, season) } }
                    StbEpisodes(source, selectedSeason, selectedEpisode, true, paidCard?.let { card ->
                        @Composable { key(paidSeason?.id) { card(remember { MutableInteractionSource() }, remember { FocusRequester() }, true) } }
                    }, episodeClick)
                }
            }
        }
    }
}

