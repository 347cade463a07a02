/*
 * Thin wrapper that forwards every argument to MobileSettingsProfileItem unchanged.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose.common

import androidx.compose.runtime.Composable

import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsProfileItem

/**
 * active defaults to false, so callers that omit it always get the inactive item.
 */
@Composable
fun MobileSettingsProfileItemContent(
    profile: Profile,
    index: Int,
    clickEdit: () -> Unit,
    clickActivate: () -> Unit,
    active: Boolean = false
) {
    MobileSettingsProfileItem(
        profile = profile,
        index = index,
        clickEdit = clickEdit,
        clickActivate = clickActivate,
        active = active
    )
}
