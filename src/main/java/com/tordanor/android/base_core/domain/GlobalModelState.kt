package com.tordanor.android.base_core.domain

/**
 * Marker of a feature's global (screen) state.
 */
interface GlobalModelState
