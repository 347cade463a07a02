/*
 * Renders the mobile TV channel list as a paged vertical grid of channel cards, with extras for
 * the selected bundle, inside a full-screen box offset 64dp from the top. Card width is a share of
 * the screen width for the rented-TV data type, and card height is derived from that width. Taps
 * become actions passed to onAction: a channel tap becomes a play action, a bundle tap either
 * signs in a guest or checks payment state, and back sends the back action.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.mobile.components.MobileVerticalGridWithExtrasComponent
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileChannelCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardHeightByCardWidth
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardWidthPercentFromTotalByType
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction
import com.tordanor.android.tv_ui.presentation.TvListUiState
import kotlin.reflect.KFunction1

@Composable
public fun MobileTvListScreen(uiState: TvListUiState.Content, onAction: KFunction1<Action, Unit>) {
    Box(modifier = Modifier.fillMaxSize(), Alignment.TopStart) {
        // The second lambda parameter is ignored, and remember hands the grid the same lambda on
        // every recomposition.
        val cellContent: @Composable (ChannelItem, () -> Boolean) -> Unit = remember {
            { item, _ -> MobileChannelCard(item = item) }
        }

        isPortrait()

        val configuration = LocalConfiguration.current

        val screenWidth = configuration.screenWidthDp.toFloat()
        val sourceDataType: SourceDataType = SourceDataType.TvRentedType

        // The percent is multiplied by the width in dp. For example, 0.4 on a 360dp-wide screen
        // gives 144, which becomes 144.dp below.
        val channelsElementWidth = getMobileCardWidthPercentFromTotalByType(sourceDataType) * screenWidth
        val channelsItemHeight = getMobileCardHeightByCardWidth(sourceDataType, channelsElementWidth)

        // remember has no keys, so this reads the type from the uiState of the first composition
        // only. It is null unless that type is a custom bundle type.
        val selectedCategory: BundleItem? = remember {
            (uiState.state.type as? CustomSourceType.CustomBundleType)?.bundleItem
        }

        val rememberItemClick: (item: ChannelItem) -> Unit = remember {
            {
                // The lambda is remembered without keys, so it keeps the uiState captured at first
                // composition, and with it that state's type.
                onAction.invoke(formTvPlayAction(NavigationItems.TV_LIST, uiState.state.type, it))
            }
        }

        val selectedChannel = remember {
            // This is a placeholder with an empty name and id -1, passed to the grid as its
            // selected-channel argument.
            ChannelItem(
                channel = BaseChannel(name = "", id = -1, isBlockedByAcl = false),
                catchupItem = null,
            )
        }

        // Channel item that carries the selected bundle's id
        val categoryChannelItem = remember {
            // If no bundle is selected, the id falls back to Int.MIN_VALUE.
            ChannelItem(
                channel = BaseChannel(name = "", id = selectedCategory?.id ?: Int.MIN_VALUE, isBlockedByAcl = false),
                catchupItem = null,
            )
        }

        val bundleClick: (item: BundleItem) -> Unit = remember {
            {
                // Guest mode is read each time the lambda runs, not when it is created.
                if (AppConfigProvider.config.isGuestMode) {
                    onAction.invoke(BrainAction.SignRegAction)
                } else {
                    onAction.invoke(
                        CommonAction.CheckPaymentStateAction(
                            item = it,
                        ),
                    )
                }
            }
        }

        val backClick: () -> Unit = remember {
            { onAction.invoke(TvAction.OnBackAction) }
        }

        // Because of type erasure, the cast does not check element types. Items that are not
        // ChannelItem would only fail when they are used as ChannelItem.
        @Suppress("UNCHECKED_CAST")
        MobileVerticalGridWithExtrasComponent(
            uiState.pagingSourceChannels as PagingSource<ChannelItem>,
            uiState.selectedChannel?.id,
            cellContent,
            selectedChannel,
            channelsElementWidth.dp,
            rememberItemClick,
            channelsItemHeight.dp,
            categoryChannelItem,
            selectedCategory,
            bundleClick,
            getTypeHeader(type = uiState.state.type, isPreview = true),
            backClick,
            modifier = Modifier.padding(top = 64.dp),
        )
    }
}
