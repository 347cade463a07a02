/*
 * Serializable update settings; neither field has a default, so decoding needs both JSON keys
 * present.
 */
package com.tordanor.android.base_core.updater

import kotlinx.serialization.Serializable

@Serializable
data class AppUpdaterData(
    val playMarketControl: Boolean,
    val forceUpdateFromAppVersion: Int
)
