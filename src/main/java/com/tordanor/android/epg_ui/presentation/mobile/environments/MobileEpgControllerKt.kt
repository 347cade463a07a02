/*
 * Composition local that gives composables the MobileEpgController, null unless provided.
 */
@file:JvmName("MobileEpgControllerKt")

package com.tordanor.android.epg_ui.presentation.mobile.environments

import androidx.compose.runtime.compositionLocalOf

val LocalMobileEpgController = compositionLocalOf<MobileEpgController?> { null }
