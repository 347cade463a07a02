package com.tordanor.android.settings_ui.presentation.mobile

/**
 * Result of signing a TV in with the code the phone scanned.
 */
enum class QrLoginState {
    UNKNOWN,
    SUCCESS,
    FAIL,
}
