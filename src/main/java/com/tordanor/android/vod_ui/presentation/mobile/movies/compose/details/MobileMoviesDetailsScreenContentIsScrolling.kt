/*
 * Scroll flag for movie cards that always reports not scrolling.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.details

object MobileMoviesDetailsScreenContentIsScrolling : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
