/*
 * Composition local that hands composables the MobilePlayerVisibilityController. Reading it when
 * none is provided throws IllegalStateException.
 */
package com.tordanor.media_ui.compose.mobile.controllers

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalMobileVisibleController: ProvidableCompositionLocal<MobilePlayerVisibilityController> =
    compositionLocalOf { error("No MobilePlayerVisibilityController provided") }
