package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import com.tordanor.android.base_ui.compose.minabox.MinaBoxPositionProvider
import com.tordanor.android.base_ui.compose.minabox.MinaBoxState

/**
 * Pixel sizes of a mina row: every card is itemWidth by itemHeight, with startPadding before each
 * card (so card i starts at startPadding + i * (itemWidth + startPadding)) and endPadding after the
 * last one.
 */
data class MinaListPxDimensions(
    val itemWidth: Float,
    val itemHeight: Float,
    val startPadding: Float,
    val endPadding: Float,
)

/**
 * The offsets of a mina row's cards, as the box computes them.
 */
interface MinaListPositionProvider : MinaBoxPositionProvider

/**
 * Tells how many cards the row holds.
 */
class MinaListIndexMapper(private val totalCount: () -> Int) {
    fun getTotalCount(): Int = totalCount()
}

/**
 * Scroll state of a mina row. initialIndex is the card the row starts at; the box starts at the
 * offset initialOffset gives once the row is measured. indexMapper is set by the row once it has
 * its cards.
 */
class MinaListState(
    val initialIndex: Int,
    initialOffset: MinaListPositionProvider.() -> Offset,
) {
    var indexMapper: MinaListIndexMapper? = null
    var dimensions: MinaListPxDimensions = MinaListPxDimensions(0f, 0f, 0f, 0f)

    val minaBoxState: MinaBoxState = MinaBoxState {
        MinaListPositionProviderImpl(this, dimensions, indexMapper).initialOffset()
    }
}

@Composable
fun rememberMinaListState(
    initialIndex: Int = 0,
    initialOffset: MinaListPositionProvider.() -> Offset = RememberMinaListStateLambda,
): MinaListState = remember { MinaListState(initialIndex, initialOffset) }
