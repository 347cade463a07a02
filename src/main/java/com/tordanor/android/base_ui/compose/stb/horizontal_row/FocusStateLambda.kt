package com.tordanor.android.base_ui.compose.stb.horizontal_row

/**
 * Reads the controller's state only when invoked, so remembered lambdas and derivedStateOf always
 * see the current value.
 */
class FocusStateLambda(
    private val itemStateController: StbBaseHorizontalRowItemStateController,
    private val variant: Int,
) : () -> Boolean {

    // Variants 0, 1 and 4 read the focus state, all others the selection state
    override fun invoke(): Boolean = when (variant) {
        0, 1, 4 -> itemStateController.isFocusVisible.value
        else -> itemStateController.isSelected.value
    }
}
