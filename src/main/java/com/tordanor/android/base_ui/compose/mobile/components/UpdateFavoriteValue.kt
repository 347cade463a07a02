/*
 * Copies an incoming favorite flag into state, writing only when it differs.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.MutableState

fun updateFavoriteValue(
    isFavorite: Boolean,
    isFavoriteValue: MutableState<Boolean>
) {
    if (isFavorite != isFavoriteValue.value) {
        isFavoriteValue.value = isFavorite
    }
}
