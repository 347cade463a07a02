/*
 * Composables that show a LogoUrlDto's source through Coil or Glide, each with its own loading
 * policy. The Coil variants build an ImageRequest, remembered against the source and the options
 * that shape it, and hand it to AsyncImage or SubcomposeAsyncImage together with the shared
 * loader. ImageCoilComponent also records sources in ImageRequestManager, so a later showing of a
 * source that has already loaded skips the cross-fade. ImageCoilComponentScrollDepends keeps the
 * loaded drawable in its own state and starts the load from an effect that waits on the scroll
 * predicate. The Glide variant drives an ImageView and swaps in the placeholder through an error
 * flag. Since loader is lateinit, it must be set before any composable that passes it is composed.
 */
package com.tordanor.android.base_ui.compose.stb.coil

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.graphics.drawable.toBitmap
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.request.ImageRequest
import coil.size.Size
import com.bumptech.glide.Glide
import com.tordanor.android.base_ui.compose.coil.ImageRequestManager
import com.tordanor.android.base_ui.compose.common.appColors

/**
 * The application's image loader, with memory and disk caches; the application sets it at start.
 */
lateinit var loader: ImageLoader

/**
 * The loader for the app logo, with both caches off; the application sets it at start.
 */
lateinit var appLogoLoader: ImageLoader

/**
 * Loads through the application's loader. A source loaded once before is shown again without the
 * cross-fade; ImageRequestManager keeps the loaded sources and those still loading.
 */
@Composable
fun ImageCoilComponent(
    modifier: Modifier = Modifier,
    data: LogoUrlDto,
    contentScale: ContentScale = ContentScale.Fit,
    colorFilter: ColorFilter? = null,
    crossFade: Boolean = true,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
) {
    val context = LocalContext.current
    val source = data.logoUrl
    // The request is rebuilt only when source or crossFade changes, so loadedUrls is checked once
    // per build: url A fades in on its first showing, onSuccess then adds A, and a later
    // composition that builds a new request for A gets crossfade false.
    val request = remember(source, crossFade) {
        ImageRequest.Builder(context)
            .data(source)
            .crossfade(crossFade && !ImageRequestManager.loadedUrls.contains(source))
            .listener(
                onStart = { ImageRequestManager.requestsInProgress.add(source) },
                onCancel = { ImageRequestManager.requestsInProgress.remove(source) },
                onError = { _, _ -> ImageRequestManager.requestsInProgress.remove(source) },
                onSuccess = { _, _ ->
                    ImageRequestManager.requestsInProgress.remove(source)
                    ImageRequestManager.loadedUrls.add(source)
                },
            )
            .build()
    }
    // Drawn with the shared loader, so the memory and disk caches serve a source that was loaded
    // earlier.
    AsyncImage(
        model = request,
        contentDescription = null,
        imageLoader = loader,
        modifier = modifier,
        contentScale = contentScale,
        colorFilter = colorFilter,
        filterQuality = filterQuality,
    )
}

/**
 * Loads at once, without the bookkeeping of ImageCoilComponent. externalPlaceHolder shows while
 * loading and after a failure; modForSuccess is applied to the loaded image only. With
 * isNeedUseMaxSize the image is decoded at its original size.
 */
@Composable
fun ImageCoilComponentNoOptimizing(
    modifier: Modifier = Modifier,
    data: LogoUrlDto,
    contentScale: ContentScale = ContentScale.Fit,
    colorFilter: ColorFilter? = null,
    externalPlaceHolder: (@Composable () -> Unit)? = null,
    isNeedUseMaxSize: Boolean = false,
    isCrossFadeEnable: Boolean = true,
    modForSuccess: Modifier = Modifier,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
) {
    val context = LocalContext.current
    // Keyed on every value the builder reads, so toggling isNeedUseMaxSize or isCrossFadeEnable
    // issues a new request for the same url.
    val request = remember(data.logoUrl, isNeedUseMaxSize, isCrossFadeEnable) {
        ImageRequest.Builder(context)
            .data(data.logoUrl)
            .crossfade(isCrossFadeEnable)
            .apply { if (isNeedUseMaxSize) size(Size.ORIGINAL) }
            .build()
    }
    // The same placeholder fills the loading and error slots, while modForSuccess is applied only
    // in the success slot and never to the placeholder.
    SubcomposeAsyncImage(
        model = request,
        contentDescription = null,
        imageLoader = loader,
        modifier = modifier,
        loading = externalPlaceHolder?.let { placeHolder -> { placeHolder() } },
        success = { SubcomposeAsyncImageContent(modifier = modForSuccess) },
        error = externalPlaceHolder?.let { placeHolder -> { placeHolder() } },
        contentScale = contentScale,
        colorFilter = colorFilter,
        filterQuality = filterQuality,
    )
}

/**
 * Forwards to ImageCoilComponentNoOptimizing with cross-fade on, no success modifier and the
 * default filter quality.
 */
@Composable
fun ImageCoilComponentNoOptimizingNew(
    modifier: Modifier = Modifier,
    colorFilter: ColorFilter? = null,
    contentScale: ContentScale = ContentScale.Fit,
    data: LogoUrlDto,
    externalPlaceHolder: (@Composable () -> Unit)? = null,
    isNeedUseMaxSize: Boolean = false,
) = ImageCoilComponentNoOptimizing(
    modifier = modifier,
    data = data,
    contentScale = contentScale,
    colorFilter = colorFilter,
    externalPlaceHolder = externalPlaceHolder,
    isNeedUseMaxSize = isNeedUseMaxSize,
)

/**
 * Starts loading only once isScrollingActive answers false, so a row scrolled past quickly requests
 * nothing; externalPlaceHolder shows until the image is there.
 */
