/*
 * Lays out a mina box of fixed-size cards from dataSet and gives each card its own fake-focus
 * controller built from row-wide inputs: the controller stream, the selection callback, the click
 * and a probe of the box's horizontal animation. Each composition writes the current dimensions
 * and card count into minaState. MinaRowCard turns the controller into derived focus and selection
 * states, animates the card's scale from them and lifts the focused card above the rest.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.zIndex
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.minabox.MinaBox
import com.tordanor.android.base_ui.compose.minabox.MinaBoxItem
import com.tordanor.android.base_ui.compose.stb.StbTextBody2Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.base_rows.StbHomeRowPreviewSurfaceType
import com.tordanor.android.base_ui.compose.stb.horizontal_row.FocusStateLambda
import com.tordanor.android.base_ui.compose.stb.horizontal_row.InternalItemState
import com.tordanor.android.base_ui.compose.stb.horizontal_row.SelectedRowValues
import com.tordanor.android.base_ui.compose.stb.horizontal_row.StbBaseHorizontalRowItemStateController
import com.tordanor.android.base_ui.compose.stb.horizontal_row.rememberedRowItemStateController
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadScales
import kotlinx.coroutines.flow.StateFlow

/**
 * A row of cards with fake focus, on a mina box: the row's controller (linkInternalState) says
 * which card is focused, and the focused card is scaled up, drawn above its neighbours and
 * reported (updateSelectedRowValues) with its click (itemOnClick, none when transparentClick) and
 * preview (cardHeader). headerText and description stand above the cards. A full-screen row spans
 * width, otherwise it wraps its cards; centered centres the cards in the row's height, and
 * showAtLeastPartOfNextItem leaves the end padding out so the next card shows at the edge.
 */
@Composable
fun StbBaseMinaListFakeFocusableRow(
    dataSet: ListDto<out BaseIdEntity>,
    content: @Composable (BaseIdEntity, () -> Boolean, Int, () -> Boolean, () -> Boolean, MutableInteractionSource) -> Unit,
    minaState: MinaListState,
    itemHeight: Dp,
    headerText: String,
    linkInternalState: () -> StateFlow<InternalItemState?>,
    updateSelectedRowValues: (SelectedRowValues<BaseIdEntity>?) -> Unit,
    cardHeader: StbHomeRowPreviewSurfaceType,
    itemOnClick: (BaseNameEntity, Int) -> Boolean,
    transparentClick: Boolean,
    isFullscreen: Boolean,
    centered: Boolean,
    showAtLeastPartOfNextItem: Boolean,
    width: Dp,
    dimensions: MinaListPxDimensions,
    description: String = "",
    style: Style? = null,
) {
    val items = dataSet.data
    // Hash of this row's place in the composition, passed to every card's controller as
    // verticalIdentityKey.
    val verticalIdentityKey = currentCompositeKeyHash
    // Remembered only on transparentClick; in the transparent case the click ignores item and
    // index and returns false.
    val click = remember(transparentClick) { if (transparentClick) { _: BaseNameEntity, _: Int -> false } else itemOnClick }
    val itemHeightPx = with(LocalDensity.current) { itemHeight.toPx() }
    // Runs after every successful composition, so minaState always holds this pass's dimensions
    // and a mapper reading this pass's items.size, which the box's initial-offset lambda in
    // MinaListState reads.
    SideEffect {
        minaState.dimensions = dimensions
        minaState.indexMapper = MinaListIndexMapper { items.size }
    }
    // A lambda rather than a value, so each reader sees whether translateX is animating at the
    // moment it asks, not at composition time.
    val isRowScrollingActive = remember(minaState) { { minaState.minaBoxState.translateX.isRunning } }
    // With endPadding 40 px the last card's plane gets 40 px more, unless
    // showAtLeastPartOfNextItem sets it to 0.
    val endPadding = if (showAtLeastPartOfNextItem) 0f else dimensions.endPadding
    Column(modifier = if (isFullscreen) Modifier.width(width) else Modifier.wrapContentWidth()) {
        if (headerText.isNotEmpty()) {
            StbTextTitle3Bold(headerText, color = getAppColors().textAndIcons.primary, maxLines = 1, modifier = Modifier.padding(start = getAppDimens().value20dp))
        }
        if (description.isNotEmpty()) {
            StbTextBody2Regular(description, maxLines = 2, modifier = Modifier.padding(start = getAppDimens().value20dp))
        }
        // With itemWidth 200, startPadding 20 and endPadding 40, card 2 starts at x = 20 + 2 * 220
        // = 460, and the last card is 240 wide. Cards are keyed by id, so a card's state follows
        // its item when the list changes.
        MinaBox(
            state = minaState.minaBoxState,
            itemCount = items.size,
            layoutInfo = { index ->
                val x = dimensions.startPadding + index * (dimensions.itemWidth + dimensions.startPadding)
                // The last card keeps its end padding inside the plane.
                val w = dimensions.itemWidth + if (index == items.lastIndex) endPadding else 0f
                MinaBoxItem(x, 0f, w, itemHeightPx)
            },
            key = { index -> items[index].id },
            modifier = Modifier.fillMaxWidth().height(itemHeight),
        ) { index ->
            val item = items[index]
            // One source per card, shared by the controller and content.
            val interactionSource = remember { MutableInteractionSource() }
            // Keyed on index and item, so a moved or replaced card gets a new controller;
            // isSelectedStateEnable is false for every card of this row.
            val itemStateController = rememberedRowItemStateController(
                interactionSource, linkInternalState, index, updateSelectedRowValues, item, cardHeader, click,
                false, isRowScrollingActive, verticalIdentityKey,
            )
            MinaRowCard(item, index, itemStateController, isRowScrollingActive, interactionSource, centered, content)
        }
    }
}

