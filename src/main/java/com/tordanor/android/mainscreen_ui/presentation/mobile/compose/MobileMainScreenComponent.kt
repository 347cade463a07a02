/*
 * Draws the mobile home from the view model's uiState. Content is shown as paged horizontal rows
 * and partner details as a single product row. Both loading states show a progress, and any other
 * state, Empty among them, draws nothing. Card clicks go through doMediaItemClick or
 * doSeeAllAction with a provider wrapping MainScreenActionFactory, and the resulting action
 * reaches the view model through onAction. The top bar setting decides the top padding of both
 * layouts. Back sends InitialAction from partner details and otherwise calls exitDialog.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.doMediaItemClick
import com.tordanor.android.base_ui.compose.doSeeAllAction
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileChannelCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileContentCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileEventCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileMovieCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardSize
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopAppBarController.Companion.updateBarVisibility
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.isTopBarEnable
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRowWithHeader
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileRowsWrapperComponent
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.popups.handleRefreshPaymentStateEvent
import com.tordanor.android.mainscreen_core.MainScreenAction
import com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiStateMain

/**
 * The mobile home screen: the rows (banners first) while there is content, a progress while they
 * load. Back opens the exit dialog.
 */
@Composable
fun MobileMainScreenComponent(
    viewModel: MainScreenViewModel,
    exitDialog: () -> Unit,
) {
    // Read through the delegate during composition, so each new state recomposes the screen, and
    // BackHandler's lambda sees the current one.
    val screenState by viewModel.uiState
    // Remembered without keys: it is computed once while the screen stays in composition.
    val isEdBarEnable = remember { isTopBarEnable(NavigationItems.HOME) }
    // Row clicks go to the home use case; the other use cases stay reachable by classId.
    val onAction: (Action) -> Unit = remember(viewModel) { MobileMainScreenComponentActionRef(viewModel, 0) }

    // Both bars are set again on every recomposition of the screen.
    LocalTopBarController.current.updateBarVisibility(isEdBarEnable)
    LocalBottomBarController.current.ChangeCurrentVisibility(true)
    // Back from a partner's products goes back to the rows (as on the STB).
    BackHandler { if (screenState is MainScreenUiStateMain.PartnerProductDetails) onAction(MainScreenAction.InitialAction()) else exitDialog.invoke() }

    // Binding the state once lets each branch smart-cast it.
    when (val state = screenState) {
        is MainScreenUiStateMain.Content -> MobileMainScreenVerticalRows(state, onAction, isEdBarEnable)
        is MainScreenUiStateMain.PartnerProductDetails -> MobilePartnersProducts(state, isEdBarEnable)
        is MainScreenUiStateMain.Loading, is MainScreenUiStateMain.PartnerProductDetailsLoading -> MobileCircularProgress(true)
        else -> {}
    }
}

/**
 * The products of the partner row the user opened, under the opened product's name; a tap on one opens its offer (its
 * partner cart link), as OK does on the STB.
 */
@Composable
private fun MobilePartnersProducts(state: MainScreenUiStateMain.PartnerProductDetails, isEdBarEnable: Boolean) {
    // Read here because the click lambda runs outside composition, where a CompositionLocal cannot
    // be read.
    val dialogManager = LocalDialogManager.current
    // Without a row type there is no style or content type for the cards, so nothing is drawn.
    val type = state.type ?: return
    // Sized from the type's style, the same way the home rows size their cards.
    val cardSize = getMobileCardSize(type.style.posterSize, type.style.posterOrientation, type.contentType).value
    // 60dp of top padding leaves room for the top bar when it is enabled; otherwise the padding is
    // 12dp.
    Column(modifier = Modifier.fillMaxSize().padding(top = if (isEdBarEnable) getAppDimens().value60dp else getAppDimens().value12dp)) {
        // The header is the opened item's name, or the type's header when there is none. A click
        // builds a RefreshPaymentStateEvent for the product and hands it to the dialog manager
        // directly, bypassing the view model. The row has unlimited width and no see-all, and it
        // gets its own LazyListState.
        MobileBaseHorizontalRowWithHeader(
            ListDto(state.partnersProductList.orEmpty()),
            { item, _ -> MobileContentCard(item, type, cardSize) },
            state.item?.name ?: getTypeHeader(type, false),
            { item, _ -> handleRefreshPaymentStateEvent(CommonEvent.RefreshPaymentStateEvent(item, null, false), dialogManager, dialogManager::updateDialogDto); true },
            Dp.Infinity, rememberLazyListState(), cardSize.height, null, cardSize.width,
        )
    }
}

