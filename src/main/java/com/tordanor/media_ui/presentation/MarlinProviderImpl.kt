package com.tordanor.media_ui.presentation

import com.tordanor.media_core.MarlinProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Marlin DRM provider. The Marlin agent library is not part of this build, so initialising only
 * records that the player asked for it; Marlin items are then refused by the player.
 */
class MarlinProviderImpl : MarlinProvider {
    var isLibraryInitialised: Boolean = false
        private set

    fun initLibrary(scope: CoroutineScope) {
        scope.launch {
            isLibraryInitialised = true
        }
    }
}
