/*
 * Fills a lazy grid with one cell per entity in content. Each cell is drawn by a
 * FakeRowItemsLambda that receives every constructor value unchanged. Cell i reads content[i], so
 * the count registered here must match the list the cells index into.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseIdEntity
import kotlin.reflect.KFunction

class FakeRowGridLambda(
    private val content: List<BaseIdEntity>,
    private val componentStateProperty: KFunction<*>,
    private val selectedItemSharedLambda: (Any?) -> Unit,
    private val previewContent: Function6<BaseIdEntity, Int, Any?, Any?, Any?, Any?, Unit>,
    private val click: (BaseIdEntity, Any?) -> Unit,
    private val isSelectedStateEnable: Boolean,
    private val isRowScrollingActive: () -> Boolean,
    private val globalIdentityKey: Int,
    private val useCard: Boolean,
    private val value12: Dp,
    private val contentItem: (BaseIdEntity, () -> Boolean, Int, () -> Boolean, () -> Boolean, MutableInteractionSource, Composer, Int) -> Unit,
) : (LazyGridScope) -> Unit {

    override fun invoke(gridScope: LazyGridScope) {
        // An empty list registers zero cells, so the item lambda is never invoked.
        val numberOfItems = content.size
        val itemContent = FakeRowItemsLambda(
            content, componentStateProperty, selectedItemSharedLambda, previewContent, click, isSelectedStateEnable,
            isRowScrollingActive, globalIdentityKey, useCard, value12, contentItem,
        )
        // Wrapping the item lambda in a ComposableLambdaImpl with a fixed key and tracking on
        // gives items the composable itemContent it expects.
        gridScope.items(numberOfItems, itemContent = ComposableLambdaImpl(-1269131326, itemContent, true))
    }
}
