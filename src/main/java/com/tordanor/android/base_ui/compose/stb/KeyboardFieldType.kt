package com.tordanor.android.base_ui.compose.stb

/**
 * Parent type; each case names one input field of the STB keyboard.
 */
sealed class KeyboardFieldType {
    data object ConfirmPassword : KeyboardFieldType()

    data object Email : KeyboardFieldType()

    data object Login : KeyboardFieldType()

    data object NewPassword : KeyboardFieldType()

    data object PID : KeyboardFieldType()

    data object Password : KeyboardFieldType()

    data object PinCode : KeyboardFieldType()

    data object ProfileName : KeyboardFieldType()

    data object Username : KeyboardFieldType()

    data object VerificationCode : KeyboardFieldType()
}
