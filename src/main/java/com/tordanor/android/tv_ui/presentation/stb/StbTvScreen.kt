/*
 * Routes the STB live TV state from the view model to one of several views and sends user actions
 * back through onAction. StbTvScreen reads the current ui state each time it composes and picks
 * the rows, grid, list, player, skeleton, empty or loading view. The list receives a QCS
 * controller through a composition local. StbTvMainRows and StbTvCard draw the category rows.
 * StbTvPlayer waits for the view model's player item before handing the player a flow of media
 * objects. Back handling is split: the screen's handler works outside the player, and the player
 * reports its own back as a media action.
 */
package com.tordanor.android.tv_ui.presentation.stb

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.vod_ui.presentation.stb.common.StbWatchButton
import com.tordanor.android.vod_ui.presentation.stb.common.stbPaymentOfferShown
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.LiveSeeAllItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.generateTvBundleCustomType
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.LocalQcsController
import com.tordanor.android.base_ui.compose.stb.StbChannelPreviewContent
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.StbQCSController
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.tv_ui.presentation.TvListUiState
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState
import com.tordanor.android.tv_ui.presentation.mobile.compose.player.neighbourPlayAction
import com.tordanor.android.tv_ui.presentation.stb.compose.list.StbTvListScreenContent
import com.tordanor.android.tv_ui.presentation.stb.compose.main.StbTvMainScreenGridContent
import com.tordanor.android.tv_ui.presentation.stb.compose.main.StbTvMainScreenGridTypeSkeleton
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerDefault
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbFocusBorder

/**
 * The STB live TV: the channels by category (rows, or a category list beside a grid), the
 * channels of one category, and the player of a channel with its programme information. OK on a
 * channel plays it; back goes one level up, from the main screen to the menu.
 */
@Composable
fun StbTvScreen(viewModel: StbTvViewModel, exit: () -> Unit) {
    // This is a plain read of the state's current value, not a collection of a flow, so the screen
    // shows whatever value is current when it composes.
    val uiState = viewModel.linkUiStateChannelsFlow()
    // Remembered per view model, so the same function reference is passed down across
    // recompositions.
    val onAction = remember(viewModel) { viewModel::onAction }
    // A channel number typed on the remote in the list is looked up by the view model, whose special events bring the channel.
    val qcsController = remember(viewModel) { StbQCSController(viewModel::linkSpecialEventSharedFlow, viewModel.viewModelScope, { viewModel.onAction(it) }) }
    // A channel's offer while it is not paid for (its "How to watch" in the player asks for it).
    if (stbPaymentOfferShown(viewModel, viewModel.linkSpecialEventSharedFlow())) return
    // This is reached only when no payment offer is shown. The early return above also skips the
    // back handler below.
    Box(modifier = Modifier.fillMaxSize().provideDefaultBg()) {
        // States of the main, list and player models are matched in one when. Any state not listed
        // falls through to the player loading screen.
        when (uiState) {
            is TvMainUiState.ContentRowType -> StbTvMainRows(uiState, onAction)
            is TvMainUiState.ContentGridType -> StbTvMainScreenGridContent(uiState, onAction) { false }
            // A page of the list's indicator is what the grid shows: six rows of four channels.
            is TvListUiState.Content -> CompositionLocalProvider(LocalQcsController provides qcsController) {
                // Only this branch sees qcsController, because the provider scopes it to the list
                // content.
                StbTvListScreenContent(onAction, NavigationItems.TV_LIST, 24, { false }, uiState)
            }
            is TvPlayerUiState.UiPlayer -> StbTvPlayer(viewModel, uiState, onAction)
            is TvMainUiState.LoadingGridType -> StbTvMainScreenGridTypeSkeleton()
            is TvMainUiState.Empty, is TvListUiState.Empty -> StbNoContentDefault()
            else -> StbLoadingPlayerScreen()
        }
    }
    // Read during composition, because the back callback below is not a composable context and
    // cannot read composition locals.
    val navBarController = LocalNavBarController.current
    // Disabled in the player, whose own back arrives as MediaAction.Back.
    BackHandler(enabled = uiState !is TvPlayerUiState.UiPlayer) {
        // The main states include the loading and empty ones, so back from any of them opens the
        // nav bar. From the list, back asks the model to go one level up.
        if (uiState is TvMainUiState) navBarController.updateNavBarState(true) else onAction(TvAction.OnBackAction)
    }
}

/**
 * One row per category, paged from the rows source; a row's "see all" opens its channel list.
 */
