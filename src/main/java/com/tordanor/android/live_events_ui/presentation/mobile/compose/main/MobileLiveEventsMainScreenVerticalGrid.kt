/*
 * Draws the main screen's grid of one type's events, plus small helpers that give each type's tab
 * its title, padding and text style. The grid keeps a content state and hands it to
 * updateContentState whenever the paging source or playerRequester changes. Depending on that
 * state it shows the spinner, the no-content message or a MobileSimpleVerticalGrid of
 * MobileLiveEventsCard items. A tap sends the details action for the event, tagged with the main
 * screen and the tab's type.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.ContentState
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.cards.getSmallHorizontalCardSize
import com.tordanor.android.base_ui.compose.mobile.components.typography.getMobileAppTypography
import com.tordanor.android.base_ui.compose.mobile.components.vertical_grids.MobileSimpleVerticalGrid
import com.tordanor.android.base_ui.compose.stb.action_helpers.formLiveEventsDetailsAction
import com.tordanor.android.live_events_ui.presentation.mobile.compose.preview.MobileLiveEventsCard
import kotlin.reflect.KFunction1

/**
 * The events of the type typeId as a grid of cards, once the list of that type has come (loading
 * until then, the no-content message for an empty one). A card opens the event's details.
 */
@Composable
fun MobileLiveEventsMainScreenVerticalGrid(
    modifier: Modifier,
    items: PagingSource<*>?,
    playerRequester: Int,
    currentlySelectedEventId: Int?,
    onAction: KFunction1<LiveEventsAction, Unit>,
    sourceContentType: SourceDataType,
) {
    // This starts as LOADING. It is remembered without keys, so a new items source does not reset
    // it here; it changes through updateContentState, which receives it below.
    val contentState = remember { mutableStateOf<ContentState>(ContentState.LOADING) }
    // The cast is unchecked because the parameter is PagingSource<*>, so a source of another
    // element type passes. The card and click lambdas skip any item that is not a LiveEvent.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(items, playerRequester) {
        // The keys are items and playerRequester, so a new source or a new playerRequester value
        // restarts the update and cancels the running one.
        updateContentState(items as PagingSource<LiveEvent>?, playerRequester, contentState)
    }
    // The card size is read once per composition and gives the grid both its card width and its
    // card height.
    val cardSize = getSmallHorizontalCardSize()
    // The caller's modifier is applied first, then the box fills the whole space.
    Box(modifier = modifier.then(Modifier.fillMaxSize())) {
        when (contentState.value) {
            ContentState.LOADING -> MobileCircularProgress(true)
            ContentState.EMPTY -> MobileNoContentDefault(false, noContentAlignment = true)
            // CONTENT with a null source draws nothing, leaving the box empty.
            ContentState.CONTENT -> if (items != null) {
                // This lambda is rebuilt only when sourceContentType changes. Until then it keeps
                // the onAction it captured first.
                val click = remember(sourceContentType) {
                    { item: Any ->
                        if (item is LiveEvent) onAction(formLiveEventsDetailsAction(item, NavigationItems.LIVE_EVENTS_MAIN, sourceContentType))
                    }
                }
                // The grid gets the same click twice, once directly and once through each card's
                // tap. The stub LiveEvent with id -1 is remembered, so the grid receives the same
                // instance on every recomposition.
                MobileSimpleVerticalGrid(
                    source = items,
                    selectedId = currentlySelectedEventId,
                    contentItem = { item, _ -> if (item is LiveEvent) MobileLiveEventsCard(item) { click(item) } },
                    stubItem = remember { LiveEvent(free = true, id = -1, locked = false) },
                    cardHeight = cardSize.height,
                    click = click,
                    cardWidth = cardSize.width,
                    paddingValues = PaddingValues(bottom = appDimens.value60dp),
                )
            }
        }
    }
}

/** A type's name as its tab shows it. */
val SourceDataType.title: String
    @Composable get() = getTypeHeader(this, false)

/** The side padding of a type's tab (its name's length does not change it). */
@Composable
fun categoriesUnsizedHorizontalPadding(title: String): Dp = appDimens.value16dp

/** The top and bottom padding of a type's tab. */
@Composable
fun categoriesVerticalPadding(title: String): Dp = appDimens.value8dp

/** The text style of a type's tab. */
@Composable
fun categoriesTypography(title: String): TextStyle = getMobileAppTypography().titles.t1b14Bold
