package com.tordanor.android.base_ui.common.helpers

import com.tordanor.android.base_core.BIG_IMAGE_SIZE
import com.tordanor.android.base_core.IMAGE_URL_SIZE_PART

/**
 * Fills the size token of an image URL template; a URL without the token is returned unchanged.
 */
object GlideHelper {
    /**
     * Asks the server for the image at the drawn size, WIDTHxHEIGHT in pixels.
     */
    fun formUrlByViewSize(height: Int, width: Int, url: String): String =
        url.replace(IMAGE_URL_SIZE_PART, "${width}x$height")

    fun getUrlForSize(url: String): String = url.replace(IMAGE_URL_SIZE_PART, BIG_IMAGE_SIZE)
}
