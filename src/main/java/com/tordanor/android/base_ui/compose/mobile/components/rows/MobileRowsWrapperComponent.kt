package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopAppBarController
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

/**
 * A mobile rows screen over a paging provider: the rows one under the other, each drawn by
 * contentItem. The list starts at the row with id initialRowId (the last such row for a selected
 * sub-category), and that row at its item initialInsideRowId.
 */
@Composable
fun MobileRowsWrapperComponent(
    contentItem: @Composable (RowsCreationData) -> Unit,
    initialRowId: Int?,
    initialInsideRowId: Int?,
    paddingValues: PaddingValues,
    isBannerEnabled: Boolean,
    dataProvider: DataProvider,
    isSubCategorySelected: Boolean = false,
    navigationItems: NavigationItems,
    isNeedShowLogo: Boolean = false,
    modifier: Modifier = Modifier,
) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        MobileRowsWrapperBoxContent(
            dataProvider, navigationItems, modifier, paddingValues, isNeedShowLogo, isBannerEnabled, contentItem,
            isSubCategorySelected, initialRowId, initialInsideRowId,
        )(this)
    }
}

/**
 * The same over a fixed list of rows.
 */
@Composable
fun MobileRowsWrapperComponent(
    data: ListDto<RowWrapper>,
    contentItem: @Composable (RowsCreationData) -> Unit,
    initialRowId: Int?,
    initialInsideRowId: Int?,
    paddingValues: PaddingValues,
    isBannerEnabled: Boolean,
    isSubCategorySelected: Boolean = false,
    navigationItems: NavigationItems,
    isNeedShowLogo: Boolean = false,
) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        MobileRowsWrapperDataContent(
            navigationItems, paddingValues, isNeedShowLogo, isBannerEnabled, data, contentItem,
            isSubCategorySelected, initialRowId, initialInsideRowId,
        )(this)
    }
}

/**
 * A row of cards under its header: header with a "see all" action when seeAllClick is given,
 * description under it, then the cards (cardWidth by rowHeight) scrolled by state; a tap on a card
 * goes to onClick with its index. A finite width bounds the row, otherwise it fills the width.
 */
@Composable
fun MobileBaseHorizontalRowWithHeader(
    data: ListDto<out BaseIdEntity>,
    content: @Composable (BaseNameEntity, Int) -> Unit,
    header: String,
    onClick: (BaseNameEntity, Int) -> Boolean,
    width: Dp,
    state: LazyListState,
    rowHeight: Dp,
    seeAllClick: (() -> Unit)?,
    cardWidth: Dp,
    modifier: Modifier = Modifier,
    style: Style? = null,
    description: String = "",
) {
    val horizontalPadding = appDimens.value16dp
    Column(modifier = modifier.then(if (width != Dp.Infinity) Modifier.width(width) else Modifier.fillMaxWidth())) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = horizontalPadding),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            TextTitle1B18Bold(modifier = Modifier.weight(1f), text = header, maxLines = 1)
            if (seeAllClick != null) {
                TextBodyB1Size14(
                    modifier = Modifier.clickable(onClick = seeAllClick),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.see_all),
                )
            }
        }
        if (description.isNotEmpty()) {
            TextBodyB1Size14(modifier = Modifier.padding(horizontal = horizontalPadding), text = description, maxLines = 2)
        }
        LazyRow(
            modifier = Modifier.fillMaxWidth().padding(top = appDimens.value8dp).height(rowHeight),
            state = state,
            contentPadding = PaddingValues(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(appDimens.value8dp),
        ) {
            itemsIndexed(data.data) { index, item ->
                val entity = item as BaseNameEntity
                Box(modifier = Modifier.width(cardWidth).height(rowHeight).clickable { onClick(entity, index) }) {
                    content(entity, index)
                }
            }
        }
    }
}

/**
 * The app logo on top of the rows, when it is to be shown and no banner takes its place.
 */
@Composable
internal fun GridLogoItem(isBannerEnabled: Boolean, isNeedShowLogo: Boolean) {
    val logo = TopAppBarController.getAppLogo()
    if (isNeedShowLogo && !isBannerEnabled && logo != null) {
        Box(modifier = Modifier.fillMaxWidth().height(appDimens.value48dp), contentAlignment = Alignment.Center) {
            ImageCoilComponent(modifier = Modifier.height(appDimens.value32dp), data = LogoUrlDto(logo))
        }
    }
}

/**
 * The rows handed to contentItem never pause their work for a scroll.
 */
internal object MobileRowsWrapperIsScrolling : () -> Boolean {
    override fun invoke(): Boolean = false
}

internal object MobileRowsWrapperIsScrollingAlt : () -> Boolean {
    override fun invoke(): Boolean = false
}

/**
 * The rows list of each screen (by its navigation item) while it is shown, so the shell can take a
 * screen back to its top.
 */
object MobileRowsWrapperStates {
    private val states = mutableMapOf<NavigationItems, LazyListState>()

    fun get(navigationItems: NavigationItems): LazyListState? = states[navigationItems]

    internal fun put(navigationItems: NavigationItems, state: LazyListState) {
        states[navigationItems] = state
    }

    internal fun remove(navigationItems: NavigationItems, state: LazyListState) {
        if (states[navigationItems] === state) states.remove(navigationItems)
    }
}

internal class MobileRowsWrapperBoxEffect(
    private val navigationItems: NavigationItems,
    private val rowState: LazyListState,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        MobileRowsWrapperStates.put(navigationItems, rowState)
        return scope.onDispose { MobileRowsWrapperStates.remove(navigationItems, rowState) }
    }
}

internal class MobileRowsWrapperDataEffect(
    private val navigationItems: NavigationItems,
    private val rowState: LazyListState,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        MobileRowsWrapperStates.put(navigationItems, rowState)
        return scope.onDispose { MobileRowsWrapperStates.remove(navigationItems, rowState) }
    }
}

/**
 * The rows of a fixed list, after the logo when it is shown.
 */
internal class MobileRowsWrapperDataListContent(
    private val isNeedShowLogo: Boolean,
    private val isBannerEnabled: Boolean,
    private val dto: ListDto<RowWrapper>,
    private val verticalPosition: Int,
    private val horizontalPosition: Int,
    private val contentItem: @Composable (RowsCreationData) -> Unit,
    private val width: Dp,
    private val isPauseScrolling: () -> Boolean,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        if (isNeedShowLogo && !isBannerEnabled) {
            scope.item { GridLogoItem(isBannerEnabled = isBannerEnabled, isNeedShowLogo = isNeedShowLogo) }
        }
        val itemContent = MobileRowsWrapperDataItemContent(dto.data, verticalPosition, horizontalPosition, contentItem, width, isPauseScrolling)
        scope.items(dto.data.size) { index -> itemContent(this, index) }
    }
}
