package com.tordanor.android.my_list_ui.mobile.compose

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.BaseNameEntity

/**
 * The card of a My List row of a type the list does not draw: nothing.
 */
object ComposableSingletonsMobileMyListVerticalGridKt {
    val otherRowCard: @Composable (BaseNameEntity, Int) -> Unit = { _, _ -> }
}
