package com.tordanor.android.base_ui.compose.mobile.components

/**
 * The latest clicks of a details poster's buttons: favourite, trailer and play.
 */
class ClickData(
    val favoriteActionClick: () -> Unit,
    val trailerActionClick: () -> Unit,
    val playActionClick: () -> Unit,
)
