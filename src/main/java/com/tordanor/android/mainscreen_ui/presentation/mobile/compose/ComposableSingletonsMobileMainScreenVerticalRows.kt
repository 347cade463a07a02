/*
 * Holds four fixed composable item renderers, each taking an entity and its index; only
 * bundleCardContent draws anything, and the other three accept any item and emit no UI.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileBundleCard

object `ComposableSingletons$MobileMainScreenVerticalRowsKt` {

    @JvmField
    val lambda_1: @Composable (BaseNameEntity, Int) -> Unit = { _, _ -> }

    @JvmField
    val lambda_2: @Composable (BaseNameEntity, Int) -> Unit = { _, _ -> }

    // Renders a card only for bundle items
    @JvmField
    val bundleCardContent: @Composable (BaseNameEntity, Int) -> Unit = { item, index ->
        if (item is BundleItem) {
            // Items that are not bundles skip the if, so their slot stays empty; the index is
            // passed on unchanged.
            MobileBundleCard(item, index)
        }
    }

    @JvmField
    val lambda_4: @Composable (BaseNameEntity, Int) -> Unit = { _, _ -> }
}
