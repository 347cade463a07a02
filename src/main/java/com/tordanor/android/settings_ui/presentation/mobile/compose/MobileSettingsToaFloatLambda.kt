/*
 * Supplies the constant 1.0f on every call, as a zero-argument Float function.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

object MobileSettingsToaFloatLambda : Function0<Float> {
    override fun invoke() = 1.0f
}
