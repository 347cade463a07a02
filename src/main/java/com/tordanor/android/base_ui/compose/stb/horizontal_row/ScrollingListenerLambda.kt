package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.ScrollingListener as MinaRowScrollingListener

/**
 * Restart lambda of the scrolling listener; variant 0 belongs to the horizontal row,
 * any other variant to the mina box row.
 */
class ScrollingListenerLambda(
    private val isScrollingActive: () -> Boolean,
    private val itemStateController: StbBaseHorizontalRowItemStateController,
    private val changed: Int,
    private val variant: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, ignored: Int) {
        when (variant) {
            // Bit 0 is ORed into the captured flags before updateChangedFlags, as every restart
            // lambda here does; the int passed to invoke is never read.
            0 -> ScrollingListener(isScrollingActive, itemStateController, composer, updateChangedFlags(changed or 1))
            else -> MinaRowScrollingListener(isScrollingActive, itemStateController, composer, updateChangedFlags(changed or 1))
        }
    }
}
