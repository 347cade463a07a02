/*
 * Renders the mobile TV main screen as a stack of horizontal rows, one per content category, with
 * channel and bundle rows drawn as cards and a trailing see-all entry turned into a header link.
 * Card taps and see-all links go to itemClick. itemClick turns the clicked item into an Action and
 * passes it through onClick to onActionFunc. The row-building lambda is remembered once and handed
 * to MobileRowsWrapperComponent, which gets row data from the category paging data provider and
 * calls the lambda for each row.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleSeeAllItem
import com.tordanor.android.base_core.domain.generateTvBundleCustomType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.LiveSeeAllItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.formBundleSeeAllAction
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileChannelCardFeatured
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardSize
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRowWithHeader
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileRowsWrapperComponent
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileBundleCard
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BaseRowItem
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import kotlin.reflect.KFunction1

@Composable
fun MobileTvMainScreen(onActionFunc: KFunction1<Action, Unit>, currentNavigationItems: NavigationItems, uiState: TvMainUiState.ContentRowType, showTopWrapperPadding: Boolean) {
    Box(modifier = Modifier) {
        // The two Boolean parameters, which are the ACL-blocked flag and the availability result,
        // are accepted but dropped, so only the action reaches onActionFunc; callers still compute
        // both values.
        val onClick = remember {
            { action: Action, _: Boolean, _: Boolean ->
                onActionFunc.invoke(action)
            }
        }
        // Picks the action by the clicked item's runtime type. See-all entries for channels and
        // bundles open a list model, while a channel opens playback. Any other item type matches
        // no branch and sends nothing.
        val itemClick = remember {
            { clickedItem: BaseRowItem ->
                when (val item = clickedItem.item) {
                    is BundleSeeAllItem -> onClick.invoke(formBundleSeeAllAction(currentNavigationItems, clickedItem.type), false, true)
                    is LiveSeeAllItem -> onClick.invoke(
                        TvAction.UpdateModelAction(TvModel.GlobalTvModelState.LIST(clickedItem.type), null, currentNavigationItems, false),
                        false,
                        isContentAvailable(true, null),
                    )
                    is ChannelItem -> {
                        // The channel's ACL block and its free and purchase info become the two
                        // flags, which onClick then ignores.
                        onClick.invoke(formTvPlayAction(currentNavigationItems, clickedItem.type, item), item.channel.isBlockedByAcl, isContentAvailable(item.channel.free, item.channel.purchaseInfo))
                    }
                    is BundleItem -> {
                        // A bundle opens a list whose type is generated from the bundle itself,
                        // not from the row's type as the see-all branches use.
                        val type = generateTvBundleCustomType(item)
                        onClick.invoke(
                            TvAction.UpdateModelAction(TvModel.GlobalTvModelState.LIST(type), null, currentNavigationItems, false),
                            false,
                            isContentAvailable(true, null),
                        )
                    }
                }
            }
        }
        // Builds one row per RowsCreationData by working out card size, header, item click,
        // optional see-all and card content from the row's content type.
        val contentItemSourceLambda = remember {
            @Composable { creationItem: RowsCreationData ->
                val posterSize = creationItem.content.type.style.posterSize
                // Card size comes from the style's poster size, the preview orientation and the
                // content type. Its height and width set the row height and the card width below.
                val mobileCardSize = getMobileCardSize(posterSize, creationItem.content.getPreviewOrientation(), creationItem.content.type.contentType, false)

                val typeHeader: String = creationItem.content.type.getTypeHeader(false)
                // Wraps each item with its row's type before it reaches itemClick, so the action
                // knows which category the item came from. It always reports the click as handled.
                var onItemFunction: (BaseNameEntity, Int) -> Boolean = remember {
                    fun(item: BaseNameEntity, _: Int): Boolean {
                        itemClick.invoke(BaseRowItem(item, creationItem.content.type))
                        return true
                    }
                }

                // last() throws on an empty list, so every row must hold at least one item. A
                // trailing BaseSeeAll is not drawn as a card: for example, [A, B, SeeAll] shows
                // cards A and B plus a see-all link.
                val isLastSeeAll = creationItem.content.items.last() is BaseSeeAll
                val items = if (isLastSeeAll) {
                    creationItem.content.items.dropLast(1)
                } else {
                    creationItem.content.items
                }
                // Stays null when the row has no trailing see-all, and in rows other than channel
                // and bundle rows, so no see-all link is passed.
                var onSeeAll: (() -> Unit)? = null
                val content: @Composable (BaseNameEntity, Int) -> Unit
                when (creationItem.content.type.contentType) {
                    CustomContentType.TvChannel -> {
                        if (isLastSeeAll) {
                            // Builds a LiveSeeAllItem from the row's typeId, with an empty name
                            // and 0, and routes it through itemClick to open the full channel
                            // list.
                            onSeeAll = remember {
                                {
                                    itemClick.invoke(
                                        BaseRowItem(
                                            LiveSeeAllItem(creationItem.content.type.typeId, "", 0),
                                            creationItem.content.type,
                                        ),
                                    )
                                }
                            }
                        }
                        content = remember {
                            @Composable { item: BaseNameEntity, _: Int ->
                                when (item) {
                                    is ChannelItem -> {
                                        // Items in a channel row that are not ChannelItem render
                                        // nothing.
                                        MobileChannelCardFeatured(item, size = posterSize)
                                    }
                                }
                            }
                        }
                    }

                    CustomContentType.TvBundle -> {
                        if (isLastSeeAll) {
                            // Mirrors the channel case with a BundleSeeAllItem, which itemClick
                            // turns into the bundle see-all action.
                            onSeeAll = remember {
                                {
                                    itemClick.invoke(
                                        BaseRowItem(
                                            BundleSeeAllItem(creationItem.content.type.typeId, "", 0),
                                            creationItem.content.type,
                                        ),
                                    )
                                }
                            }
                        }
                        content = remember {
                            @Composable { item: BaseNameEntity, _: Int ->
                                when (item) {
                                    is BundleItem -> MobileBundleCard(item = item)
                                }
                            }
                        }
                    }

                    else -> {
                        // Items of other row types ignore clicks
                        onItemFunction = remember { { _: BaseNameEntity, _: Int -> true } }
                        // Rows of other types keep their items in the list but draw an empty slot
                        // for each one.
                        content = remember { @Composable { _: BaseNameEntity, _: Int -> } }
                    }
                }
                // The row's scroll state and width come from the creation data, so the wrapper
                // controls them.
                MobileBaseHorizontalRowWithHeader(
                    data = ListDto(items),
                    content = content,
                    header = typeHeader,
                    description = creationItem.content.type.description,
                    style = creationItem.content.type.style,
                    rowHeight = mobileCardSize.value.height,
                    cardWidth = mobileCardSize.value.width,
                    state = creationItem.state,
                    width = creationItem.width,
                    onClick = onItemFunction,
                    seeAllClick = onSeeAll,
                )
            }
        }

        // The focus id is the state's extrasId, falling back to the selected channel's id. Top
        // padding is 60dp when showTopWrapperPadding is set and 12dp otherwise, and bottom padding
        // is always 60dp.
        MobileRowsWrapperComponent(
            contentItemSourceLambda,
            uiState.state.type.typeId,
            uiState.state.extrasId ?: uiState.selectedChannel?.id,
            PaddingValues(0.dp, if (showTopWrapperPadding) appDimens.value60dp else appDimens.value12dp, 0.dp, appDimens.value60dp),
            false,
            dataProvider = uiState.pagingSourceCategory.dataProvider,
            navigationItems = NavigationItems.TV_MAIN_SCREEN,
        )
    }
}
