/*
 * Composes one row of the My List vertical screen. It sizes cards from the row's preview
 * orientation, preview size and the screen height. By the row's content type, it picks a card
 * composable, a preview-surface filter and a click handler. It passes these, with the row's items
 * and the state from the params, to StbBaseMinaListFakeFocusableRow. Clicks travel through
 * StbMyListMainScreenVerticalGridClickHandler into the itemClick given at construction.
 */
package com.tordanor.android.my_list_ui.stb.compose

import android.content.Context
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.bundles.stb.StbBundleUiStateListContentItem
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.stb.base_rows.StbHomeRowPreviewSurfaceType
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByOrientationAndSize
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.StbBaseMinaListFakeFocusableRow
import com.tordanor.android.base_ui.compose.common.entity.ListDto

class StbMyListMainScreenVerticalGridContentItemSource(
    private val context: Context,
    private val itemClick: (BaseNameEntity, SourceDataType, Int) -> Unit,
) : @Composable (StbVerticalRowsContentItemParams) -> Unit {

    @Composable
    override fun invoke(item: StbVerticalRowsContentItemParams) {
        // This cast throws if contentItem is not a RowWrapper; the same cast is repeated below for
        // the description and style.
        val row = (item.contentItem as RowWrapper)

        val orientation = row.getPreviewOrientation()
        val size = row.getPreviewSize()
        // The size comes from orientation, preview size, content type and screen height in dp. Its
        // height also becomes the row height passed below.
        val cardSizeByOrientation = getStbCardSizeByOrientationAndSize(
            orientation,
            size,
            row.type.contentType,
            LocalConfiguration.current.screenHeightDp,
            false
        )
        val typeHeaderString = row.type.getTypeHeader(context, true)
        // This is a var because the else branch swaps in the always-true handler. classId 0 means
        // the click goes through without the debug log.
        var clickHandler: (BaseNameEntity, Int) -> Boolean =
            remember { StbMyListMainScreenVerticalGridClickHandler(itemClick, row, 0) }
        getAppDimens()
        val content: @Composable (BaseIdEntity, () -> Boolean, Int, () -> Boolean, () -> Boolean, MutableInteractionSource) -> Unit
        val itemFilter: StbHomeRowPreviewSurfaceType?

        when (row.type.contentType) {
            CustomContentType.LiveEvent -> {
                itemFilter = remember { `ComposableSingletons$MyListScreenKt`.liveEventPreviewSurface }
                content = remember { StbMyListMainScreenVerticalGridCardContent(cardSizeByOrientation, row, 0).asRowCard() }
            }

            CustomContentType.Vod -> {
                itemFilter = remember { `ComposableSingletons$MyListScreenKt`.vodPreviewSurface }
                // Both classId 6 here and 5 for TV shows land in the card content's vertical
                // VOD-card branch.
                content = remember { StbMyListMainScreenVerticalGridCardContent(cardSizeByOrientation, row, 6).asRowCard() }
            }

            CustomContentType.TvShow -> {
                itemFilter = remember { `ComposableSingletons$MyListScreenKt`.tvShowPreviewSurface }
                content = remember { StbMyListMainScreenVerticalGridCardContent(cardSizeByOrientation, row, 5).asRowCard() }
            }

            CustomContentType.TvChannel -> {
                remember { `ComposableSingletons$MyListScreenKt`.tvChannelPreviewSurface }
                // TV channel rows draw bundle list cards with a null filter, so the default
                // preview surface is used below.
                content = remember { StbBundleUiStateListContentItem(cardSizeByOrientation, 3).asRowCard() }
                itemFilter = null
            }

            else -> {
                itemFilter = remember { `ComposableSingletons$MyListScreenKt`.otherRowPreviewSurface }
                // Unknown rows only consume the click.
                clickHandler = remember { StbMyListMainScreenVerticalGridAlwaysTrue }
                content = remember { `ComposableSingletons$MyListScreenKt`.otherRowCard }
            }
        }


        // Width, dimensions, the selected-row callback, the link state and the mina state all come
        // straight from the params.
        StbBaseMinaListFakeFocusableRow(
            ListDto(row.items),
            content,
            item.minaState,
            cardSizeByOrientation.height,
            typeHeaderString,
            item.linkInternalState,
            item.updateSelectedRowValues,
            itemFilter ?: remember { `ComposableSingletons$MyListScreenKt`.defaultPreviewSurface },
            clickHandler,
            false,
            true,
            true,
            false,
            item.width,
            dimensions = item.dimensions,
            description = (item.contentItem as RowWrapper).type.description,
            style = (item.contentItem as RowWrapper).type.style,
        )
    }
}
