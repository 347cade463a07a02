/*
 * The outcome of a paging source notification, success or error.
 */
package com.tordanor.android.base_core.paging

enum class PagingSourceNotification {
    SUCCESS, ERROR
}
