package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.category_content

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.SubCategoryItem
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CategorySeeAll
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.VodSeeAllItem
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileContentCard
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedVodDialogDto
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowDetailsAction
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import kotlin.reflect.KFunction1

/**
 * A click on a series screen's item (navItem is the screen it sits on, type its row): a series
 * opens its details (a locked one only after the lock dialog), a see-all entry the row's list, a
 * category entry its rows; other items send nothing.
 */
internal fun mobileMoviesOnClick(
    manager: DialogManager,
    onActionFunc: KFunction1<TvShowAction, Unit>,
): (NavigationItems, BaseNameEntity, SourceDataType) -> Unit = { navItem, item, type ->
    val action = when (item) {
        is TvShow -> formTvShowDetailsAction(item, navItem, type)
        is VodSeeAllItem -> TvShowAction.UpdateModelAction(TvShowModel.GlobalTvShowModelState.List(type), null, null, null, navItem)
        is CategorySeeAll -> TvShowAction.UpdateModelAction(TvShowModel.GlobalTvShowModelState.CategoryContent(type), null, null, null, navItem)
        is SubCategoryItem -> TvShowAction.UpdateModelAction(TvShowModel.GlobalTvShowModelState.CategoryContent(item.type), null, null, null, navItem)
        else -> null
    }
    if (action != null) {
        if (item is TvShow && item.isLocked) {
            manager.updateDialogDto(LockedVodDialogDto(item) { onActionFunc(action) })
        } else {
            onActionFunc(action)
        }
    }
}

/**
 * The item click of the screen navItem: the item with the row it sits in goes to controller.
 */
internal fun mobileContentItemClick(
    navItem: NavigationItems,
    controller: (NavigationItems, BaseNameEntity, SourceDataType) -> Unit,
): (BaseNameEntity, SourceDataType) -> Unit = { item, type -> controller(navItem, item, type) }

/**
 * A row's card click: the card's item in the row's type (the index is not needed).
 */
internal fun tvMainRowClick(
    itemClick: (BaseNameEntity, SourceDataType) -> Unit,
    creationItem: RowsCreationData,
): (BaseNameEntity, Int) -> Boolean = { item, _ ->
    itemClick(item, creationItem.content.type)
    true
}

/**
 * A row's "see all": its list, titled with the row's name.
 */
internal fun mobileMoviesRowClick(
    itemClick: (BaseNameEntity, SourceDataType) -> Unit,
    creationItem: RowsCreationData,
    context: Context,
): () -> Unit = {
    val type = creationItem.content.type
    itemClick(VodSeeAllItem(type.typeId, getTypeHeader(type, context, false), 0), type)
}

/**
 * The card of a series row.
 */
internal fun mobileGlobalSearchRow(
    creationItem: RowsCreationData,
    cardSize: State<DpSize>,
): @Composable (BaseNameEntity, Int) -> Unit = { item, _ ->
    MobileContentCard(item = item, type = creationItem.content.type, cardSize = cardSize.value)
}
