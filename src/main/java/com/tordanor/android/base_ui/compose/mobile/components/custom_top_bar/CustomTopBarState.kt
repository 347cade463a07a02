package com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar

import com.tordanor.android.base_core.domain.NavigationItems
import kotlinx.collections.immutable.PersistentList

/**
 * The top bar's tabs and the one selected.
 */
data class CustomTopBarParams(
    val items: PersistentList<NavigationItems>,
    val selected: NavigationItems,
)

/**
 * What the top bar draws: its tabs, whether it is shown, and the app logo (a URL or a drawable id,
 * null when the logo is off).
 */
data class CustomTopBarState(
    val params: CustomTopBarParams,
    val isVisible: Boolean,
    val appLogo: Any?,
)
