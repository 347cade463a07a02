/*
 * Holds one shared composable lambda, created once, that takes a bundle item and a scrolling check
 * and draws a MobileBundleCard for that item.
 */
package com.tordanor.android.base_ui.bundles.mobile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.tordanor.android.base_core.domain.bundles.BundleItem
import okio.Okio

public object `ComposableSingletons$MobileBundlesScreenKt` {
    public val lambda_1: ComposableLambda = composableLambdaInstance(-185579286, false, @Composable { bundleItem: BundleItem, isScrolling: () -> Boolean ->
        Okio.MobileBundleCard(bundleItem, 0)
    })
}
