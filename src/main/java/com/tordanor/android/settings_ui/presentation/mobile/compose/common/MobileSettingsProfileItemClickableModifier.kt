/*
 * Declares a top-level lambda that takes no arguments and has an empty body.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose.common

val MobileSettingsProfileItemClickableModifier = {}
