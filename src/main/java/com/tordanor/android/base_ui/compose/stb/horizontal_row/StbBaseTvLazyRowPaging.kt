/*
 * Shows the source's item list in a LazyRow of fixed-size boxes. Each slot fills a missing entry
 * with a stub, asks for the page of its index and shares one interaction source between click,
 * focus and the caller's card. A single focus requester marks the start item and is passed to
 * saveRequest after the first composition.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.saveRequest

/**
 * A paged row of focusable cards over mainSource: each item (a stub from generateStubItem while
 * its page loads) is drawn by itemCreator with its interaction source and click, asks the source
 * for its page when shown, and goes to onClick when clicked. The item at scrollToPosition takes the
 * focus when the row opens.
 */
@Composable
fun StbBaseTvLazyRowPaging(
    mainSource: PagingSource<*>,
    itemCreator: @Composable (MutableInteractionSource, () -> Unit, BaseIdEntity?, Int) -> Unit,
    onClick: (Any?) -> Unit,
    listState: LazyListState,
    contentPadding: PaddingValues,
    itemHeight: Dp,
    itemWidth: Dp,
    generateStubItem: (Int) -> BaseIdEntity?,
    scrollToPosition: Int,
    startItemSpace: Dp,
) {
    // collectAsState without an initial value needs a StateFlow, so the first list is its current
    // value and each new list recomposes the row.
    val items by mainSource.linkListFlow().collectAsState()
    // One requester for the whole row. Only the slot whose index equals scrollToPosition attaches
    // it, so no slot does when that index lies outside the list.
    val startRequester = remember { FocusRequester() }
    LazyRow(state = listState, contentPadding = contentPadding, horizontalArrangement = Arrangement.spacedBy(startItemSpace)) {
        itemsIndexed(items) { index, listItem ->
            val item = listItem ?: generateStubItem(index)
            // Remembered per slot and shared by clickable, focusable and itemCreator, so the card
            // sees the same press and focus interactions as its box.
            val interactionSource = remember { MutableInteractionSource() }
            // Rebuilt only when the item changes, for example when a stub gives way to the loaded
            // entry.
            val click = remember(item) { { onClick(item) } }
            // Runs when this index's slot enters composition, that is as the item scrolls into the
            // row.
            LaunchedEffect(index) { mainSource.loadPageIfNeed(index) }
            Box(
                modifier = Modifier
                    .size(itemWidth, itemHeight)
                    .then(if (index == scrollToPosition) Modifier.focusRequester(startRequester) else Modifier)
                    .clickable(interactionSource = interactionSource, indication = null, onClick = click)
                    .focusable(interactionSource = interactionSource),
            ) {
                itemCreator(interactionSource, click, item, index)
            }
        }
    }
    // Runs once, after the first composition, when the start item (if composed) already carries
    // the requester.
    LaunchedEffect(Unit) { saveRequest(startRequester) }
}
