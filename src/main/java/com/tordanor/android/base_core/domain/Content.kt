package com.tordanor.android.base_core.domain

/**
 * One page of a server list (Spring page shape): page number and size, first/last flags, page and
 * item totals and the page's items.
 */
data class Content<out T>(
    val number: Int? = null,
    val size: Int? = null,
    val last: Boolean? = null,
    val totalPages: Int? = null,
    val first: Boolean? = null,
    val content: List<T>? = null,
    val totalElements: Int? = null,
    val numberOfElements: Int? = null,
    val sort: Any? = null,
    val nextCursor: String? = null,
)

/**
 * A single, empty, first-and-last page.
 */
val emptyContent: Content<Nothing> = Content(0, 0, true, 1, true, emptyList(), 0, 0)
