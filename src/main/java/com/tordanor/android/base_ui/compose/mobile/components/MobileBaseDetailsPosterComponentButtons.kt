/*
 * Exposes two button-row composables that forward all their arguments unchanged to other button
 * composables, one for a details poster and one for a main-screen banner. They hold no state and
 * have no logic of their own.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.mainscreen_ui.presentation.mobile.compose.MobileMainScreenBannerItemButtons
import kotlin.reflect.KFunction

@Composable
fun MobileBaseDetailsPosterComponentButtonsContent(
    isFavVisible: Boolean,
    isTrailerVisible: Boolean,
    favoriteAction: () -> Unit,
    trailerAction: () -> Unit,
    isFavoriteValue: Boolean,
    isContentAvailable: Boolean,
    isBlockedAcl: Boolean,
    isPlayVisible: Boolean,
    playAction: () -> Unit,
    posterName: String,
    modifier: Modifier
) {
    // Arguments go by position, so their order must match this callee's parameter list. Swapping
    // two Boolean flags would still compile but would silently mix up what they mean.
    MobileBaseDetailsPosterComponentButtons(
        isFavVisible,
        isTrailerVisible,
        favoriteAction,
        trailerAction,
        isFavoriteValue,
        isContentAvailable,
        isBlockedAcl,
        isPlayVisible,
        playAction,
        posterName,
        modifier
    )
}

/**
 * Unlike the poster variant, this one takes the trailer handler as a KFunction and the play and
 * secondary handlers as Action values. It takes no Modifier.
 */
@Composable
fun MobileMainScreenBannerItemButtonsContent(
    isFavVisible: Boolean,
    isTrailerVisible: Boolean,
    trailerAction: KFunction<Unit>,
    favoriteAction: () -> Unit,
    playAction: Action,
    isFavoriteValue: Boolean,
    isContentAvailable: Boolean,
    isBlockedAcl: Boolean,
    isPlayVisible: Boolean,
    secondaryAction: Action,
    posterName: String
) {
    // Arguments here are positional too, so reordering the parameters above must be mirrored in
    // this call.
    MobileMainScreenBannerItemButtons(
        isFavVisible,
        isTrailerVisible,
        trailerAction,
        favoriteAction,
        playAction,
        isFavoriteValue,
        isContentAvailable,
        isBlockedAcl,
        isPlayVisible,
        secondaryAction,
        posterName
    )
}
