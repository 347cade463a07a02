/*
 * Composition local whose fallback manager runs on a new DefaultDomainScope with default
 * callbacks.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.compositionLocalOf
import com.tordanor.android.base_core.domain.DefaultDomainScope

val LocalKeyEventManager = compositionLocalOf {
    LocalKeyEventsManager(DefaultDomainScope())
}
