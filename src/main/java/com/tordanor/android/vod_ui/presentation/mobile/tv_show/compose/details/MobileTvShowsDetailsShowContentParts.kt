/*
 * Holds the building blocks of a series' details screen on mobile: dialog helpers, the season
 * selector, the episode row and the episode card. Payment and hide helpers work on the shared
 * DialogManager, and the "unavailable" popup goes through a CrutchDialogController. Seasons come
 * from a paging source's list flow collected as state. Episodes start from the source's
 * already-loaded data and are then refreshed by a collector that writes into a remembered holder.
 * Each episode is drawn through MobileTvShowsDetailsEpisodeCard.withText, which in turn calls
 * MobileTvShowEpisodeCardWithText with its text shown.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogWorkaroundContentEntity
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Bold
import com.tordanor.android.base_ui.compose.mobile.components.popups.MobileBasePopup
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.handleRefreshPaymentStateEvent

/**
 * Shows item's payment popup (its name, prices and where to pay), as for content the server
 * reports as not bought.
 */
internal fun DialogManager.showUnAvailableContentDialog(item: BaseIdEntity) =
    handleRefreshPaymentStateEvent(CommonEvent.RefreshPaymentStateEvent(item, null, false), this, ::updateDialogDto)

/**
 * Sets the manager's dialog DTO to null, the counterpart of the payment popup above.
 */
internal fun DialogManager.hideDialog() = updateDialogDto(null)

/**
 * The mobile main screen's dialog telling that entity (a season or an episode of show) cannot be
 * watched as it is; OK, Cancel or a tap outside closes it.
 */
internal fun showContentUnavailable(context: Context, controller: CrutchDialogController, show: TvShow, entity: BaseNameEntity) {
    // The popup content is composable, so the localized hint is resolved when it is drawn, not
    // when it is shown. OK, Cancel and clearData all call hideCrutchDialog. The title joins the
    // two names, e.g. show "Show" and season "Season 2" give "Show: Season 2".
    controller.updateCrutchDialogItem(
        CrutchDialogWorkaroundContentEntity(
            content = {
                MobileBasePopup(
                    positiveClick = controller::hideCrutchDialog,
                    negativeClick = controller::hideCrutchDialog,
                    title = "${show.name}: ${entity.name}",
                    message = LocalAppLocalizator.current.translateStringRes(R.string.locked_popup_hint),
                    okRes = R.string.ok,
                    cancelRes = R.string.cancel,
                )
            },
            clearData = controller::hideCrutchDialog,
            isCrutchActive = true,
        )
    )
}

/**
 * The show's seasons as a row of names, the selected one marked. A season that is not free nor
 * bought is still chosen (its episodes are listed) and reported to onEntitySelected.
 */
@Composable
internal fun MobileTvShowsDetailsShowContentSeasons(
    seasons: PagingSource<TvShowSeason>?,
    selectedSeason: TvShowSeason,
    show: TvShow,
    seasonClick: (TvShowSeason) -> Unit,
    onEntitySelected: (BaseNameEntity?) -> Unit,
) {
    // A null source gives an empty row. Otherwise the current value of the source's list flow is
    // collected, so newly loaded pages recompose the row.
    val items = seasons?.linkListFlow()?.collectAsState()?.value ?: emptyList()
    // The padding applies only before the first and after the last chip, not between chips.
    LazyRow(contentPadding = PaddingValues(horizontal = appDimens.value16dp)) {
        // The spacer is added for every index but the first, so gaps fall only between chips.
        itemsIndexed(items) { index, season ->
            if (index > 0) Spacer(Modifier.width(appDimens.value8dp))
            // Selection is compared by id rather than by instance, so a reloaded season object
            // with the same id stays highlighted.
            val isSelected = season.id == selectedSeason.id
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(appDimens.value8dp))
                    .background(if (isSelected) appColors.accent.primary.startColor else appColors.surface.dark)
                    .clickable {
                        // seasonClick runs first, so the season becomes selected and its episodes
                        // are requested even when the lock is reported right after.
                        seasonClick(season)
                        if (!isContentAvailable(season.free, season.purchaseInfo)) onEntitySelected(season)
                    }
                    .padding(horizontal = appDimens.value16dp, vertical = appDimens.value8dp),
            ) {
                // An empty name falls back to the season number, or else to the 1-based position.
                // For example, an unnamed season with a null number at index 2 shows "3".
                TextTitle1B14Bold(text = season.name.ifEmpty { "${season.number ?: index + 1}" })
            }
        }
    }
}

/**
 * The episodes of the season as a row of cards (picture, number and name); a tap goes to
 * episodeClick.
 */
@Composable
internal fun MobileTvShowsDetailsShowContentEpisodes(
    source: PagingSource<TvShowEpisode>,
    episodeClick: (TvShowEpisode, Int) -> Unit,
) {
    // Seeded with the source's current data, so episodes that are already loaded appear on the
    // first frame. Keyed on the source, so a new season starts from fresh data.
    val content = remember(source) { mutableStateOf<ListDto<*>?>(ListDto(source.dataList)) }
    // Restarted with the source, cancelling the old collector. It updates content as new episodes
    // arrive.
    LaunchedEffect(source) { collectMobileTvShowsDetailsShowContentEpisodes(source, content) }
    // withText passes true to the card, so number and name are drawn under the picture.
    val cardContent = MobileTvShowsDetailsEpisodeCard.withText
    LazyRow(contentPadding = PaddingValues(horizontal = appDimens.value16dp)) {
        // Items that are not episodes are dropped, and a null holder or null data yields an empty
        // row.
        itemsIndexed(content.value?.data?.filterIsInstance<TvShowEpisode>() ?: emptyList()) { index, episode ->
            if (index > 0) Spacer(Modifier.width(appDimens.value8dp))
            // The index passed to episodeClick is the position within the filtered episode list.
            Box(modifier = Modifier.width(appDimens.value160dp).clickable { episodeClick(episode, index) }) {
                cardContent(episode, index)
            }
        }
    }
}

/**
 * An episode's card: its picture with, when withText, its number and name under it.
 */
@Composable
internal fun MobileTvShowEpisodeCardWithText(episode: TvShowEpisode, withText: Boolean) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The landscape image is preferred, with the background image as fallback. It is cropped
        // to 16:9 across the card's full width.
        ImageCoilComponent(
            modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(RoundedCornerShape(appDimens.value8dp)),
            data = LogoUrlDto(episode.landscapeImageUrl ?: episode.backgroundImageUrl),
            contentScale = ContentScale.Crop,
        )
        if (withText) {
            Row(modifier = Modifier.padding(top = appDimens.value4dp)) {
                // A null number and an empty name are both left out. Number "3" with name "Pilot"
                // gives "3. Pilot", while number "3" with an empty name gives just "3".
                TextBodyB1Size14(text = listOfNotNull(episode.displayNumber, episode.name.ifEmpty { null }).joinToString(". "), maxLines = 2)
            }
        }
    }
}
