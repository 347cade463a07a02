package com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar

import com.tordanor.android.base_core.domain.NavigationItems
import kotlinx.collections.immutable.PersistentList

/**
 * The mobile top bar's tabs (the features of one group, e.g. films and series) and the one shown.
 */
data class CustomTopBarParams(val items: PersistentList<NavigationItems>, val selected: NavigationItems)

/**
 * The top bar as drawn: its tabs, whether the screen shown wants it, and the logo beside them (a
 * URL or a drawable id; null when the build shows none).
 */
data class CustomTopBarState(val params: CustomTopBarParams, val isVisible: Boolean, val appLogo: Any?)
