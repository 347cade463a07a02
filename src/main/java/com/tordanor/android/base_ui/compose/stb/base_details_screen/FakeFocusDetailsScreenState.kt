package com.tordanor.android.base_ui.compose.stb.base_details_screen

import kotlinx.collections.immutable.PersistentList

/**
 * The fake focus of a details screen: the selected grid, the focusable item ids of that grid, the
 * item holding the focus and the selected content item. isShouldUpdateFocus asks the items to take
 * the state over; isAnimate says whether the pager scrolls there with animation.
 */
data class FakeFocusDetailsScreenState(
    val currentSelectedGridIndex: Int,
    val focusItems: PersistentList<Int>?,
    val isFirstGrid: Boolean,
    val isLastGrid: Boolean,
    val previousFocusItem: Int?,
    val currentFocusItem: Int?,
    val selectedItemId: Int?,
    val isShouldUpdateFocus: Boolean,
    val isAnimate: Boolean,
)
