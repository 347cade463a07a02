/*
 * Renders the live-events main screen as a horizontally scrolling row of source-type category
 * cards above a weighted grid of paged events. The screen copies the incoming Content state into
 * its own remembered holder. Because of that holder, the category click handler and the grid read
 * the latest state even though the handler is remembered only once. On entering composition, the
 * screen checks whether the loaded paging items belong to the selected type and dispatches a
 * RefreshDataAction if they do not. Selecting a different category dispatches the same action with
 * a new Main state, and the selected type id alone drives the highlight.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose.main

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsMainUiState
import kotlin.reflect.KFunction1
import kotlinx.collections.immutable.PersistentList

@Composable
fun MobileLiveEventsMainScreen(
    uiState: MobileLiveEventsMainUiState.Content,
    onAction: KFunction1<LiveEventsAction, Unit>,
    useLargeTopPadding: Boolean,
) {
    // Created once from the first uiState. The LaunchedEffect below overwrites it with each new
    // uiState, so readers that outlive a recomposition, such as the remembered click lambda, still
    // see current data.
    val state = remember { mutableStateOf(uiState) }
    // Keyed on Unit, so this runs only when the screen enters composition, not on later uiState
    // changes. Example: items whose specialId is 3 while the selected type id is 5 trigger a
    // refresh. If type 5 is absent from types, the first type is loaded instead, and an empty
    // types list dispatches nothing.
    DisposableEffect(Unit) {
        val currentItems = state.value.pagingSourceItems
        if (currentItems == null || currentItems.specialId() != uiState.state.type.typeId) {
            val newType = state.value.types.find { uiState.state.type.typeId == it.typeId }
            if (newType != null) {
                onAction.invoke(LiveEventsAction.RefreshDataAction(uiState.state))
            } else {
                if (state.value.types.isNotEmpty()) {
                    onAction.invoke(LiveEventsAction.RefreshDataAction(LiveEventsState.Main(state.value.types.first())))
                }
            }
        }
        onDispose {
        }
    }
    LaunchedEffect(key1 = uiState) {
        state.value = uiState
    }
    // Remembered without keys, so it keeps the onAction from the first composition. It reads
    // state.value at click time, and tapping the category that is already selected dispatches
    // nothing.
    val click = remember {
        { newType: SourceDataType ->
            if (state.value.state.type.typeId != newType.typeId) {
                onAction.invoke(LiveEventsAction.RefreshDataAction(LiveEventsState.Main(newType)))
            }
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = appDimens.value16dp,
                end = appDimens.value16dp,
                top = when (useLargeTopPadding) {
                    true -> appDimens.value60dp
                    false -> appDimens.value12dp
                },
                bottom = 0.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        isPortrait()

        MobileLiveEventsMainScreenCategories(
            types = state.value.types,
            selectedTypeId = state.value.state.type.typeId,
            onChange = click)

        Spacer(modifier = Modifier.height(appDimens.value16dp))

        // weight(1f) gives the grid all the height left after the category row and spacer. The as?
        // cast passes null to the grid when the items are not a PagingSource.
        MobileLiveEventsMainScreenVerticalGrid(
            modifier = Modifier.weight(1f),
            items = state.value.pagingSourceItems as? PagingSource<*>,
            playerRequester = state.value.state.type.typeId,
            currentlySelectedEventId = state.value.selectedItem?.id,
            onAction = onAction,
            sourceContentType = state.value.state.type,
        )
    }
}

/**
 * Draws one Card per type in list order, and the row scrolls horizontally when the cards overflow
 * its width.
 */
@Composable
fun MobileLiveEventsMainScreenCategories(
    types: PersistentList<SourceDataType>,
    selectedTypeId: Int?,
    onChange: (SourceDataType) -> Unit,
) {
    val scrollState = rememberScrollState()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(state = scrollState),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Spacing goes only between cards, so the first card has none before it.
        types.forEachIndexed { index, sourceType ->
            if (index != 0) {
                Spacer(modifier = Modifier.width(appDimens.value8dp))
            }
            Card(
                modifier = Modifier.wrapContentSize(),
                onClick = remember(sourceType, onChange) { { onChange(sourceType) } },
                shape = RoundedCornerShape(appDimens.value8dp),
                colors = when (selectedTypeId == null) {
                    true -> CardDefaults.cardColors(containerColor = Color.Transparent)
                    false -> when (selectedTypeId == sourceType.typeId) {
                        true -> CardDefaults.cardColors(containerColor = appColors.surface.opacityLight10)
                        false -> CardDefaults.cardColors(containerColor = Color.Transparent)
                    }
                },
            ) {

                // Both the padding on each axis and the text style are computed from the title by
                // the category helpers.
                Box(
                    modifier = Modifier
                        .padding(
                            start = categoriesUnsizedHorizontalPadding(sourceType.title),
                            end = categoriesUnsizedHorizontalPadding(sourceType.title),
                            top = categoriesVerticalPadding(sourceType.title),
                            bottom = categoriesVerticalPadding(sourceType.title)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = sourceType.title,
                        color = when (selectedTypeId == null) {
                            true -> appColors.textAndIcons.secondary

                            false -> when (selectedTypeId == sourceType.typeId) {
                                true -> appColors.textAndIcons.primary
                                false -> appColors.textAndIcons.secondary
                            }
                        },
                        style = categoriesTypography(sourceType.title)
                    )
                }
            }
        }
    }
}
