/*
 * Wraps an onBack callback as a plain no-argument function that forwards each call to it.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

class MobileSettingsToaBackLambda(val onBack: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        onBack()
    }
}
