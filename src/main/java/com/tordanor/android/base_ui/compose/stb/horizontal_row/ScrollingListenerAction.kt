/*
 * A suspend action that tells the item's controller whether the item is focused or selected while
 * isScrollingActive returns false.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import kotlinx.coroutines.CoroutineScope

class ScrollingListenerAction(
    private val isScrollingActive: () -> Boolean,
    private val itemStateController: StbBaseHorizontalRowItemStateController,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val scrollingActive = isScrollingActive.invoke()
        // For example, a focused item during scrolling passes false.
        itemStateController.updateIsScrollingInProgress(
            (itemStateController.isFocusVisible.value || itemStateController.isSelected.value) && !scrollingActive
        )
    }
}
