/*
 * The STB home screen: the view model's state picks one of four views, namely rows, partner
 * products, empty, or loading. In the rows view, every card shares one MutableState preview; a
 * card sets it when it gains focus, and the preview is drawn above the rows. Clicks go through
 * doSeeAllAction or doMediaItemClick, with a MainScreenActionFactory building the actions, which
 * are then passed to the view model's onAction. The exit popup's visibility lives in an
 * ExitPopupController. On the products view, the dialog manager's dialogDto decides whether the
 * payment offer replaces the product list.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpSize
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowDashboardEpisode
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.RowItemClickData
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.doMediaItemClick
import com.tordanor.android.base_ui.compose.doSeeAllAction
import com.tordanor.android.base_ui.compose.stb.StbCategoryPreviewContent
import com.tordanor.android.base_ui.compose.stb.StbChannelPreviewContent
import com.tordanor.android.base_ui.compose.stb.StbLiveEventPreviewContent
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.StbSeeAllCardHorizontal
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.StbVodPreviewContent
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.popups.ExitPopupController
import com.tordanor.android.base_ui.compose.stb.popups.StbExitPopup
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.popups.handleRefreshPaymentStateEvent
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.vod_ui.presentation.stb.common.StbPaymentOffer
import com.tordanor.android.vod_ui.presentation.stb.common.stbCardSize
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodVerticalSimpleCard
import com.tordanor.android.mainscreen_core.MainScreenAction
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.partners_content.stbPartnersProductPoster
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiStateMain
import com.tordanor.android.mainscreen_ui.presentation.mobile.compose.MainScreenActionFactory
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbFocusBorder

/**
 * The STB home screen: the preview of the focused item (a banner, film, channel...) above the rows,
 * banners first, moved through with the remote. OK opens the item in its feature or a row's "see
 * all"; a partner products row opens its products. Back leaves the products, or asks whether to
 * leave the app.
 */
@Composable
fun StbMainScreen(viewModel: StbMainViewModel, exit: () -> Unit) {
    // Reading the state's value here subscribes this composable, so each new state recomposes it
    // and switches the view.
    val uiState = viewModel.uiState.value
    // The method reference is remembered per view model, so the same function is passed down on
    // every recomposition.
    val onAction = remember(viewModel) { viewModel::onAction }
    val exitPopup = remember { ExitPopupController() }
    Box(modifier = Modifier.fillMaxSize().provideDefaultBg()) {
        // Any state other than these three, loading states included, shows the loading screen.
        when (uiState) {
            is MainScreenUiStateMain.Content -> StbMainScreenRows(uiState, onAction)
            is MainScreenUiStateMain.PartnerProductDetails -> StbPartnersProducts(uiState)
            is MainScreenUiStateMain.Empty -> StbNoContentDefault()
            else -> StbLoadingPlayerScreen()
        }
        if (exitPopup.isVisible.value) {
            val localizator = LocalAppLocalizator.current
            StbExitPopup(exit, { exitPopup._isVisible.value = false }, localizator.translateStringRes(R.string.mobile_v3_exit),
                localizator.translateStringRes(R.string.yes), localizator.translateStringRes(R.string.cancel))
        }
    }
    // The rows come back with a new start of the home use case.
    BackHandler(enabled = !exitPopup.isVisible.value) {
        // Back is handled here only while the popup is hidden; once it shows, this handler is
        // disabled, and the popup's cancel callback is what hides it again.
        if (uiState is MainScreenUiStateMain.PartnerProductDetails) onAction(MainScreenAction.InitialAction()) else exitPopup._isVisible.value = true
    }
}

/**
 * The rows, paged from the state's rows source: each row asks for the next page as it is drawn.
 * The focus starts on the item the user left home from, or on the first banner.
 */
