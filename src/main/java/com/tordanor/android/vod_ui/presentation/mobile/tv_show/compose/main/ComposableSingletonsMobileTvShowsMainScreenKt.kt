/*
 * Defines three composable renderers with the same (entity, index) signature, so any of them can
 * be used wherever that function type is expected.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.main

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_ui.compose.common.getCategoryBgId
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileBundleCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileCategoryCardNew

/**
 * The index picks the background through getCategoryBgId, and a null name is shown as empty text.
 */
internal val categoryCardLambda: @Composable (BaseNameEntity, Int) -> Unit = { entity, index ->
    MobileCategoryCardNew(
        categoryBgId = getCategoryBgId(index),
        categoryName = entity.name ?: "",
    )
}

internal val bundleCardLambda: @Composable (BaseNameEntity, Int) -> Unit = { entity, index ->
    // Only bundle items get a card; other entities draw nothing.
    if (entity is BundleItem) {
        // The index is passed on to the card unchanged.
        MobileBundleCard(entity, index)
    }
}

// Draws nothing; both arguments are ignored.
internal val emptyLambda: @Composable (BaseNameEntity, Int) -> Unit = { _, _ -> }
