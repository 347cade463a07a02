/*
 * Singleton function object that returns the constant 1f on every call.
 */
package com.tordanor.android.vod_ui.presentation.mobile.common

object MobileVodCategoryContentScreenRatio: () -> Float {
    override fun invoke(): Float {
        return 1f
    }

}
