package com.tordanor.android.base_core.domain

/**
 * The store the app was installed from.
 */
enum class AppOrigin {
    AMAZON, GOOGLE, UNKNOWN
}
