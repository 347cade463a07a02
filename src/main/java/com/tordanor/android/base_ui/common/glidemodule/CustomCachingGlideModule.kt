/*
 * Sets Glide's application-wide configuration, and Glide reads applyOptions while building its
 * single instance. The memory cache and bitmap pool are each made 20% larger than the sizes Glide
 * computes for the device. A 100 MB disk cache is placed in the app's internal cache directory,
 * logging is limited to errors, and bitmaps and GIF frames decode as ARGB_8888 by default.
 */
package com.tordanor.android.base_ui.common.glidemodule

import android.content.Context
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestOptions

class CustomCachingGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val calculator = MemorySizeCalculator.Builder(context).build()

        val defaultMemoryCacheSize = calculator.memoryCacheSize
        val defaultBitmapPoolSize = calculator.bitmapPoolSize

        // For example, a computed 40,000,000 bytes becomes 48,000,000; toInt drops any fractional
        // byte.
        val customMemoryCacheSize = (1.2 * defaultMemoryCacheSize).toInt()
        val customBitmapPoolSize = (1.2 * defaultBitmapPoolSize).toInt()

        builder.setMemoryCache(LruResourceCache(customMemoryCacheSize.toLong()))
        builder.setBitmapPool(LruBitmapPool(customBitmapPoolSize.toLong()))

        // This is 104,857,600 bytes, which still fits in an Int before it is widened to Long.
        val diskCacheSize = 1024 * 1024 * 100 //100 Mb
        builder.setDiskCache(
            InternalCacheDiskCacheFactory(
                context,
                diskCacheSize.toLong()
            )
        )

        builder.setDiskCache(
            InternalCacheDiskCacheFactory(
                context,
                diskCacheSize.toLong()
            )
        )

        builder.setLogLevel(Log.ERROR)

        // ARGB_8888 keeps alpha and full color at 4 bytes per pixel; it is set separately under
        // the bitmap key and the GIF key so that both decoders use it.
        val options =
            RequestOptions().set<DecodeFormat>(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                .set<DecodeFormat>(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
        builder.setDefaultRequestOptions(options)

    }

    /**
     * No components are added here, so Glide keeps its default registry.
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
    }
}