/**
 * Draws one card: derived focus and selection states from its controller, an animated scale, and a
 * z-order that puts the focused card on top.
 */
@Composable
private fun MinaRowCard(
    item: BaseIdEntity,
    index: Int,
    itemStateController: StbBaseHorizontalRowItemStateController,
    isRowScrollingActive: () -> Boolean,
    interactionSource: MutableInteractionSource,
    centered: Boolean,
    content: @Composable (BaseIdEntity, () -> Boolean, Int, () -> Boolean, () -> Boolean, MutableInteractionSource) -> Unit,
) {
    // derivedStateOf recomputes when the states the lambda reads change, but readers recompose
    // only when its Boolean result changes. The two states differ only in the number passed to
    // FocusStateLambda.
    val isFocusedState = remember(itemStateController) { derivedStateOf(FocusStateLambda(itemStateController, 1)) }
    val isSelectedState = remember(itemStateController) { derivedStateOf(FocusStateLambda(itemStateController, 2)) }
    // Wrapped in lambdas so content reads the states when it calls them, not while this card
    // composes.
    val isFocused = remember(isFocusedState) { { isFocusedState.value } }
    val isSelected = remember(isSelectedState) { { isSelectedState.value } }
    val scales = remember { StbDpadScales(1.1f, 1.0f) }
    // Animates between 1.1 when focused and 1.0 otherwise.
    val scale = animateFloatAsState(if (isFocusedState.value) scales.focused else scales.default, label = "cardScale")
    Box(
        modifier = Modifier
            .graphicsLayer {
                // Read inside the layer block, so each animation frame updates the layer without
                // recomposing the card.
                scaleX = scale.value
                scaleY = scale.value
            }
            .zIndex(if (isFocusedState.value) index + 100f else index.toFloat()),
        contentAlignment = if (centered) Alignment.CenterStart else Alignment.TopStart,
    ) {
        // Calls the same-package wrapper, which forwards to the horizontal row's listener.
        ScrollingListener(isRowScrollingActive, itemStateController)
        // Arguments in the order content's type declares: item, focus reader, index, selection
        // reader, scrolling probe, interaction source.
        content(item, isFocused, index, isSelected, isRowScrollingActive, interactionSource)
    }
}

/**
 * The mina row's form of the horizontal row's listener.
 */
@Composable
fun ScrollingListener(isScrollingActive: () -> Boolean, itemStateController: StbBaseHorizontalRowItemStateController) =
    com.tordanor.android.base_ui.compose.stb.horizontal_row.ScrollingListener(isScrollingActive, itemStateController)
