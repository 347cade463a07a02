/*
 * Wraps an Android Configuration in a holder whose equals always returns false, so no instance,
 * even one compared with itself, counts as equal.
 */
package com.tordanor.android.ui_mobile

import android.content.res.Configuration

data class ConfigDto(
    val config: Configuration,
) {
    override fun equals(other: Any?): Boolean = false
}
