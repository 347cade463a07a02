package com.tordanor.android.utils

import com.tordanor.android.base_core.qa.SPToast

/**
 * Both toasts do nothing here, so every message is discarded.
 */
class SPToastImpl : SPToast {
    /** can be used mainly in debug*/
    override fun sendDebugLongTimeToast(message: String) = Unit

    /** can be used mainly in debug*/
    override fun sendDebugShortTimeToast(message: String) = Unit
}
