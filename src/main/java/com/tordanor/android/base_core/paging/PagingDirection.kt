/*
 * The direction in which a page request moves through a list.
 */
package com.tordanor.android.base_core.paging

enum class PagingDirection {
    Forward, Backward
}