@Composable
fun ImageCoilComponentScrollDepends(
    modifier: Modifier = Modifier,
    data: LogoUrlDto,
    contentScale: ContentScale = ContentScale.Fit,
    colorFilter: ColorFilter? = null,
    externalPlaceHolder: (@Composable () -> Unit)? = null,
    isNeedUseMaxSize: Boolean = false,
    modForSuccess: Modifier = Modifier,
    isScrollingActive: () -> Boolean = ScrollingDisabled,
) {
    val context = LocalContext.current
    // Remembered per url, so a new url drops the old drawable and shows the placeholder again
    // until its own load succeeds.
    val drawable = remember(data.logoUrl) { mutableStateOf<Drawable?>(null) }
    // Also keyed on the url, so a new url clears the flag and the effect below may load again.
    val imageWasSet = remember(data.logoUrl) { mutableStateOf(false) }
    // Reading the predicate inside derivedStateOf means the effect is restarted only when its
    // answer flips, not on every scroll frame.
    val scrollingResult = remember { derivedStateOf { !isScrollingActive() } }
    val request = remember(data.logoUrl, isNeedUseMaxSize) {
        // The request carries its own target, so the result lands in drawable and not in a Coil
        // composable; loadImageAfterScroll is what executes it.
        ImageRequest.Builder(context)
            .data(data.logoUrl)
            .apply { if (isNeedUseMaxSize) size(Size.ORIGINAL) }
            .target(onSuccess = { drawable.value = it })
            .build()
    }
    // Runs again whenever the request or the inverted scroll answer changes; once imageWasSet is
    // true, later restarts do nothing.
    LaunchedEffect(request, scrollingResult.value) {
        if (!imageWasSet.value) loadImageAfterScroll(context, request, scrollingResult, imageWasSet)
    }
    Box(modifier) {
        val loaded = drawable.value
        if (loaded == null) {
            externalPlaceHolder?.invoke()
        } else {
            // The drawable is converted to a bitmap once per drawable, so recompositions reuse the
            // converted image.
            Image(
                bitmap = remember(loaded) { loaded.toBitmap().asImageBitmap() },
                contentDescription = null,
                modifier = Modifier.fillMaxSize().then(modForSuccess),
                contentScale = contentScale,
                colorFilter = colorFilter,
            )
        }
    }
}

/**
 * Cross-fades in; errorDrawableId is shown when the source fails, and isNeedOverlay darkens the
 * image with the dark overlay colour.
 */
@Composable
fun ImageCoilComponentWithCustomCrossFadeNew(
    modifier: Modifier = Modifier,
    data: LogoUrlDto,
    contentScale: ContentScale = ContentScale.Fit,
    colorFilter: ColorFilter? = null,
    isNeedUseMaxSize: Boolean = false,
    isNeedOverlay: Boolean = false,
    errorDrawableId: Int,
) {
    val context = LocalContext.current
    // The overlay colour is read from the theme at composition time and is then captured by the
    // draw lambda.
    val overlay = appColors.surface.opacityDark50
    val request = remember(data.logoUrl, isNeedUseMaxSize) {
        ImageRequest.Builder(context)
            .data(data.logoUrl)
            .crossfade(true)
            .apply { if (isNeedUseMaxSize) size(Size.ORIGINAL) }
            .build()
    }
    // With the overlay, drawWithContent draws the image first and then a rect of the overlay
    // colour over the full bounds; errorDrawableId is resolved even when the load succeeds.
    AsyncImage(
        model = request,
        contentDescription = null,
        imageLoader = loader,
        modifier = if (isNeedOverlay) modifier.drawWithContent { drawContent(); drawRect(overlay) } else modifier,
        error = painterResource(errorDrawableId),
        contentScale = contentScale,
        colorFilter = colorFilter,
    )
}

/**
 * Draws the source through Glide into an ImageView; externalPlaceHolder takes its place when the
 * load fails. isNeedUseMaxSize keeps the image at its original size.
 */
@Composable
fun ImageGlideComponentNoOptimizing(
    modifier: Modifier = Modifier,
    colorFilter: ColorFilter? = null,
    contentScale: ContentScale = ContentScale.Fit,
    data: LogoUrlDto,
    externalPlaceHolder: (@Composable () -> Unit)? = null,
    isNeedUseMaxSize: Boolean = false,
) {
    // Keyed on the url, so each new source starts out as not failed; the flag goes to
    // GlideLoadStateListener, and the placeholder below is drawn while it is true.
    val isError = remember(data.logoUrl) { mutableStateOf(false) }
    Box(modifier) {
        // update runs on the first composition and again whenever a value it reads changes, and
        // each run starts a new Glide load into the same view.
        AndroidView(
            factory = { ImageView(it) },
            modifier = Modifier.fillMaxSize(),
            update = { view ->
                view.scaleType = when (contentScale) {
                    // Only Crop, FillBounds and Inside have their own mapping; every other scale,
                    // for example ContentScale.FillWidth or Fit, falls back to FIT_CENTER.
                    ContentScale.Crop -> ImageView.ScaleType.CENTER_CROP
                    ContentScale.FillBounds -> ImageView.ScaleType.FIT_XY
                    ContentScale.Inside -> ImageView.ScaleType.CENTER_INSIDE
                    else -> ImageView.ScaleType.FIT_CENTER
                }
                view.colorFilter = colorFilter?.asAndroidColorFilter()
                val request = Glide.with(view).load(data.logoUrl).listener(GlideLoadStateListener(isError))
                (if (isNeedUseMaxSize) request.override(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL) else request).into(view)
            },
        )
        // Drawn after the AndroidView in the same Box, so the placeholder is stacked over the
        // ImageView.
        if (isError.value) externalPlaceHolder?.invoke()
    }
}
