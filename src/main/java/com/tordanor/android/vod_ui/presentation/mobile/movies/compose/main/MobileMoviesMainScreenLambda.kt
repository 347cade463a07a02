/*
 * Renders one card of the mobile movies main screen for an entity and its position, with the
 * constructor's classId choosing the kind of card.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.main

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_ui.compose.common.getCategoryBgId
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileBundleCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileCategoryCardNew

// classId 0 draws a category card, 1 a bundle card, anything else draws nothing.
class MobileMoviesMainScreenLambda(private val classId: Int) {
    @Composable
    fun invoke(baseNameEntity: BaseNameEntity, bubbleIndex: Int) {
        when (classId) {
            0 -> {
                // A null name shows as an empty label, and bubbleIndex picks the background
                // through getCategoryBgId.
                MobileCategoryCardNew(categoryBgId = getCategoryBgId(bubbleIndex), categoryName = baseNameEntity.name ?: "")
            }
            1 -> {
                // A non-BundleItem entity given with classId 1 renders nothing.
                if (baseNameEntity is BundleItem) {
                    MobileBundleCard(baseNameEntity as BundleItem, bubbleIndex)
                }
            }
            else -> {}
        }
    }
}
