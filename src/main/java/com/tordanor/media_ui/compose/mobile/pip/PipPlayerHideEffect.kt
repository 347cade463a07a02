/*
 * Hides the player controls once, each time this composable enters composition.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState.Hide

@Composable
internal fun MobilePlayerControllerWidgets(visibilityController: MobilePlayerVisibilityController) {
    // Keyed on Unit, so recomposition does not rerun it; leaving composition and coming back hides
    // the controls again.
    LaunchedEffect(Unit) {
        visibilityController.updateState(Hide)
    }
}
