/*
 * Wraps the poster component so callers pass the selected item, the visibility flags and the
 * action callbacks in one call.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.BaseNameEntity

@Composable
fun MobileBaseDetailsPosterComponentContent(
    modifier: Modifier,
    isFavVisible: Boolean,
    isTrailerVisible: Boolean,
    favoriteAction: () -> Unit,
    trailerAction: () -> Unit,
    isFavorite: Boolean,
    isContentAvailable: Boolean,
    isBlockedAcl: Boolean,
    isPlayVisible: Boolean,
    playAction: () -> Unit,
    selectedItem: BaseNameEntity,
    isNeedMaxSizeContent: Boolean
) {
    // The named modifier is followed by positional arguments, which Kotlin only accepts when
    // modifier is also the callee's first parameter.
    MobileBaseDetailsPosterComponent(
        modifier = modifier,
        isFavVisible,
        isTrailerVisible,
        favoriteAction,
        trailerAction,
        isFavorite,
        isContentAvailable,
        isBlockedAcl,
        isPlayVisible,
        playAction,
        selectedItem,
        isNeedMaxSizeContent
    )
}