@Composable
private fun StbMainScreenRows(state: MainScreenUiStateMain.Content, onAction: (Action) -> Unit) {
    val context = LocalContext.current
    // collectAsState recomposes the rows whenever the data provider emits a new set of rows or
    // pages.
    val rows by state.source.dataProvider.data.collectAsState()
    val resultActionProvider = remember { MainScreenActionFactory() }
    val preview = remember { mutableStateOf<BaseNameEntity?>(null) }
    // provider adapts the untyped callback to the factory's parameters by casting parent and
    // action; a value of any other type reaches the factory as null.
    val click = remember(context) {
        { item: BaseNameEntity, type: SourceDataType, index: Int ->
            val onClickData: (RowItemClickData) -> Unit = { onAction(it.action) }
            val provider: (SourceDataType, Any?, Any?, NavigationItems) -> Any? = { rowType, parent, action, to ->
                resultActionProvider(rowType, parent as? BaseNameEntity, action as? Action, to)
            }
            // A banner with content opens that content; a banner whose content is null, or any
            // other item, opens itself.
            val clicked = (item as? BannersContentEntity)?.content ?: item
            // A banner's content opens with the banner on its row's type, which its feature reads.
            val itemType = (type as? CustomSourceType.CustomBannerType)?.copy(bannerItem = item as? BannersContentEntity) ?: type
            // See-all items receive the row's plain type, not the banner-carrying type built
            // above.
            if (clicked is BaseSeeAll) doSeeAllAction(clicked, NavigationItems.HOME, type, context, onClickData, index, provider)
            else doMediaItemClick(clicked, NavigationItems.HOME, itemType, context, onClickData, index, provider)
        }
    }
    // The index is -1 when no type was saved or no row's typeId matches it, and the column then
    // starts at row 0. rememberLazyListState uses this index only on the first composition.
    val selectedRow = rows.content.indexOfFirst { it.type.typeId == state.selectedType?.typeId }
    val listState = rememberLazyListState(maxOf(selectedRow, 0))
    Column(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier.fillMaxWidth().weight(0.45f)) {
            preview.value?.let { StbMainScreenPreview(it) }
        }
        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(0.55f),
            state = listState,
            contentPadding = PaddingValues(start = appDimens.value48dp, bottom = appDimens.value48dp),
            verticalArrangement = Arrangement.spacedBy(appDimens.value24dp),
        ) {
            itemsIndexed(rows.content, key = { _, row -> row.type.typeId }) { rowIndex, row ->
                state.source.dataProvider.loadPageIfNeed(rowIndex)
                // For example, with no saved row, row 0 defaults to its item 0 and every other row
                // gets -1, meaning no default. With saved row 3, only row 3 gets a default: the
                // saved subItem's index, or 0 when that item is not found.
                val defaultItem = if (selectedRow == -1) {
                    if (rowIndex == 0) 0 else -1
                } else if (rowIndex == selectedRow) {
                    maxOf(row.items.indexOfFirst { it.id == state.subItem?.id }, 0)
                } else -1
                StbMainScreenRow(row, defaultItem, preview) { item, index -> click(item, row.type, index) }
            }
        }
    }
}

/**
 * One row: its header, drawn only when getTypeHeader returns text, above a horizontal list of
 * cards that share the screen's preview state.
 */
@Composable
private fun StbMainScreenRow(row: RowWrapper, defaultItem: Int, preview: MutableState<BaseNameEntity?>, onClick: (BaseNameEntity, Int) -> Unit) {
    val screenHeight = LocalConfiguration.current.screenHeightDp
    // The size is recomputed only when the row type changes; a change of screen height alone keeps
    // the old size.
    val cardSize = remember(row.type) { stbCardSize(screenHeight, row.type) }
    Column(verticalArrangement = Arrangement.spacedBy(appDimens.value12dp)) {
        val header = getTypeHeader(row.type, false)
        if (header.isNotEmpty()) StbTextTitle3Bold(text = header, maxLines = 1)
        // The row first opens scrolled to its default item, and -1 is treated as 0.
        LazyRow(
            state = rememberLazyListState(maxOf(defaultItem, 0)),
            horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp),
            contentPadding = PaddingValues(end = appDimens.value48dp),
        ) {
            itemsIndexed(row.items, key = { _, item -> item.id }) { index, item ->
                val entity = item as BaseNameEntity
                // Only the card at defaultItem is marked as default, so in a row with -1 none is.
                // Selecting any card makes it the shown preview.
                StbMainScreenCard(entity, row.type, cardSize, index == defaultItem, { preview.value = entity }) { onClick(entity, index) }
            }
        }
    }
}

/**
 * One card of a row: films and series as the VOD rows draw them, the other items by their
 * picture (a channel by its logo) with their name under it.
 */
