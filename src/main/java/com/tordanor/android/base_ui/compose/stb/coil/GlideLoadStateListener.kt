package com.tordanor.android.base_ui.compose.stb.coil

import android.graphics.drawable.Drawable

import androidx.compose.runtime.MutableState

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Mirrors the Glide load outcome into isError: a failure sets it to true, and a ready resource
 * resets it to false.
 */
class GlideLoadStateListener(private val isError: MutableState<Boolean>) : RequestListener<Drawable> {
    // Returning true marks the failure as handled, so Glide does not apply its own error handling to the target.
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        isError.value = true
        return true
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        isError.value = false
        // Returning false lets Glide still deliver the resource to the target.
        return false
    }
}
