/*
 * Builds one horizontal "my list" row from a RowsCreationData. Card size, header text and the
 * click handler come from the row's content type. A trailing BaseSeeAll item is removed from the
 * shown items and turned into the row's see-all callback. The content type then picks a remembered
 * card-drawing lambda, and everything is passed to MobileBaseHorizontalRowWithHeader.
 */
package com.tordanor.android.my_list_ui.mobile.compose

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.orientation
import com.tordanor.android.base_core.domain.posterSize
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardSize
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRowWithHeader
import com.tordanor.android.base_ui.global_search.mobile.ItemActionHandler
import com.tordanor.android.base_ui.global_search.mobile.CardContentLambda
import com.tordanor.android.base_ui.global_search.mobile.PosterContentLambda
import com.tordanor.android.base_ui.global_search.mobile.ItemClickHandler
import com.tordanor.android.tv_ui.presentation.mobile.compose.main.TvChannelContentLambda

class MyListRowItemContent(private val context: Context, private val itemClick: (RowsCreationData, BaseNameEntity, Int) -> Unit) :
    @Composable
        (RowsCreationData) -> Unit {

    @Composable
    override fun invoke(creationItem: RowsCreationData) {
        // The card size depends on poster size, orientation and content type, and feeds both
        // rowHeight and cardWidth below.
        val size: PosterSize = creationItem.content.type.posterSize
        val cardDpSize = getMobileCardSize(
            size,
            creationItem.content.type.orientation,
            creationItem.content.type.contentType,
            false
        )
        val headerText = creationItem.content.type.getTypeHeader(context, true)

        // Declared as var because the fallback branch replaces it. It is remembered per
        // creationItem so the handler is rebuilt only when the row data changes.
        var itemClickLambda: (BaseNameEntity, Int) -> Boolean = remember(creationItem) { ItemClickHandler(itemClick, creationItem) }

        // A trailing see-all item is not shown in the row; it becomes the row's see-all action instead.
        val seeAllSelected =
            (creationItem.content.items.last() is BaseSeeAll)
        // The items must be non-empty, since last() throws on an empty list. For example, [A, B,
        // SeeAll] gives a row showing [A, B] with a see-all action, while [A, B] is shown
        // unchanged with no action.
        val rowItems = if (seeAllSelected) {
            creationItem.content.items.dropLast(1)
        } else {
            creationItem.content.items
        }

        // This is the see-all callback. Null tells the row there is no see-all action.
        val data: (() -> Unit)?
        val rowContent: @Composable (BaseNameEntity, Int) -> Unit
        when (creationItem.content.type.contentType) {
            CustomContentType.LiveEvent -> {
                data = if (seeAllSelected) {
                    remember(creationItem) { ItemActionHandler(itemClick, creationItem) }
                } else {
                    null
                }
                // The lambda is keyed on both creationItem and cardDpSize, so a change to either
                // rebuilds the card lambda.
                rowContent = remember(creationItem, cardDpSize) {
                    CardContentLambda(creationItem, cardDpSize)
                }
            }

            CustomContentType.TvChannel -> {
                data = if (seeAllSelected) {
                    remember(creationItem) { ItemActionHandler(itemClick, creationItem) }
                } else {
                    null
                }
                // TvChannel cards take only creationItem and not the computed card size, although
                // cardDpSize still sets the row's height and card width.
                rowContent = remember(creationItem) {
                    TvChannelContentLambda(creationItem)
                }
            }

            CustomContentType.Vod, CustomContentType.TvShow -> {
                // Poster cards are keyed only on size, so a new creationItem with the same card
                // size reuses the lambda.
                rowContent = remember(cardDpSize) {
                    PosterContentLambda(cardDpSize)
                }
                data = if (seeAllSelected) {
                    remember(creationItem) { ItemActionHandler(itemClick, creationItem) }
                } else {
                    null
                }
            }

            else -> {
                // Any other content type gets the always-true predicate, so itemClick is never
                // reached from this row. data is also null here, so a dropped trailing see-all
                // item gives no action.
                itemClickLambda = remember { AlwaysTrueEntityPredicate }
                rowContent = remember {
                    ComposableSingletonsMobileMyListVerticalGridKt.otherRowCard
                }
                data = null
            }
        }

        MobileBaseHorizontalRowWithHeader(
            data = ListDto(rowItems),
            content = rowContent,
            header = headerText,
            onClick = itemClickLambda,
            width = creationItem.width,
            state = creationItem.state,
            rowHeight = cardDpSize.value.height,
            seeAllClick = data,
            cardWidth = cardDpSize.value.width,
            style = creationItem.content.type.style,
            description = creationItem.content.type.description,
        )
    }
}
