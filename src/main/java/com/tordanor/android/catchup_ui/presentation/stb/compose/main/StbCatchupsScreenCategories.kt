/*
 * Draws the horizontal row of catch-up category cards and tracks which card last held the focus.
 * Each card has its own interaction source and FocusRequester, except the selected card, which
 * uses firstFocus so outside code can focus it. A collector per card writes that card's requester
 * into lastSelectedFocusedRequester whenever the card gains focus. An effect keyed on
 * selectedTypeId passes navBar, firstFocus and that shared state to restoreCategoriesFocus on
 * first composition and on every change of selected type.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardScale
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.StbTextBody1BoldTv
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import kotlinx.collections.immutable.PersistentList
import kotlin.reflect.KFunction1

/**
 * The catch-up categories above the grids: the selected one is marked and holds firstFocus (where
 * the focus goes leaving the navigation bar); choosing another selects its type. Once a type is
 * selected the focus goes back to the category last focused.
 */
@Composable
internal fun StbCatchupsScreenCategories(
    types: PersistentList<SourceDataType>,
    selectedTypeId: Int,
    onAction: KFunction1<Action, Unit>,
    firstFocus: FocusRequester,
) {
    // The nav bar controller is only passed on to restoreCategoriesFocus.
    val navBar = LocalNavBarController.current
    // Shared by every card's collector and by the restore effect; it stays null until some card
    // has had the focus.
    val lastSelectedFocusedRequester = remember { mutableStateOf<FocusRequester?>(null) }
    // Keyed on selectedTypeId, so it runs once at start and again after each change of the
    // selected type, reading whatever requester the collectors last stored.
    LaunchedEffect(selectedTypeId) { restoreCategoriesFocus(navBar, firstFocus, lastSelectedFocusedRequester) }
    LazyRow(
        modifier = Modifier.height(appDimens.value68dp),
        contentPadding = PaddingValues(horizontal = appDimens.value48dp),
        horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp),
    ) {
        // The items have no key, so each remembered source and requester belongs to a list
        // position, not to a type; reordering types moves them to other cards.
        itemsIndexed(types) { _, type ->
            val isSelected = type.typeId == selectedTypeId
            val sourceItem = remember { MutableInteractionSource() }
            val ownRequester = remember { FocusRequester() }
            // When the selection moves, cards swap requesters. For example, selecting the second
            // type makes its card use firstFocus while the first card falls back to its
            // ownRequester.
            val requester = if (isSelected) firstFocus else ownRequester
            // Keyed on requester as well, so after such a swap the collector restarts and records
            // the requester the card now uses.
            LaunchedEffect(sourceItem, requester) { rememberFocusedCategory(sourceItem, requester, lastSelectedFocusedRequester) }
            // The click handler is rebuilt only when isSelected or type changes. Unfocused, the
            // selected card is surface.dark and the others dark3; focused, every card is dark2
            // with primary text, with no scaling or border.
            Card(
                onClick = remember(isSelected, type) { SelectCategoryTypeAction(isSelected, onAction, type) },
                modifier = Modifier.focusRequester(requester),
                shape = CardDefaults.shape(shape = RoundedCornerShape(appDimens.value4dp)),
                colors = CardDefaults.colors(
                    containerColor = if (isSelected) appColors.surface.dark else appColors.surface.dark3,
                    contentColor = appColors.textAndIcons.secondary,
                    focusedContainerColor = appColors.surface.dark2,
                    focusedContentColor = appColors.textAndIcons.primary,
                ),
                scale = CardScale.None,
                border = CardDefaults.border(border = Border.None, focusedBorder = Border.None, pressedBorder = Border.None),
                interactionSource = sourceItem,
            ) {
                // The header comes from getTypeHeader with false and is kept to one line.
                StbTextBody1BoldTv(text = getTypeHeader(type, false), maxLines = 1, modifier = Modifier.padding(appDimens.value16dp))
            }
        }
    }
}

/**
 * Collects until its LaunchedEffect is cancelled. Only Focus events are handled, so when the focus
 * leaves the row the state still names the last focused card.
 */
private suspend fun rememberFocusedCategory(sourceItem: MutableInteractionSource, requester: FocusRequester, lastSelectedFocusedRequester: MutableState<FocusRequester?>) {
    // requester is the value the effect was started with, which is why the effect is keyed on it.
    sourceItem.interactions.collect { if (it is FocusInteraction.Focus) lastSelectedFocusedRequester.value = requester }
}
