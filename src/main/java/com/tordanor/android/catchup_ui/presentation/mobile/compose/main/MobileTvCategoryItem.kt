/*
 * Draws one category name as a tappable label in the mobile catch-up categories row; the
 * unselected ones use the secondary text colour.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.common.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14

/**
 * A category's name in the categories row; the selected one is drawn in the primary colour.
 */
@Composable
fun MobileTvCategoryItem(item: String, onClick: () -> Unit, isSelected: Boolean) {
    // clickable comes before padding, so the 8dp above and below the text is part of the tap area.
    TextBodyB1Size14(
        modifier = Modifier.noRippleClickable(onClick).padding(vertical = getAppDimens().value8dp),
        text = item,
        color = if (isSelected) getAppColors().textAndIcons.primary else getAppColors().textAndIcons.secondary,
    )
}
