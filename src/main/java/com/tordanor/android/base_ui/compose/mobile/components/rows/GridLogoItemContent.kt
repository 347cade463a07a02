/*
 * Wraps a GridLogoItem call in a two-argument function object, passing on the stored banner and
 * logo flags as they are.
 */
package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.compose.runtime.Composer

internal class GridLogoItemContent(
    private val isBannerEnabled: Boolean,
    private val isNeedShowLogo: Boolean,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, realParams: Int) {
        GridLogoItem(isBannerEnabled = isBannerEnabled, isNeedShowLogo = isNeedShowLogo)
    }
}
