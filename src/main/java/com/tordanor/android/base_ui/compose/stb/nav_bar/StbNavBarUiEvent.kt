package com.tordanor.android.base_ui.compose.stb.nav_bar

import com.tordanor.android.base_core.domain.main_frame.NavigationBarItems

/**
 * What the main frame tells its navigation bar: show it with an entry selected (and, with
 * isNeedFocus, take the focus to it; with isExpanded, open it), or hide it.
 */
sealed class StbNavBarUiEvent {
    data class Activate(val value: NavigationBarItems?, val isNeedFocus: Boolean, val isExpanded: Boolean) : StbNavBarUiEvent()

    data object Disable : StbNavBarUiEvent()
}
