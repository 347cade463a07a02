/*
 * Wraps MobileCircularProgress in an invokable object whose isTransparent flag is fixed at
 * construction.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.Composable

class MobileCircularProgressContent(private val isTransparent: Boolean) {


    @Composable
    operator fun invoke() {
        MobileCircularProgress(isTransparent)
    }
}
