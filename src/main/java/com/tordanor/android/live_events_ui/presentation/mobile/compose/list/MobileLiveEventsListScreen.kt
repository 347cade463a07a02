/*
 * Renders the live-events list as a vertical grid of small horizontal cards below a 64 dp top
 * inset, with a header taken from the current event type category. Every interaction becomes an
 * Action passed to the single onAction callback: card taps become details actions, bundle taps
 * become a sign-in or payment-check action, and back taps become a back action. The click lambdas
 * and placeholder events are wrapped in remember so they keep their identity across
 * recompositions.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.MobileVerticalGridWithExtrasComponent
import com.tordanor.android.base_ui.compose.mobile.components.cards.getSmallHorizontalCardSize
import com.tordanor.android.base_ui.compose.stb.action_helpers.formLiveEventsDetailsAction
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsListUiState
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.list.MobileMovieListScreenContentItem
import kotlin.reflect.KFunction1

@Composable
fun MobileLiveEventsListScreen(
    uiState: MobileLiveEventsListUiState.Content,
    onAction: KFunction1<Action, Unit>,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        isPortrait()
        // Its width and height become the grid's card dimensions, and the whole size is reused as
        // each item's poster size.
        val smallHorizontalCardSize = getSmallHorizontalCardSize()

        val bundle: BundleItem? = remember { null }

        // Remembered with the type category as key, so the grid receives the same lambda instance
        // until the category changes.
        val onItemClick: (LiveEvent) -> Unit = remember(uiState.state.type) {
            { event ->
                // The placeholder card (id -1) is not clickable
                if (event.id != -1) {
                    // The action carries the tapped event, this screen's navigation id and the
                    // type category, read from the uiState captured when the lambda was remembered
                    // for that category.
                    val action = formLiveEventsDetailsAction(
                        selectedEvent = event,
                        screenId = NavigationItems.LIVE_EVENTS_LIST,
                        liveEventsTypeCategory = uiState.state.type,
                    )
                    onAction(action)
                }
            }
        }

        // Passed as focusedItemData; its id of -1 is the same id the click handler ignores.
        val emptyEvent = remember {
            LiveEvent(
                free = true, locked = false,
                id = -1
            )
        }
        // Because bundle is remembered as null, this stub's id resolves to Int.MIN_VALUE; remember
        // has no key, so the id is computed once and not recomputed if bundle changes.
        val itemEvent = remember {
            LiveEvent(
                free = true, locked = false,
                id = bundle?.id ?: Int.MIN_VALUE
            )
        }

        // The guest-mode flag is read from AppConfigProvider on each click, not when the lambda is
        // remembered, so a change of mode applies to later clicks.
        val onBundleClick: (BundleItem) -> Unit = remember {
            { bundle: BundleItem ->
                if (AppConfigProvider.config.isGuestMode) {
                    onAction(BrainAction.SignRegAction)
                } else {
                    onAction(CommonAction.CheckPaymentStateAction(item = bundle))
                }
            }
        }

        val onClickAction: () -> Unit = remember {
            {
                onAction(LiveEventsAction.OnBackAction(false, null))
            }
        }
        // selectedItemId is null when no item is selected; each cell is drawn by the movie list
        // item composable, using the selection flag that the grid supplies.
        MobileVerticalGridWithExtrasComponent(
            modifier = Modifier
                .padding(top = 64.dp),
            items = uiState.pagingSourceItems as PagingSource<LiveEvent>,
            selectedItemId = uiState.selectedItem?.id,
            focusedItemData = emptyEvent,
            cardWidth = smallHorizontalCardSize.width,
            onItemClick = onItemClick,
            cardHeight = smallHorizontalCardSize.height,
            stubItem = itemEvent,
            extraBundleItem = bundle,
            brainBundleClick = onBundleClick,
            headerText = getTypeHeader(uiState.state.type, false),
            onBackClick = onClickAction,
            itemContent = { item, isSelected ->
                MobileMovieListScreenContentItem(
                    item = item,
                    isSelected = isSelected,
                    posterSize = smallHorizontalCardSize,
                )
            },
        )
    }
}
