/*
 * Ascending and descending sort directions with their lowercase string values.
 */
package com.tordanor.android.base_core.domain.request_model

enum class BaseSortOrderValues(val value: String) {
    ASC("asc"),
    DESC("desc")
}