@Composable
private fun StbTvMainRows(state: TvMainUiState.ContentRowType, onAction: (Action) -> Unit) {
    // Collecting the provider's data state recomposes the rows as more category pages arrive.
    val rows by state.pagingSourceCategory.dataProvider.data.collectAsState()
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(appDimens.value48dp),
        verticalArrangement = Arrangement.spacedBy(appDimens.value24dp),
    ) {
        // Category ids must be unique across rows, because LazyColumn does not accept duplicate
        // keys. Each row, when composed, passes its index to loadPageIfNeed, so scrolling down
        // brings in further categories.
        itemsIndexed(rows.content, key = { _, row -> row.type.typeId }) { rowIndex, row ->
            state.pagingSourceCategory.dataProvider.loadPageIfNeed(rowIndex)
            Column(verticalArrangement = Arrangement.spacedBy(appDimens.value12dp)) {
                StbTextTitle3Bold(text = getTypeHeader(row.type, false), maxLines = 1)
                LazyRow(horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp)) {
                    // A card is the default focus when its id matches the selected channel. With
                    // no selected channel, only the first card of the first row is the default.
                    // For example, a selected channel with id 7 makes every card with id 7, in any
                    // row, a default.
                    itemsIndexed(row.items, key = { _, item -> item.id }) { index, item ->
                        val isDefault = state.selectedChannel?.let { it.id == item.id } ?: (rowIndex == 0 && index == 0)
                        // Items of any other type draw nothing and take no space in the row.
                        if (item is LiveSeeAllItem) {
                            // A see-all card has no logo, so it shows only its name.
                            StbTvCard(Modifier.width(appDimens.value207dp), item.name, null, isDefault) {
                                // Switches the model to the list of this row's category and
                                // records the main screen as the place it was opened from.
                                onAction(TvAction.UpdateModelAction(TvModel.GlobalTvModelState.LIST(row.type), null, NavigationItems.TV_MAIN_SCREEN))
                            }
                        } else if (item is ChannelItem) {
                            // A channel with a null logo URL gets a card with its name only.
                            StbTvCard(Modifier.width(appDimens.value207dp), item.name, item.channel.logoUrl, isDefault) {
                                // Plays the channel within the row's category, marked as opened
                                // from the main screen, so the player's back returns here.
                                onAction(formTvPlayAction(NavigationItems.TV_MAIN_SCREEN, row.type, item))
                            }
                        } else if (item is BundleItem) {
                            // A bundle of channels opens their list, as on the phone.
                            StbTvCard(Modifier.width(appDimens.value207dp), item.name, item.imageUrl, isDefault) {
                                // The bundle is turned into a custom category type, and its list
                                // opens the same way as a see-all list.
                                onAction(TvAction.UpdateModelAction(TvModel.GlobalTvModelState.LIST(generateTvBundleCustomType(item)), null, NavigationItems.TV_MAIN_SCREEN))
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * A focusable card used by the category rows and the category list. isDefault is handed to
 * dpadFocusable for the first focus, isSelected lightens the background, and OK calls onClick.
 */
@Composable
internal fun StbTvCard(modifier: Modifier, name: String, logoUrl: String?, isDefault: Boolean, isSelected: Boolean = false, onClick: () -> Unit) {
    // Kept per card, so the focus border follows the focus changes that dpadFocusable reports.
    val isFocused = remember { mutableStateOf(false) }
    // One shape serves the border, the background and the clip, so all three line up.
    val shape = RoundedCornerShape(appDimens.value12dp)
    Column(
        modifier = modifier
            .dpadFocusable(onClick = onClick, onFocusChanged = { isFocused.value = it }, isDefault = isDefault)
            .stbFocusBorder(isFocused.value, shape)
            .background(if (isSelected) appColors.surface.opacityLight20 else appColors.surface.opacityLight10, shape)
            .clip(shape),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Without a logo the card holds only the name, so see-all cards and category cards are
        // shorter.
        if (logoUrl != null) {
            // The logo fits inside a 16:9 box, so wide and tall logos are scaled down rather than
            // cropped.
            ImageCoilComponent(modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).padding(appDimens.value12dp), data = LogoUrlDto(logoUrl), contentScale = ContentScale.Fit)
        }
        // A single line keeps long channel names from changing the card's height.
        StbTextBody1Bold(modifier = Modifier.padding(appDimens.value12dp), text = name, maxLines = 1)
    }
}

/**
 * The channel played by the engine's player, with the channel and the programme on air as its
 * information; the player's back returns to where the channel was opened from.
 */
@Composable
private fun StbTvPlayer(viewModel: StbTvViewModel, state: TvPlayerUiState.UiPlayer, onAction: (Action) -> Unit) {
    // This value is null until the model has a media object for the channel.
    val mediaObject = viewModel.linkPlayerItemStateFlow().collectAsState().value
    // While the value is null, the player is not composed at all, so it always starts with a
    // non-null initial object.
    if (mediaObject == null) {
        StbLoadingPlayerScreen()
        return
    }
    // Remembered with no key, so one controller lasts across this player's recompositions.
    val extendedStateController = remember { StbPLayerExtendedStateController() }
    // When the value is null there is no watch button and no channel information.
    val channel = state.selectedChannel
    // The player gets the first object directly and a flow of further ones, and it reports remote
    // keys back through onMediaAction.
    StbPlayerDefault(
        // A channel not paid for offers how to watch it (it takes the focus).
        additionalButtons = channel?.takeIf { !isContentAvailable(it.channel.free, it.channel.purchaseInfo) }?.let {
            { StbWatchButton(it, it.channel.free, it.channel.purchaseInfo, formTvPlayAction(NavigationItems.TV_PLAYER, state.state.type, it), onAction) }
        },
        infoContent = { modifier -> Box(modifier = modifier.height(IntrinsicSize.Min)) { state.selectedChannel?.let { StbChannelPreviewContent(it) } } },
        playlistContent = {},
        extendedStateContent = {},
        extendedStateController = extendedStateController,
        playerMediaObjectFlow = viewModel::playerItems,
        onMediaAction = {
            // The remote's channel up and down (Up and Down over the video) play the category's next or previous channel.
            if (it == MediaAction.Next || it == MediaAction.Prev) state.neighbourPlayAction(it == MediaAction.Next)?.let(onAction)
            if (it == MediaAction.Back) onAction(TvAction.OnBackAction)
        },
        initialMediaObject = mediaObject,
    )
}

/**
 * Drops the null values of the model's player item state, so the player's flow carries only media
 * objects. Because it is a StateFlow, a non-null current value is still delivered first.
 */
private fun StbTvViewModel.playerItems(): Flow<TordanorMediaObject> = linkPlayerItemStateFlow().filterNotNull()
