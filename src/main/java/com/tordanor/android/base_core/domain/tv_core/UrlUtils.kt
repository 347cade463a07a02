package com.tordanor.android.base_core.domain.tv_core

import android.content.Context
import com.tordanor.android.base_core.IMAGE_URL_SIZE_PART

/**
 * Stream addresses may carry the size placeholder the server also puts in picture addresses; it
 * is filled with this screen's size (width x height). A null address gives an empty one.
 */
object UrlUtils {
    fun checkParamsForReplace(context: Context, url: String?): String {
        val metrics = context.resources.displayMetrics
        return url?.replace(IMAGE_URL_SIZE_PART, "${metrics.widthPixels}x${metrics.heightPixels}") ?: ""
    }
}
