/*
 * Turns events into UI state changes: a finished login sets the permission-check flag to true, and
 * a theme change copies the model's current theme into the theme state.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_core.domain.main_frame.MainFrameDomainModel
import com.tordanor.android.base_core.domain.main_frame.MainFrameEvent

internal class MainFrameEventCollector(
    private val checkPermission: MutableState<Boolean>,
    private val model: MainFrameDomainModel,
    private val appThemeDelegate: MutableState<ThemeItem?>,
) {
    /**
     * Any other event is ignored.
     */
    operator fun invoke(event: Event) {
        if (event is MainFrameEvent.LoginFinished) {
            checkPermission.value = true
        } else if (event is MainFrameEvent.ThemeChangeEvent) {
            appThemeDelegate.value = model.currentTheme
        }
    }
}
