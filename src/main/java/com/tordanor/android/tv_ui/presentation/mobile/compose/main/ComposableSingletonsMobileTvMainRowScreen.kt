/*
 * Provides two shared composable cell lambdas that take an item and its index: one draws a mobile
 * bundle card and the other draws nothing.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.main

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileBundleCard

object ComposableSingletonsMobileTvMainRowScreen {
   @JvmField
   val bundleCardContent: @Composable (BaseNameEntity, Int) -> Unit =
       { item, index ->
           if (item is BundleItem) {
               // Items that are not a BundleItem render nothing, so both lambdas can be used for
               // lists of mixed types.
               MobileBundleCard(item, index)
           }
       }
   @JvmField
   val emptyItemContent: @Composable (BaseNameEntity, Int) -> Unit =
       { _, _ ->
       }
}
