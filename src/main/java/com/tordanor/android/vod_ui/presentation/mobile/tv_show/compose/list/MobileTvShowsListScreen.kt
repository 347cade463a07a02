/*
 * Renders the mobile grid of TV shows for one content source, sizing every card from the screen
 * width and handing items, placeholders, an optional bundle and click handlers to a shared
 * vertical grid component. Item clicks become show-details actions, and locked shows go through
 * the dialog manager first. Bundle clicks either ask a guest to sign in or start a payment-state
 * check. Every callback sends its action through the single onAction function it receives.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileVodVerticalCard
import com.tordanor.android.base_ui.compose.mobile.components.MobileVerticalGridWithExtrasComponent
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardHeightByCardWidth
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardWidthPercentFromTotalByType
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedVodDialogDto
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowDetailsAction
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowListUiState
import kotlin.reflect.KFunction1

/**
 * Expects the Content state, so paged items and the source type are already present, and sends
 * every user action back through onAction.
 */
@Composable
internal fun MobileTvShowsListScreen(
    uiState: TvShowListUiState.Content,
    onAction: KFunction1<Action, Unit>,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        isPortrait()
        val manager = LocalDialogManager.current
        val configuration = LocalConfiguration.current
        // The card width in dp is a fraction of the screen width: with a fraction of 0.3 on a 400
        // dp screen it is 120 dp. The movies-last-added type sets both the fraction and the
        // aspect.
        val width = getMobileCardWidthPercentFromTotalByType(SourceDataType.MoviesLastAddedType) * configuration.screenWidthDp.toFloat()
        // The height is derived from the width for the same card type, so both dimensions scale
        // together with the screen.
        val height = getMobileCardHeightByCardWidth(SourceDataType.MoviesLastAddedType, width)
        val cardSize = DpSize(width.dp, height.dp)

        // The grid's item renderer ignores its Boolean-returning argument and draws each show as a
        // vertical card at the computed size.
        val shimmer: @Composable (TvShow, () -> Boolean) -> Unit = remember {
            { item, _ -> MobileVodVerticalCard(item = item, cardSize = cardSize) }
        }
        // Only a custom bundle source contributes an extra bundle to the grid. Every other source
        // type yields null, so no bundle is passed.
        val systemBundle = remember {
            when (val type = uiState.state.type) {
                is CustomSourceType.CustomBundleType -> type.bundleItem
                else -> null
            }
        }

        val context = LocalContext.current
        // Clicks on the id -1 placeholder do nothing. Other shows get a details action built from
        // the show, the TV show list origin and the source type.
        val itemClick: (TvShow) -> Unit = remember {
            {
                if (it.id != -1) {
                    val actionHelper = formTvShowDetailsAction(
                        it, NavigationItems.TV_SHOW_LIST, uiState.state.type
                    )
                    if (it.isLocked) {
                        // A locked show is not opened directly. The dialog manager receives a dto
                        // holding a callback that dispatches the same details action.
                        val dto = LockedVodDialogDto(it, { onAction.invoke(actionHelper) })
                        manager.updateDialogDto(dto)
                    } else {
                        onAction.invoke(actionHelper)
                    }
                }
            }
        }
        // Placeholder item with id -1, which the item click ignores
        val watchViewInfo = remember {
            TvShow(
                name = "",
                id = -1,
                isFavorite = false,
                isLocked = false,
            )
        }
        // Placeholder item carrying the system bundle id
        val bundleWatchInfo = remember {
            // Its id is the bundle's id, or Int.MIN_VALUE when the source has no bundle.
            TvShow(
                name = "",
                id = systemBundle?.id ?: Int.MIN_VALUE,
                isFavorite = false,
                isLocked = false,
            )
        }
        val bundleClick: (BundleItem) -> Unit = remember {
            {
                // In guest mode a bundle click leads to sign-in or registration instead of a
                // payment check on that bundle.
                if (AppConfigProvider.config.isGuestMode) {
                    onAction.invoke(BrainAction.SignRegAction)
                } else onAction.invoke(CommonAction.CheckPaymentStateAction(item = it))
            }
        }
        val back: () -> Unit = remember {
            { onAction.invoke(TvShowAction.OnBackAction) }
        }

        // The grid receives the header text from the source type and a 64 dp top padding, along
        // with both placeholder items, the card size and the selected item's id.
        MobileVerticalGridWithExtrasComponent(
            items = uiState.pagingSourceItems as PagingSource<TvShow>,
            selectedItemId = uiState.selectedItem?.id,
            itemContent = shimmer,
            focusedItemData = watchViewInfo,
            cardWidth = width.dp,
            onItemClick = itemClick,
            cardHeight = height.dp,
            stubItem = bundleWatchInfo,
            extraBundleItem = systemBundle,
            brainBundleClick = bundleClick,
            headerText = uiState.state.type.getTypeHeader(true),
            onBackClick = back,
            modifier = Modifier.padding(top = 64.dp),
        )
    }
}
