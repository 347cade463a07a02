package com.tordanor.android.base_core

import android.os.Build
import android.text.Html
import android.text.Spanned
import unnamed.fromHtml

fun String.toSpanned(): Spanned {
    // API 24 and up use the legacy mode flag; older versions only have the one-argument form.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }
}
