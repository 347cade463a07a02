package com.tordanor.android.base_ui.compose.stb.base_rows

/**
 * Base for scroll events; each case reports its target index and first visible index.
 */
sealed class ScrollAction(open val actionTime: Long) {
    abstract val newIndex: Int
    abstract val newFirstVisibleIndex: Int

    /**
     * The action time is always 0 here, and equals and hashCode ignore it.
     */
    data class Initial(override val newIndex: Int, override val newFirstVisibleIndex: Int) : ScrollAction(0L)

    /**
     * The action time takes part in equality, so repeating a scroll to the same index yields a new,
     * unequal value. Only the class tells the direction.
     */
    data class ScrollForward(
        override val newIndex: Int,
        override val newFirstVisibleIndex: Int,
        override val actionTime: Long,
    ) : ScrollAction(actionTime)

    data class ScrollBackward(
        override val newIndex: Int,
        override val newFirstVisibleIndex: Int,
        override val actionTime: Long,
    ) : ScrollAction(actionTime)
}
