package com.tordanor.android.utils

import android.content.Intent
import com.tordanor.android.base_core.domain.contentId as contentIdKey
import com.tordanor.android.base_core.domain.contentType as contentTypeKey

/**
 * The deep link an intent to a main frame carries: its data, or else the content that the
 * contentType and contentId extras name (a notification, passed on by StartActivity), in the link
 * form ".../dl/content_type/movie/content_id/42". Null when it carries neither.
 */
fun Intent.deepLinkString(): String? {
    dataString?.let { return it }
    val contentType = getStringExtra("contentType")
    val contentId = getStringExtra("contentId")
    if (contentType.isNullOrEmpty() || contentId.isNullOrEmpty()) return null
    return "/dl/$contentTypeKey/$contentType/$contentIdKey/$contentId"
}
