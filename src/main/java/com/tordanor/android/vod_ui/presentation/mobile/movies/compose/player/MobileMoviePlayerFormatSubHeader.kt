/*
 * Supplies a sub-header value that is always an empty string.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.player

internal object MobileMoviePlayerFormatSubHeader : () -> Any?
{
    override fun invoke(): Any? = ""
}
