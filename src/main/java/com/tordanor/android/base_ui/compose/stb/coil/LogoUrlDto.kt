package com.tordanor.android.base_ui.compose.stb.coil

/**
 * What an image component shows: a URL string or a drawable resource id, handed to the loader as
 * it is.
 */
class LogoUrlDto(url: Any?) {
    val logoUrl: Any? = url
}
