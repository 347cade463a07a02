/*
 * Composes the body placed inside each item's Card. It first runs a scrolling listener for the
 * item's state controller, then calls the caller's contentItem with the item, its index, the
 * focus, selection and scrolling lambdas and the shared interaction source. The variant field
 * picks which ScrollingListener runs, and the card path in FakeRowItemsLambda builds this class
 * with 0.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.ScrollingListener as MinaRowScrollingListener

/**
 * Content of a card item; variant 0 belongs to the horizontal row, any other variant to the mina box row.
 */
class FakeRowCardContentLambda(
    private val isRowScrollingActive: () -> Boolean,
    private val itemStateController: StbBaseHorizontalRowItemStateController,
    private val contentItem: (BaseIdEntity, () -> Boolean, Int, () -> Boolean, () -> Boolean, MutableInteractionSource, Composer, Int) -> Unit,
    private val item: BaseIdEntity,
    private val isFocusedLambda: () -> Boolean,
    private val index: Int,
    private val isSelectedLambda: () -> Boolean,
    private val boxInteractionSource: MutableInteractionSource,
    private val variant: Int,
) : (ColumnScope, Composer, Int) -> Unit {

    override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) {
        // When the flag bits under mask 0x51 equal 16 and the composer reports that it may skip,
        // nothing inside is recomposed and the previous output is kept.
        if (changed and 0x51 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        when (variant) {
            0 -> ScrollingListener(isRowScrollingActive, itemStateController, composer, 6)
            else -> MinaRowScrollingListener(isRowScrollingActive, itemStateController, composer, 6)
        }
        contentItem(item, isFocusedLambda, index, isSelectedLambda, isRowScrollingActive, boxInteractionSource, composer, 224304)
    }
}
