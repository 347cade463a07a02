/*
 * Adds String helpers that parse HTML into a Spanned and hash text with MD5.
 */
package com.tordanor.android.base_core

import android.os.Build
import android.text.Html
import android.text.Spanned
import java.security.MessageDigest

fun String.toSpanned(): Spanned {
    // API 24 and above use the mode-taking overload in legacy mode. Older versions fall back to
    // the single-argument form.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }
}

/**
 * The string's MD5 digest as 32 lower-case hex digits.
 */
fun String.encryptMD5(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }
