package com.tordanor.media_ui.players.exo_media3

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The activity a view or composable context belongs to, through any wrappers; null for the
 * application or a service context.
 */
fun Context.getActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.getActivity()
    else -> null
}
