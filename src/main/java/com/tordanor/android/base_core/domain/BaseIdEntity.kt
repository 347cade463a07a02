package com.tordanor.android.base_core.domain

/**
 * Anything with an int id; the bound of every paged item.
 */
interface BaseIdEntity {
    val id: Int
}
