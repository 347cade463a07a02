/*
 * Paging and sorting parameters for a list request; both sort fields default to empty strings.
 */
package com.tordanor.android.base_core.domain.request_model

open class BaseRequestModel(
    open val page: Int,
    open val count: Int,
    open val sortBy: String = "",
    open val sortOrder: String = ""
)