/**
 * The home rows, paged from the state's rows source. A click on a card becomes the home action
 * (MainScreenActionFactory); a banner opens what it shows.
 */
@Composable
fun MobileMainScreenVerticalRows(
    state: MainScreenUiStateMain.Content,
    onAction: (Action) -> Unit,
    isEdBarEnable: Boolean,
) {
    val context = LocalContext.current
    // One factory per composition; it turns a clicked item into the home action.
    val resultActionProvider = remember { MainScreenActionFactory() }
    // Remembered without keys, so the same row-drawing lambda is reused for every row the wrapper
    // composes.
    val contentItem = remember<@Composable (RowsCreationData) -> Unit> {
        { creationItem ->
            val row = creationItem.content
            // Computed once per row from the row type and shared by all its cards.
            val cardSize = getMobileCardSize(row.type.style.posterSize, row.type.style.posterOrientation, row.type.contentType)
            // Each card casts its item to the class its row's content type names, so a row holding
            // another class throws ClassCastException.
            val itemContent: @Composable (BaseNameEntity, Int) -> Unit = when (row.type.contentType) {
                // Banners fill the card slot, cropped, with 8dp rounded corners.
                CustomContentType.Banner -> { item, _ ->
                    ImageCoilComponent(
                        modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(getAppDimens().value8dp)),
                        data = LogoUrlDto((item as BannersContentEntity).imageUrl),
                        contentScale = ContentScale.Crop,
                    )
                }
                CustomContentType.TvChannel -> { item, _ -> MobileChannelCard(item as ChannelItem) }
                CustomContentType.Vod -> { item, _ -> MobileMovieCard(item as Movie, cardSize.value, rowType = row.type) }
                CustomContentType.LiveEvent -> { item, _ -> MobileEventCard(item as LiveEvent, cardSize.value) }
                CustomContentType.TvBundle, CustomContentType.VodBundle, CustomContentType.TvShowBundle ->
                    `ComposableSingletons$MobileMainScreenVerticalRowsKt`.bundleCardContent
                else -> { item, _ -> MobileContentCard(item, row.type, cardSize.value) }
            }
            // A banner opens its wrapped content. For example, a banner holding a Movie on a
            // CustomBannerType row opens the Movie with the row type copied and bannerItem set to
            // that banner; other rows keep their type. See-all entries use the unmodified row
            // type. The provider narrows its untyped arguments for the factory, and a parent or
            // action of another class becomes null.
            val click = { item: BaseNameEntity, index: Int ->
                val clicked = (item as? BannersContentEntity)?.content ?: item
                // A banner's content opens with the banner on its row's type, which its feature reads.
                val type = (row.type as? CustomSourceType.CustomBannerType)?.copy(bannerItem = item as? BannersContentEntity) ?: row.type
                val provider: (SourceDataType, Any?, Any?, NavigationItems) -> Any? = { type, parent, action, to ->
                    resultActionProvider(type, parent as? BaseNameEntity, action as? Action, to)
                }
                if (clicked is BaseSeeAll) doSeeAllAction(clicked, NavigationItems.HOME, row.type, context, { onAction(it.action) }, index, provider)
                else doMediaItemClick(clicked, NavigationItems.HOME, type, context, { onAction(it.action) }, index, provider)
                true
            }
            // A trailing see-all entry is shown through the row header instead of as a card
            val seeAll = row.items.lastOrNull() as? BaseSeeAll
            // With eleven items whose last is a see-all, ten cards are drawn, and the header's
            // see-all calls click with index 10.
            MobileBaseHorizontalRowWithHeader(
                ListDto(if (seeAll != null) row.items.dropLast(1) else row.items),
                itemContent,
                getTypeHeader(row.type, false),
                click,
                creationItem.width,
                creationItem.state,
                cardSize.value.height,
                seeAll?.let { { click(it, row.items.lastIndex) } },
                cardSize.value.width,
                style = row.type.style,
            )
        }
    }
    // The initial focus comes from the selected type's typeId and the sub item's id. The 60dp
    // bottom padding keeps the last row clear of the bottom bar. Rows are paged from the Content
    // state's source.
    MobileRowsWrapperComponent(
        contentItem,
        state.selectedType?.typeId,
        state.subItem?.id,
        PaddingValues(top = if (isEdBarEnable) getAppDimens().value12dp else 0.dp, bottom = getAppDimens().value60dp),
        true,
        state.source.dataProvider,
        navigationItems = NavigationItems.HOME,
    )
}
