package com.tordanor.android.my_list_ui.stb.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.bundles.stb.StbBundleUiStateListContentItem

/**
 * A card object of a My List row as the composable lambda the row calls: a class standing for a
 * composable function type has no bridge for the call through the function type
 * (AbstractMethodError), so the row gets a lambda that calls the object.
 */
internal fun StbMyListMainScreenVerticalGridCardContent.asRowCard(): @Composable (BaseIdEntity, () -> Boolean, Int, () -> Boolean, () -> Boolean, MutableInteractionSource) -> Unit =
    { entity, isFocused, index, isSelected, isScrolling, source -> this(entity, isFocused, index, isSelected, isScrolling, source) }

/**
 * The channel card object of a My List row as the composable lambda the row calls (see above).
 */
internal fun StbBundleUiStateListContentItem.asRowCard(): @Composable (BaseIdEntity, () -> Boolean, Int, () -> Boolean, () -> Boolean, MutableInteractionSource) -> Unit =
    { entity, isFocused, index, isSelected, isScrolling, source -> this(entity, isFocused, index, isSelected, isScrolling, source) }
