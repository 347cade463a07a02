package com.tordanor.android.base_ui.bundles.stb

/**
 * What a bundles screen shows; BundleUiStateList holds its states.
 */
interface BundleUiState