@Composable
private fun StbMainScreenCard(item: BaseNameEntity, type: SourceDataType, cardSize: DpSize, isDefault: Boolean, onFocused: () -> Unit, onClick: () -> Unit) {
    val isFocused = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(appDimens.value12dp)
    Box(
        modifier = Modifier
            .size(cardSize)
            .dpadFocusable(onClick = onClick, onFocusChanged = { isFocused.value = it }, isDefault = isDefault, onSelected = onFocused)
            .stbFocusBorder(isFocused.value, shape)
            .clip(shape)
            .background(appColors.surface.opacityLight10),
        contentAlignment = Alignment.BottomStart,
    ) {
        // Films and series use the VOD card, and a partner product with no image URL gets the
        // stock poster.
        when (item) {
            is BaseSeeAll -> StbSeeAllCardHorizontal(cardSize = cardSize)
            is Movie, is TvShow, is TvShowDashboardEpisode ->
                StbVodVerticalSimpleCard(item, Modifier.fillMaxSize(), size = cardSize, orientation = type.style.posterOrientation)
            is PartnerProductItem -> if (item.imageUrl.isNullOrEmpty()) stbPartnersProductPoster() else StbMainScreenImage(item.imageUrl, ContentScale.Crop)
            else -> {
                // Channel logos are fitted inside the card, while other pictures are cropped to
                // fill it. Items with no picture show only the background and the name.
                StbMainScreenImage(cardImage(item), if (item is ChannelItem) ContentScale.Fit else ContentScale.Crop)
                StbTextBody1Bold(text = item.name, maxLines = 1, modifier = Modifier.padding(appDimens.value12dp))
            }
        }
    }
}

@Composable
private fun StbMainScreenImage(url: String?, contentScale: ContentScale) {
    // A null or empty URL draws nothing, leaving the card's background showing.
    if (!url.isNullOrEmpty()) ImageCoilComponent(modifier = Modifier.fillMaxSize(), data = LogoUrlDto(url), contentScale = contentScale)
}

/**
 * This is the picture for the cards drawn by the generic branch; any type not listed here gets
 * null.
 */
private fun cardImage(item: BaseNameEntity): String? = when (item) {
    is BannersContentEntity -> item.imageUrl
    is ChannelItem -> item.channel.logoUrl
    is LiveEvent -> item.videoPosterUrl
    is BundleItem -> item.imageUrl
    else -> null
}

/**
 * The preview above the rows of the focused item: a banner shows what it advertises.
 */
@Composable
private fun StbMainScreenPreview(item: BaseNameEntity) {
    // A banner with null content is previewed as itself, which falls through to the category
    // preview.
    val shown = (item as? BannersContentEntity)?.content ?: item
    when (shown) {
        is Movie, is TvShow -> StbVodPreviewContent(shown, true)
        is ChannelItem -> StbChannelPreviewContent(shown)
        is LiveEvent -> shown.StbLiveEventPreviewContent()
        else -> StbCategoryPreviewContent(shown)
    }
}

/**
 * The products of the partner row the user opened, under the row's name. OK on one opens its offer
 * (the QR code of its partner cart link); back closes it.
 */
@Composable
private fun StbPartnersProducts(state: MainScreenUiStateMain.PartnerProductDetails) {
    val dialogManager = LocalDialogManager.current
    // While a dialog DTO is set, the payment offer replaces the whole list, and closing it clears
    // the DTO so the list comes back. The return skips the remember call below, so the card size
    // is computed again after the offer closes.
    dialogManager.dialogDto.value?.let { StbPaymentOffer(it) { dialogManager.updateDialogDto(null) }; return }
    val screenHeight = LocalConfiguration.current.screenHeightDp
    // No key is given, so the screen height at first composition is used for as long as this stays
    // composed.
    val cardSize = remember { getStbCardSizeByType(screenHeight, SourceDataType.CategoryType) }
    Column(modifier = Modifier.fillMaxSize().padding(appDimens.value48dp), verticalArrangement = Arrangement.spacedBy(appDimens.value24dp)) {
        // The title falls back from the item's name to the header of the row type, and then to
        // empty text.
        StbTextTitle1Bold(text = state.item?.name ?: state.type?.let { getTypeHeader(it, false) } ?: "", maxLines = 1)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp)) {
            // A null product list shows no cards, and the first card takes the default focus.
            itemsIndexed(state.partnersProductList.orEmpty(), key = { _, item -> item.id }) { index, item ->
                StbMainScreenCard(item, SourceDataType.CategoryType, cardSize, index == 0, {}) {
                    // The click hands updateDialogDto over as the setter, so any DTO set through
                    // it makes the offer replace this list on the next composition.
                    handleRefreshPaymentStateEvent(CommonEvent.RefreshPaymentStateEvent(item, null, false), dialogManager, dialogManager::updateDialogDto)
                }
            }
        }
    }
}
