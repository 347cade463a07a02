package com.tordanor.android.base_core.qa

/**
 * Debug toasts (implemented by utils.SPToastImpl).
 */
interface SPToast {
    fun sendDebugLongTimeToast(message: String)

    fun sendDebugShortTimeToast(message: String)
}
