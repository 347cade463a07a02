package com.tordanor.android.base_core.domain

/**
 * Marker of a screen's presenter (what the UI talks to the use case through).
 */
interface BasePresenter
