/*
 * Writes logoUrl's url into state only when it differs; null input stores null.
 */
package com.tordanor.android.base_ui.compose.stb.coil

import androidx.compose.runtime.MutableState

internal suspend fun updateLogoUrlState(
    logoUrl: LogoUrlDto?,
    url: MutableState<Any?>,
) {
    if (logoUrl?.logoUrl != url.value) url.value = logoUrl?.logoUrl
}
