/*
 * Starts an asynchronous Coil load of a logo: it first clears the shown drawable, then hands the
 * loaded drawable to a callback.
 */
package com.tordanor.android

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState
import coil.ImageLoader
import coil.request.ImageRequest
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

suspend fun requestLogo(
    loader: ImageLoader,
    context: Context,
    logoUrl: LogoUrlDto,
    drawableValue: MutableState<Drawable?>,
    updateDrawableValue: (Drawable?) -> Unit,
) {
    // Cleared before loading, so the previous logo is not shown while the new one loads.
    drawableValue.value = null
    val request = ImageRequest.Builder(context)
        .data(logoUrl.logoUrl)
        .target(onSuccess = updateDrawableValue)
        .build()
    // enqueue returns without waiting for the image. Only a successful load reaches
    // updateDrawableValue, so after a failure drawableValue stays null.
    loader.enqueue(request)
}
