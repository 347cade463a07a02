/*
 * Singleton callback that takes no arguments and does nothing when invoked.
 */
package com.tordanor.android.vod_ui.presentation.mobile.common

object MobileVodCategoryContentLoadingAction : () -> Unit {
    override fun invoke(): Unit {
    }
}
