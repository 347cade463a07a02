package com.tordanor.android.base_core.domain

/**
 * An entity shown by name: categories, rows, channels, films, shows.
 */
interface BaseNameEntity : BaseIdEntity {
    val name: String
}
